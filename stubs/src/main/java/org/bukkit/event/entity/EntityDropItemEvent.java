// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Carries no dropped item.
 */
public class EntityDropItemEvent extends EntityEvent {
    public EntityDropItemEvent(Entity entity) { super(entity); }
}
