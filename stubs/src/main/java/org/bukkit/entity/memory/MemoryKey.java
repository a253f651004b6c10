// Bukkit API stand-in.
package org.bukkit.entity.memory;

import java.util.UUID;

public final class MemoryKey<T> {
    /**
     * This key carries no namespaced key or value type, unlike Bukkit's MemoryKey.
     */
    public static final MemoryKey<UUID> LIKED_PLAYER = new MemoryKey<>();
}
