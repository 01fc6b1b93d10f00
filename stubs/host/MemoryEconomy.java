// Stand-in for an economy plug-in behind Vault: balances in memory, by player UUID; a withdrawal above the balance is refused.
package host;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (amount > balance) {
            return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
        }
        balances.put(player.getUniqueId(), balance - amount);
        return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}
