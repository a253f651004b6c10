// Bukkit API stand-in.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final List<Player> online = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // task: next tick, period
    private long ticks;

    /**
     * Returns the live list; Bukkit's collection is a read-only view.
     */
    public Collection<Player> getOnlinePlayers() { return online; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }

    public void join(Player player) {
        online.add(player);
        player.getWorld().getEntities().add(player);
    }

    public void quit(Player player) {
        online.remove(player);
        player.remove();
    }

    public void schedule(Runnable task, long delay, long period) { tasks.put(task, new long[] {ticks + delay, Math.max(1, period)}); }
    public void cancel(Runnable task) { tasks.remove(task); }

    public void tick() {
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] when = task.getValue();
            if (when[0] <= ticks) {
                when[0] += when[1];
                task.getKey().run();
            }
        }
        ticks++;
    }

    /**
     * Only the main: line is read; Bukkit also requires name and version.
     */
    public Plugin loadPlugin() {
        ClassLoader loader = getClass().getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            String main = new String(in.readAllBytes(), "UTF-8").lines()
                    .filter(line -> line.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
            Plugin plugin = (Plugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
            plugin.onEnable();
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
