// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server server) { Bukkit.server = server; }
    /**
     * Matches whole names only; Bukkit also accepts a name prefix.
     */
    public static Player getPlayer(String name) { return find(p -> p.getName().equalsIgnoreCase(name)); }
    public static Player getPlayer(UUID id) { return find(p -> p.getUniqueId().equals(id)); }
    private static Player find(Predicate<Player> match) { return server.getOnlinePlayers().stream().filter(match).findFirst().orElse(null); }
}
