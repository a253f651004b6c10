/*
 * Runs the plugin against the stub Bukkit classes. Each test builds a world with Alice at the
 * origin, Bob at (20, 0, 5) and an allay beside Alice, then loads the plugin named in plugin.yml.
 * It fires click, pickup and drop events and advances the scheduler tick by tick. The helpers
 * build on click: give hands over a 16-diamond stack named Gem, and tag uses a name tag and checks
 * Alice's newest message. The assertions then read the allay's memory, flags, inventory and
 * position, or check that a new allay has replaced it.
 */
package com.belvalor.allay.allaydelivery;

import static org.bukkit.inventory.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.entity.memory.MemoryKey;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AllayDeliveryTest {
    /**
     * JUnit makes a new test instance for each method by default, so every test starts with its
     * own server, world and players.
     */
    private final Server server = new Server();
    private final World world = new World();
    private final Player alice = new Player("Alice", new Location(world, 0, 0, 0));
    private final Player bob = new Player("Bob", new Location(world, 20, 0, 5));
    private Allay allay;

    @BeforeEach
    void start() {
        // The static server has to be set before the plugin loads, because Bukkit.getPlayer,
        // Player.isOnline and BukkitRunnable timers all reach it through Bukkit.
        Bukkit.setServer(server);
        // join also puts the player into the world's entity list, which getNearbyEntities later
        // searches for Bob.
        server.join(alice);
        server.join(bob);
        // The allay is spawned after both players, so anything spawned later comes after it in the
        // list, and assertReplacedByOneLiking takes the last entity as the replacement.
        allay = world.spawn(new Location(world, 1, 0.5, 1), Allay.class, a -> { });
        // loadPlugin creates the main class from plugin.yml and calls onEnable, which has to
        // register the listener the click helpers depend on.
        assertInstanceOf(AllayDelivery.class, server.loadPlugin());
    }

    // Alice clicks the allay; returns whether the event, cancelled or not before, ends cancelled.
    private boolean click(ItemStack hand, EquipmentSlot slot, boolean before) {
        // The item always goes into the main hand; slot only travels in the event.
        alice.getInventory().setItemInMainHand(hand);
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(alice, allay, slot);
        // Presetting the flag shows which way a handler went: give starts cancelled and expects it
        // cleared, and the refusals start clear and expect it set.
        event.setCancelled(before);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /**
     * Returns the same stack Alice held, so its amount shows what the plugin left in her hand; the
     * tests expect 1 of the 16.
     */
    private ItemStack give() {
        ItemStack gems = named(new ItemStack(Material.DIAMOND, 16), "Gem");
        assertFalse(click(gems, HAND, true));
        return gems;
    }

    private boolean tag(String name, String message) {
        boolean cancelled = click(named(new ItemStack(Material.NAME_TAG), name), HAND, false);
        List<String> told = alice.getMessages();
        // Only the newest message is checked; with no messages, get(-1) throws.
        assertEquals(message, told.get(told.size() - 1));
        return cancelled;
    }

    private static ItemStack named(ItemStack item, String name) {
        // getItemMeta hands back a copy, so the new name only takes effect once the meta is set
        // back on the item.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private void assertReplacedByOneLiking(Player player) {
        List<Entity> entities = world.getEntities();
        // The replacement is taken to be the last entity, which holds only while spawns append to
        // the list.
        Entity newest = entities.get(entities.size() - 1);
        assertFalse(entities.contains(allay));
        assertInstanceOf(Allay.class, newest);
        assertEquals(player.getUniqueId(), newest.getMemory(MemoryKey.LIKED_PLAYER));
    }

    private static final String STARTED = ChatColor.AQUA + "" + ChatColor.BOLD + "택배 시작!";

    @Test
    void loadingEnablesThePluginAndItsListener() {
        // A stub event never cancels itself, so a cancelled result proves a listener ran.
        assertTrue(click(new ItemStack(Material.DIAMOND), OFF_HAND, false));
    }

    @Test
    void handingAnItemLeavesOneInHandAndLetsTheAllayPickUp() {
        assertEquals(1, give().getAmount());
        assertTrue(allay.getCanPickupItems());
    }

    @Test
    void aNameTagDeliversTheRecordedStackToThatPlayer() {
        give();
        tag("Bob", STARTED);
        assertEquals(bob.getUniqueId(), allay.getMemory(MemoryKey.LIKED_PLAYER));
        // Once a delivery starts, the allay must be persistent, invulnerable and not removed when
        // far away.
        assertTrue(allay.isPersistent() && allay.isInvulnerable() && !allay.getRemoveWhenFarAway());
        ticks(200);
        // After 200 ticks it must be within 4 blocks of Bob on every axis and in air, which in the
        // stub world means y of 0 or more.
        assertTrue(allay.getNearbyEntities(4, 4, 4).contains(bob));
        assertEquals(Material.AIR, allay.getLocation().getBlock().getType());
        ItemStack[] held = allay.getInventory().getContents();
        assertEquals(1, held.length);
        // It holds the whole 16-item stack named Gem, not the single diamond left in Alice's hand.
        assertEquals(16, held[0].getAmount());
        assertEquals("Gem", held[0].getItemMeta().getDisplayName());
        assertEquals("", allay.getCustomName());
        Location at = allay.getLocation();
        // Five more ticks must leave x and z unchanged, so the allay has stopped at the target.
        ticks(5);
        assertEquals(at.getX(), allay.getLocation().getX());
        assertEquals(at.getZ(), allay.getLocation().getZ());
    }

    @Test
    void nameTagRefusalsAreCancelledWithTheirMessage() {
        // With nothing handed over, the first tag is refused; the later tags test an empty name,
        // an unknown name and a second destination, and each refusal ends cancelled with its own
        // message.
        assertTrue(tag("Bob", ChatColor.RED + "아이템이 없습니다!"));
        give();
        assertTrue(tag("", ChatColor.YELLOW + "이름표에 아무 이름도 적혀있지 않습니다."));
        assertTrue(tag("Nobody", ChatColor.RED + "해당 이름을 가진 플레이어가 없습니다!"));
        tag("Bob", STARTED);
        assertTrue(tag("Alice", ChatColor.YELLOW + "이미 목적지가 정해져있습니다!"));
    }

    @Test
    void anEmptyHandTakesTheItemBackAndSwapsTheAllay() {
        give();
        tag("Bob", STARTED);
        assertFalse(click(new ItemStack(Material.AIR), HAND, true));
        ticks(200);
        // The old allay, now removed, still reports its spawn x of 1, so it was not moved during
        // those ticks.
        assertEquals(1, allay.getLocation().getX());
        ItemStack back = alice.getInventory().getContents()[0];
        assertEquals(Material.DIAMOND, back.getType());
        assertEquals(16, back.getAmount());
        assertReplacedByOneLiking(alice);
    }

    @Test
    void aDropReplacesTheDeliveredAllayOnceItIsEmpty() {
        give();
        tag("Bob", STARTED);
        ticks(200);
        // While the allay still holds the stack, a drop leaves it in the world; once it is
        // emptied, the next drop swaps it for one that likes Bob.
        server.getPluginManager().callEvent(new EntityDropItemEvent(allay));
        assertTrue(world.getEntities().contains(allay));
        allay.getInventory().clear();
        server.getPluginManager().callEvent(new EntityDropItemEvent(allay));
        assertReplacedByOneLiking(bob);
    }

    @Test
    void aDropAfterAPickupReturnsAllButOneOnce() {
        give();
        server.getPluginManager().callEvent(new EntityPickupItemEvent(allay));
        server.getPluginManager().callEvent(new EntityDropItemEvent(allay));
        // After one pickup, the first drop leaves a stack of 15, one fewer than the 16 handed
        // over; the second drop adds no further stack.
        assertEquals(15, allay.getInventory().getContents()[0].getAmount());
        server.getPluginManager().callEvent(new EntityDropItemEvent(allay));
        assertEquals(1, allay.getInventory().getContents().length);
    }

    @Test
    void anOfflineTargetIsFlownToWhereItWasLast() {
        give();
        tag("Bob", STARTED);
        // quit takes Bob out of the online list and the world, so the teleport afterwards only
        // moves the detached Player object.
        server.quit(bob);
        bob.teleport(new Location(world, -20, 0, -20));
        ticks(200);
        assertTrue(allay.getInventory().isEmpty());
        // The allay empties its inventory near (20, 5), within 1 block, where Bob stood before the
        // teleport, not at (-20, -20).
        assertEquals(20, allay.getLocation().getX(), 1);
        assertEquals(5, allay.getLocation().getZ(), 1);
    }

    @Test
    void otherClicksFollowTheirRules() {
        // A click on a player is left alone, and an empty hand with nothing handed over ends
        // uncancelled; after a hand-over, clicking with another diamond is cancelled.
        PlayerInteractEntityEvent other = new PlayerInteractEntityEvent(alice, bob, OFF_HAND);
        server.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());
        assertFalse(click(new ItemStack(Material.AIR), HAND, true));
        give();
        assertTrue(click(new ItemStack(Material.DIAMOND), HAND, false));
    }
}
