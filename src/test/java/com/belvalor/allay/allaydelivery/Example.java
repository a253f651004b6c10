/*
 * Builds the same world as the tests: two players, an allay, and the plugin loaded from
 * plugin.yml. It sends the two clicks and runs 200 ticks, then prints every message Alice got, the
 * allay's position and each stack it holds before disabling the plugin.
 */
package com.belvalor.allay.allaydelivery;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

// Plays the host: Alice hands an allay 16 diamonds, then a name tag named by the first argument.
public class Example {
    public static void main(String[] args) {
        Server server = new Server();
        // The static server must be set before the plugin loads, since lookups and timers reach
        // the server through Bukkit.
        Bukkit.setServer(server);
        World world = new World();
        Player alice = new Player("Alice", new Location(world, 0, 0, 0));
        server.join(alice);
        server.join(new Player("Bob", new Location(world, 20, 0, 5)));
        Allay allay = world.spawn(new Location(world, 1, 0.5, 1), Allay.class, a -> { });
        Plugin plugin = server.loadPlugin();
        ItemStack tag = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = tag.getItemMeta();
        // Only Alice and Bob match, case-insensitively; the tests show that any other name gets a
        // refusal message, which the final loop prints.
        meta.setDisplayName(args.length > 0 ? args[0] : "Bob");
        tag.setItemMeta(meta);
        for (ItemStack hand : new ItemStack[] {new ItemStack(Material.DIAMOND, 16), tag}) {
            alice.getInventory().setItemInMainHand(hand);
            // Unlike the tests, the events are sent with their flag unset, and the results are
            // ignored.
            server.getPluginManager().callEvent(new PlayerInteractEntityEvent(alice, allay, EquipmentSlot.HAND));
        }
        for (int i = 0; i < 200; i++) {
            server.tick();
        }
        alice.getMessages().forEach(message -> System.out.println("Alice was told: " + message));
        Location at = allay.getLocation();
        System.out.printf("The allay is at %.1f, %.1f, %.1f and holds:%n", at.getX(), at.getY(), at.getZ());
        for (ItemStack item : allay.getInventory().getContents()) {
            System.out.println("  " + item.getType() + " x" + item.getAmount());
        }
        plugin.onDisable();
    }
}
