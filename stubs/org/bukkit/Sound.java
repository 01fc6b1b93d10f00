// Stand-in for the Bukkit API's org.bukkit.Sound: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, ENTITY_PLAYER_LEVELUP
}
