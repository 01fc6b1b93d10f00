// Stand-in for Floodgate's org.geysermc.floodgate.api.FloodgateApi (a class here), with the host's part: Bedrock players join.
package org.geysermc.floodgate.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.geysermc.cumulus.form.Form;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class FloodgateApi {

    private static final FloodgateApi instance = new FloodgateApi();
    private final Map<UUID, FloodgatePlayer> players = new HashMap<>();

    public static FloodgateApi getInstance() {
        return instance;
    }

    // Null for a Java player
    public FloodgatePlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    // False when the player isn't a Bedrock player
    public boolean sendForm(UUID uuid, Form form) {
        FloodgatePlayer player = players.get(uuid);
        if (player == null) {
            return false;
        }
        player.form = form;
        return true;
    }

    // The host's part: the player came in through Geyser
    public FloodgatePlayer addPlayer(Player player) {
        FloodgatePlayer bedrock = new FloodgatePlayer(player.getUniqueId(), player.getName());
        players.put(player.getUniqueId(), bedrock);
        return bedrock;
    }
}
