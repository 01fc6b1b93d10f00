/*
 * Asks a player for text on a sign. open shows a sign that exists only on that player's client and
 * opens the editor on it. The listener set up in the constructor catches the lines the client
 * sends back. Between those two steps the pending menu lives in inputs. The response then runs as
 * a scheduled task, and a false answer with reopenIfFail set opens the editor again.
 */
package me.ag4.playershop.api;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// A sign editor opened to a player, its lines handed to a response
public class SignMenuFactory {

    private final Plugin plugin;
    /**
     * One pending menu per player: opening a second menu before answering replaces the first,
     * whose response never runs.
     */
    private final Map<Player, Menu> inputs = new HashMap<>();
    private final ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();

    public SignMenuFactory(Plugin plugin) {
        this.plugin = plugin;
        listen();
    }

    public Menu newMenu(List<String> text) {
        return new Menu(text);
    }

    // The client sends the lines when the player is done with the sign
    private void listen() {
        protocolManager.addPacketListener(new PacketAdapter(plugin, PacketType.Play.Client.UPDATE_SIGN) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                Player player = event.getPlayer();
                // remove rather than get, so each menu is answered once. Sign packets from players
                // with no pending menu pass through untouched.
                Menu menu = inputs.remove(player);
                if (menu == null) {
                    return;
                }
                // Cancelled so that the lines of the client-only sign are not handled by the
                // server as an edit of a real block.
                event.setCancelled(true);
                String[] lines = event.getPacket().getStringArrays().read(0);
                // runTask defers the block restore and the response to the server's main thread.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // Resends the block that really stands at the spot, which replaces the fake
                    // sign on the client.
                    player.sendBlockChange(menu.location, menu.location.getBlock().getBlockData());
                    // A response must be set before open, or this line throws. A reopen puts the
                    // new sign at wherever the player stands by then.
                    if (!menu.response.test(player, lines) && menu.reopenIfFail) {
                        menu.open(player);
                    }
                });
            }
        });
    }

    public class Menu {

        private final List<String> text;
        private BiPredicate<Player, String[]> response;
        private boolean reopenIfFail;
        private Location location;

        Menu(List<String> text) {
            this.text = text;
        }

        public Menu reopenIfFail(boolean value) {
            reopenIfFail = value;
            return this;
        }

        public Menu response(BiPredicate<Player, String[]> response) {
            this.response = response;
            return this;
        }

        // A sign only the player sees, where he stands, opened in the editor
        public void open(Player player) {
            // The sign goes at the player's own block and covers, on his client only, whatever is
            // there until the answer restores it.
            location = player.getLocation();
            player.sendBlockChange(location, Material.OAK_SIGN.createBlockData());
            player.sendSignChange(location, text.toArray(new String[0]));
            PacketContainer packet = protocolManager.createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
            packet.getBlockPositionModifier().write(0, new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
            try {
                protocolManager.sendServerPacket(player, packet);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            inputs.put(player, this);
        }
    }
}
