// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Carries no picked-up item.
 */
public class EntityPickupItemEvent extends EntityEvent {
    public EntityPickupItemEvent(Entity entity) { super(entity); }
}
