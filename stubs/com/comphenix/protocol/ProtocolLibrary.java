// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.ProtocolLibrary.
package com.comphenix.protocol;

public final class ProtocolLibrary {

    private static final ProtocolManager manager = new ProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
