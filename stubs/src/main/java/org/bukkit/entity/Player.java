// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Player extends Entity {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isOnline() { return Bukkit.getServer().getOnlinePlayers().contains(this); }
    /**
     * Only records the message; getMessages is not part of Bukkit.
     */
    public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }
}
