/*
 * Plugin entry point: on enable it registers one ADHandler bound to this plugin as its event
 * listener and logs a start message, and on disable it only logs a farewell.
 */
package com.belvalor.allay.allaydelivery;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class AllayDelivery extends JavaPlugin {

    @Override
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(new ADHandler(this), this);
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "Allay Delivery Service Start!");
    }

    @Override
    public void onDisable() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "Service End! Have a nice day!");
    }
}
