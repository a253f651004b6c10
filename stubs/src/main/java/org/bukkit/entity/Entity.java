// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.memory.MemoryKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private final EntityType type;
    private final Inventory inventory = new Inventory();
    private final Map<MemoryKey<?>, Object> memory = new HashMap<>();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean persistent, invulnerable, removeWhenFarAway = true, canPickupItems;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return id; }
    public EntityType getType() { return type; }
    public Inventory getInventory() { return inventory; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location location) { this.location = location.clone(); }

    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    public Vector getVelocity() { return velocity; }
    /**
     * The velocity is only stored here and never moves the entity, unlike a Bukkit server, which
     * applies it each tick.
     */
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean getRemoveWhenFarAway() { return removeWhenFarAway; }
    public void setRemoveWhenFarAway(boolean removeWhenFarAway) { this.removeWhenFarAway = removeWhenFarAway; }
    public boolean getCanPickupItems() { return canPickupItems; }
    public void setCanPickupItems(boolean canPickupItems) { this.canPickupItems = canPickupItems; }

    @SuppressWarnings("unchecked")
    public <T> T getMemory(MemoryKey<T> key) { return (T) memory.get(key); }
    public <T> void setMemory(MemoryKey<T> key, T value) { memory.put(key, value); }

    /**
     * Compares positions only; Bukkit grows this entity's bounding box by x, y and z, so entity
     * size counts.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(e -> e != this
                && Math.abs(e.location.getX() - location.getX()) <= x
                && Math.abs(e.location.getY() - location.getY()) <= y
                && Math.abs(e.location.getZ() - location.getZ()) <= z).collect(Collectors.toList());
    }

    public boolean isValid() { return getWorld().getEntities().contains(this); }
    public void remove() { getWorld().getEntities().remove(this); }
}
