// Stands in for the Paper server API.
package org.bukkit;

import java.util.UUID;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }

    public static World getWorld(UUID uid) { return server.getWorld(uid); }
}
