/*
 * Turns allays into couriers through three Bukkit event handlers that share per-allay state keyed
 * by entity UUID. A player first hands an allay an item, which is copied into allayItems and
 * enables the allay's item pickup. Right-clicking that allay with a name tag naming an online
 * player records the target and starts a per-tick task. The task flies the allay toward that
 * player and puts the stored item in its inventory on arrival. Right-clicking with an empty hand
 * instead returns the stored copy and swaps in a fresh allay, while the drop and pickup handlers
 * adjust stored amounts and replace a delivering allay once its inventory is empty.
 */
package com.belvalor.allay.allaydelivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Allay;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.memory.MemoryKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ADHandler implements Listener {
    /**
     * Copy of the stack a player handed to each allay, keyed by allay UUID; filled on handover and
     * removed on return, arrival or replacement.
     */
    private HashMap<UUID, ItemStack> allayItems; // allay:itemstack
    /**
     * Delivery target player per allay; a present key blocks choosing a new destination, and only
     * onDrop removes it.
     */
    private HashMap<UUID, UUID> deliveryTargets = new HashMap<>(); // allay:player
    private AllayDelivery plugin;

    /**
     * Allays flagged by onPick as having picked something up while holding a stored item; onDrop
     * consumes the flag.
     */
    private List<UUID> pickedUpAllays; // allay

    public ADHandler(AllayDelivery plugin) {
        allayItems = new HashMap<>();
        this.plugin = plugin;
        pickedUpAllays = new ArrayList<>();
    }

    @EventHandler
    public void onclick(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        Player target;
        // Only main-hand clicks are handled; off-hand clicks on allays are cancelled below so one
        // click is never processed twice.
        if(e.getHand().equals(EquipmentSlot.HAND)) {
            if(e.getRightClicked() instanceof Allay) {
                Allay allay = (Allay) e.getRightClicked();
                ItemStack item = e.getPlayer().getInventory().getItemInMainHand(); // 해당 plugin을 통해서 쥐고있는 아이템 확인
                // Name-tag branch: a delivery can only start after the allay has been handed an
                // item, since the handover is what enables its pickup.
                if(p.getInventory().getItemInMainHand().getType().equals(Material.NAME_TAG)) {
                    ItemMeta meta = item.getItemMeta();
                    String name = meta.getDisplayName();
                    if (allay.getCanPickupItems()) {
                        if ("".equals(name)) {
                            p.sendMessage(ChatColor.YELLOW + "이름표에 아무 이름도 적혀있지 않습니다.");
                            e.setCancelled(true);
                        }
                        else if (Bukkit.getServer().getOnlinePlayers().contains(Bukkit.getPlayer(name))){
                            p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "택배 시작!");
                            target = Bukkit.getPlayer(name);
                            // The event is left uncancelled when a delivery starts; the allay's
                            // custom name is cleared again on arrival.
                            if(!deliveryTargets.containsKey(allay.getUniqueId())) {
                                deliveryTargets.put(allay.getUniqueId(), target.getUniqueId());

                                // 들고와
                                allay.setMemory(MemoryKey.LIKED_PLAYER, target.getUniqueId());
                                allay.setPersistent(true); // 영속

                                allay.setInvulnerable(true); // 무적
                                allay.setRemoveWhenFarAway(false);

                                // Starts immediately and repeats until cancelled when the allay
                                // reaches the target or is gone.
                                new BukkitRunnable() {
                                    // These fields are evaluated once, when the task is built
                                    // inside this handler, so start is the allay's position at
                                    // dispatch.
                                    UUID uuid = deliveryTargets.get(allay.getUniqueId());
                                    Player targetPlayer = Bukkit.getPlayer(uuid);
                                    Location loc = targetPlayer.getLocation();
                                    Location start = allay.getLocation().clone();

                                    int count = 0;
                                    @Override
                                    public void run() {
                                        if (!allay.isValid()) { this.cancel(); return; }
                                        // If the target goes offline, loc keeps its last known
                                        // position and the allay keeps flying there.
                                        if (Bukkit.getServer().getOnlinePlayers().contains(targetPlayer) && targetPlayer.isOnline()) { // 대상이 접속해있는지 확인한 후
                                            loc = targetPlayer.getLocation(); // loc 갱신해서 앞으로 갈 방향을 정함.
                                        }
                                        // loc로 allay 이동
                                        Vector dir = loc.toVector().subtract(allay.getLocation().toVector());
                                        dir.normalize();
                                        // Moves 0.8 blocks per tick toward loc, applied by
                                        // teleport rather than by velocity.
                                        dir.multiply(0.8);
                                        // y축으로 날아야하나? 하는 체크
                                        if (start.getY() < loc.getY()) {
                                            if (count <= 20) {
                                                dir.setY(0.75);
                                            }
                                        } else {
                                            if (count <= 10) {
                                                dir.setY(0.75);
                                            }
                                        }
                                        Location next = allay.getLocation().clone();
                                        next.add(dir);
                                        // loc로 allay 회전
                                        final Location toward = dir.toLocation(allay.getWorld());
                                        toward.setDirection(dir);
                                        next.setDirection(dir);
                                        allay.teleport(next);
                                        allay.setRotation(toward.getYaw(),toward.getPitch());

                                        // Capped at 30, above both boost limits, so the counter
                                        // stops growing once the boost is over.
                                        if (count < 30) count++;

                                        // 대상이 근처에 있고 발 밑이 공기가 아니면 맡긴 아이템을 allay 인벤토리에 넣고 종료
                                        if (allay.getNearbyEntities(4, 4, 4).contains(targetPlayer) && !allay.getLocation().add(new Vector(0, -1, 0)).getBlock().getType().equals(Material.AIR)) {
                                            allay.getInventory().addItem(allayItems.get(allay.getUniqueId()));
                                            allayItems.remove(allay.getUniqueId());
                                            allay.setCustomName("");
                                            this.cancel();
                                        }
                                    }
                                }.runTaskTimer(plugin, 0, 0);
                            }
                            else {
                                p.sendMessage(ChatColor.YELLOW + "이미 목적지가 정해져있습니다!");
                                e.setCancelled(true);
                            }
                        }
                        else {
                            p.sendMessage(ChatColor.RED + "해당 이름을 가진 플레이어가 없습니다!");
                            e.setCancelled(true);
                        }
                    }
                    else {
                        p.sendMessage(ChatColor.RED + "아이템이 없습니다!");
                        e.setCancelled(true);
                    }
                }
                else if (allay.getCanPickupItems()) { // 빈 손이면 맡긴 아이템을 돌려받음
                    if (item.getType() == Material.AIR) {
                        if (allayItems.containsKey(allay.getUniqueId())) {
                            ItemStack new_item = allayItems.get(allay.getUniqueId());
                            p.getInventory().addItem(new_item);
                            allayItems.remove(allay.getUniqueId());
                            // The old allay is replaced by a new one at the same spot that likes
                            // the reclaiming player and keeps the old velocity; the new entity has
                            // its own UUID and so no entry in any map.
                            Location new_loc = allay.getLocation(); // 새 allay로 교체
                            allay.getWorld().spawn(new_loc, Allay.class, nal -> {
                                nal.setMemory(MemoryKey.LIKED_PLAYER, p.getUniqueId());
                                nal.setVelocity(allay.getVelocity());
                                allay.remove();
                            });
                        }
                        e.setCancelled(false);
                    }
                    else {
                        e.setCancelled(true);
                    }
                }
                else if (item.getType() != Material.AIR) {
                    if (!allayItems.containsKey(allay.getUniqueId())) {
                        allay.setCanPickupItems(true);
                        ItemStack new_item = new ItemStack(item.getType()); // material로부터 아이템을 복구
                        new_item.setAmount(item.getAmount()); // 아이템의 양 설정
                        ItemMeta new_meta = item.getItemMeta().clone(); // 아이템의 메타를 복구 (명칭,int값 등)
                        new_item.setItemMeta(new_meta); // 메타 적용
                        allayItems.put(allay.getUniqueId(), new_item);
                        item.setAmount(1);
                        e.setCancelled(false); // 정상적으로 줍기 가능하게 한다.
                    }
                }
                else { // 아무것도 안들고 있다면
                    // Empty hand on an allay that cannot pick up items: any stored copy for it is
                    // discarded.
                    if (allayItems.containsKey(allay.getUniqueId())) {
                        allayItems.remove(allay.getUniqueId());
                    }
                    e.setCancelled(false);
                }
            }
        }
        else if (e.getRightClicked() instanceof Allay) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(EntityDropItemEvent e) {
        if (e.getEntity().getType().equals(EntityType.ALLAY)) {
            Allay allay = (Allay) e.getEntity();
            // Once a delivering allay's inventory is empty, it is swapped for a new allay that
            // keeps the liked player and velocity. The spawn callback clears both map entries for
            // the old UUID before removing the old allay.
            if (deliveryTargets.containsKey(allay.getUniqueId())) {
                if (allay.getInventory().isEmpty()) { // 비어있는 경우
                    Location loc = allay.getLocation();
                    allay.getWorld().spawn(loc, Allay.class, nal -> {
                        nal.setMemory(MemoryKey.LIKED_PLAYER, allay.getMemory(MemoryKey.LIKED_PLAYER));
                        nal.setVelocity(allay.getVelocity());
                        deliveryTargets.remove(allay.getUniqueId());
                        allayItems.remove(allay.getUniqueId());
                        allay.remove();
                    });
                }

            }
            else { // 원본 갈 곳이 없는 경우
                if (allayItems.containsKey(allay.getUniqueId())) {
                    ItemStack itemStack = allayItems.get(allay.getUniqueId());

                    // Runs only after onPick has flagged this allay: the stored stack minus one
                    // goes into the allay's inventory, and the same stored stack is then reset to
                    // one. For example, 16 stored puts 15 in and leaves 1 stored. Clearing the
                    // flag means this happens once per flagged pickup.
                    if (pickedUpAllays.contains(allay.getUniqueId())) {
                        int num = itemStack.getAmount() - 1;
                        itemStack.setAmount(num);
                        allay.getInventory().addItem(itemStack);
                        allayItems.get(allay.getUniqueId()).setAmount(1);
                        pickedUpAllays.remove(allay.getUniqueId());
                    }
                }
            }
        }
    }

    // 아이템을 맡긴 allay가 처음 줍는 경우만 기록
    @EventHandler
    public void onPick(EntityPickupItemEvent e) {
        if (e.getEntity() instanceof Allay) {
            Allay allay = (Allay) e.getEntity();
            if (allayItems.containsKey(allay.getUniqueId())) {
                // The contains check keeps the list free of duplicates.
                if (!pickedUpAllays.contains(allay.getUniqueId()))
                    pickedUpAllays.add(allay.getUniqueId());
            }
        }
    }

}
