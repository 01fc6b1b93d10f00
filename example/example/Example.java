/*
 * Runs one whole sale on the host server without Floodgate. Steve places a chest, types 12.5 on
 * the price sign, opens the chest and puts three diamonds in slot 0. Alex, given 100, opens the
 * same block and picks up slot 0. The program then prints each player's messages and balance, and
 * what Alex holds on his cursor.
 */
package example;

import host.Host;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

// The stand-in server with two players: Steve places, prices and stocks a shop, Alex buys from it
public class Example {

    public static void main(String[] args) throws Exception {
        Host.start(false);
        Player steve = Bukkit.addPlayer("Steve", Host.world);
        Player alex = Bukkit.addPlayer("Alex", Host.world);
        Host.economy.depositPlayer(alex, 100);

        steve.place(new ItemStack(Material.CHEST), 10, 64, 10);
        steve.typeSign("12.5", "", "", "");
        steve.rightClick(Host.world.getBlockAt(10, 64, 10));
        steve.setItemOnCursor(new ItemStack(Material.DIAMOND, 3));
        steve.click(0, InventoryAction.PLACE_ALL);
        steve.closeInventory();

        // Alex right-clicks the block that Steve turned into a shop, so his click at slot 0 goes
        // to the shop's buy view and not to a plain chest.
        alex.rightClick(Host.world.getBlockAt(10, 64, 10));
        alex.click(0, InventoryAction.PICKUP_ALL);
        alex.closeInventory();

        for (Player player : new Player[]{steve, alex}) {
            player.messages.forEach(message -> System.out.println(player.getName() + " is told: " + message));
            System.out.println(player.getName() + " has " + Host.economy.getBalance(player));
        }
        System.out.println("Alex holds " + alex.getItemOnCursor().getAmount() + " " + alex.getItemOnCursor().getType());
    }
}
