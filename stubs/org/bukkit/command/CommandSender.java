// Stand-in for the Bukkit API's org.bukkit.command.CommandSender.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
