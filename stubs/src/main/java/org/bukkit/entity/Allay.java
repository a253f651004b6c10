// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class Allay extends Entity {
    public Allay(Location location) { super(EntityType.ALLAY, location); }
}
