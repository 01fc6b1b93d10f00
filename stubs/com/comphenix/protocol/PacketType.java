// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.PacketType: the packets that the plug-in sends and reads.
package com.comphenix.protocol;

/**
 * Only the three packets used exist in this stub. ProtocolLib has a PacketType for every protocol
 * packet.
 */
public class PacketType {

    private PacketType() {
    }

    public static class Play {

        public static class Server {
            public static final PacketType BLOCK_ACTION = new PacketType();
            public static final PacketType OPEN_SIGN_EDITOR = new PacketType();
        }

        public static class Client {
            public static final PacketType UPDATE_SIGN = new PacketType();
        }
    }
}
