// Stand-in for the CraftBukkit 1.8 (v1_8_R3) server and its console, not the real one. It reads actions from
// standard input, one a line, between ticks, and prints what players are told, the windows they open and the log:
// join NAME, as NAME, op NAME, /LABEL ARGS, spawn TYPE [REASON] [WORLD], entities, kill N [arrow | M], tame N, fish,
// inv, craft SLOT, use SLOT, click SLOT, chunk [WORLD], wait SECONDS, quit, stop.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike the real CraftServer, which the game server drives, this stub is a console harness: start
 * installs it as Bukkit's server, and each input line becomes the event a live server would fire,
 * called through the plugin manager and applied only when no listener cancelled it.
 */
public class CraftServer extends Server {

    private Player actor;
    private boolean running = true;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        CraftServer server = new CraftServer();
        server.start();
        server.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Becomes the server that Bukkit hands out and enables the plug-in. */
    public void start() throws ReflectiveOperationException {
        org.bukkit.Bukkit.setServer(this);
        enablePlugin();
    }

    public boolean isRunning() {
        return running;
    }

    /** Ticks 20 times a second and runs the actions read from the input between ticks; its end means stop. */
    private void console(BufferedReader in) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long pausedUntil = 0;
        while (running) {
            long start = System.currentTimeMillis();
            while (running && System.currentTimeMillis() >= pausedUntil && !lines.isEmpty()) {
                String line = lines.poll().trim();
                if (line.startsWith("wait ")) {
                    System.out.println("> " + line);
                    pausedUntil = System.currentTimeMillis() + (long) (Double.parseDouble(line.substring(5)) * 1000);
                } else {
                    execute(line);
                }
            }
            if (running) {
                tick();
                Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
            }
        }
    }

    /** Runs one console action; a mistake in it is reported and the server goes on. */
    public void execute(String line) {
        if (line.isEmpty()) {
            return;
        }
        System.out.println("> " + line);
        String[] words = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                dispatchCommand(getPlayerActor(), line.substring(1));
                return;
            }
            switch (words[0]) {
                case "join":
                    actor = join(words[1]);
                    break;
                case "as":
                    actor = getPlayerExact(words[1]);
                    System.out.println(actor == null ? words[1] + " is not online" : "Acting as " + actor.getName());
                    break;
                case "op":
                    getPlayerExact(words[1]).setOp(true);
                    System.out.println("Made " + words[1] + " a server operator");
                    break;
                case "spawn":
                    spawn(words);
                    break;
                case "entities":
                    getWorlds().forEach(w -> w.getEntities().forEach(this::print));
                    break;
                case "kill":
                    kill(words);
                    break;
                case "tame":
                    tame(words);
                    break;
                case "fish":
                    fish();
                    break;
                case "inv":
                    Inventory inventory = getPlayerActor().getInventory();
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) != null) {
                            System.out.println("    " + slot + ": " + inventory.getItem(slot));
                        }
                    }
                    break;
                case "craft":
                    craft(Integer.parseInt(words[1]));
                    break;
                case "use":
                    use(Integer.parseInt(words[1]));
                    break;
                case "click":
                    click(Integer.parseInt(words[1]));
                    break;
                case "chunk":
                    World world = getWorld(words.length > 1 ? words[1] : "world");
                    getPluginManager().callEvent(new ChunkLoadEvent(world.getChunkAt(world.getSpawnLocation())));
                    break;
                case "quit":
                    quit(getPlayerActor());
                    actor = null;
                    break;
                case "stop":
                    System.out.println("Stopping the server");
                    disablePlugin();
                    running = false;
                    break;
                default:
                    System.out.println("Unknown action: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot do \"" + line + "\": " + e);
        }
    }

    private Player getPlayerActor() {
        if (actor == null) {
            throw new IllegalStateException("no player acts: join NAME or as NAME first");
        }
        return actor;
    }

    private Entity getEntity(String number) {
        int id = Integer.parseInt(number);
        for (World world : getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == id) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    private void print(Entity entity) {
        String owner = entity instanceof Tameable && ((Tameable) entity).getOwner() != null ? " tamed by " + ((Tameable) entity).getOwner().getName() : "";
        System.out.println("    #" + entity.getEntityId() + " " + entity.getType() + " in " + entity.getWorld().getName()
                + (entity.getCustomName() == null ? "" : " " + entity.getCustomName()) + owner);
    }

    private void spawn(String[] words) {
        CreatureSpawnEvent.SpawnReason reason = words.length > 2 ? CreatureSpawnEvent.SpawnReason.valueOf(words[2].toUpperCase(Locale.ENGLISH)) : CreatureSpawnEvent.SpawnReason.NATURAL;
        World world = getWorld(words.length > 3 ? words[3] : "world");
        print(world.spawn(world.getSpawnLocation(), EntityType.valueOf(words[1].toUpperCase(Locale.ENGLISH)), reason));
    }

    /** The acting player kills entity N, directly, with an arrow, or through its entity M; the drops go to the player. */
    private void kill(String[] words) {
        Player killer = getPlayerActor();
        LivingEntity target = (LivingEntity) getEntity(words[1]);
        Entity damager = killer;
        if (words.length > 2) {
            damager = words[2].equals("arrow") ? new Projectile(killer.getLocation(), killer) : getEntity(words[2]);
        }
        // The damage passed is the target's full health, so any uncancelled hit kills at once; in
        // Bukkit the final damage comes from the attack, and a mob can survive a hit.
        EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(damager, target, target.getHealth());
        getPluginManager().callEvent(damage);
        if (damage.isCancelled()) {
            return;
        }
        target.setHealth(0);
        // The drops list starts empty, whereas in Bukkit it holds the mob's loot, so here only
        // items that listeners add reach the killer.
        EntityDeathEvent death = new EntityDeathEvent(target, new ArrayList<>());
        getPluginManager().callEvent(death);
        target.remove();
        System.out.println("#" + target.getEntityId() + " " + target.getType() + " died");
        // Drops go straight into the killer's inventory; Bukkit instead spawns them as item
        // entities where the victim died.
        death.getDrops().forEach(killer.getInventory()::addItem);
    }

    private void tame(String[] words) {
        Tameable animal = (Tameable) getEntity(words[1]);
        EntityTameEvent event = new EntityTameEvent(animal, getPlayerActor());
        getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            animal.setOwner(actor);
            System.out.println("#" + animal.getEntityId() + " is tamed by " + actor.getName());
        }
    }

    /** The hook brings up a raw fish; unless the catch is cancelled, its item goes into the inventory. */
    private void fish() {
        Player player = getPlayerActor();
        Item caught = new Item(player.getLocation(), new ItemStack(Material.RAW_FISH));
        PlayerFishEvent event = new PlayerFishEvent(player, caught);
        getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // The catch goes straight into the inventory, whereas in Bukkit the caught item entity
            // is pulled toward the player and picked up like any dropped item.
            player.getInventory().addItem(caught.getItemStack());
            System.out.println(player.getName() + " fished " + caught.getItemStack());
        }
    }

    /** One of the slot's items alone in a crafting grid; the result is taken into the inventory. */
    private void craft(int slot) {
        Player player = getPlayerActor();
        ItemStack stack = player.getInventory().getItem(slot);
        ItemStack one = stack.clone();
        one.setAmount(1);
        CraftingInventory grid = new CraftingInventory(player);
        grid.setMatrix(new ItemStack[]{one, null, null, null, null, null, null, null, null});
        grid.setResult(getCraftingResult(Collections.singletonList(one)));
        getPluginManager().callEvent(new PrepareItemCraftEvent(grid, Arrays.asList(player)));
        if (grid.getResult() == null) {
            System.out.println("Nothing can be crafted from " + one);
            return;
        }
        CraftItemEvent event = new CraftItemEvent(grid, player);
        getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            takeOne(player, slot);
            player.getInventory().addItem(grid.getResult());
            System.out.println(player.getName() + " crafted " + grid.getResult());
        }
    }

    /** A right click on the block below the player with the slot's item; an uncancelled head is placed. */
    private void use(int slot) {
        Player player = getPlayerActor();
        player.getInventory().setHeldItemSlot(slot);
        ItemStack item = player.getItemInHand();
        Block block = new Block(player.getLocation().add(0, -1, 0));
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block);
        getPluginManager().callEvent(event);
        if (!event.isCancelled() && item != null && item.getType() == Material.SKULL_ITEM) {
            takeOne(player, slot);
            System.out.println(player.getName() + " placed " + item.getType() + " at " + block.getLocation().add(0, 1, 0));
        }
    }

    private void click(int slot) {
        Player player = getPlayerActor();
        Inventory window = player.getOpenInventory();
        if (window == null) {
            System.out.println(player.getName() + " has no window open");
            return;
        }
        getPluginManager().callEvent(new InventoryClickEvent(window, player, slot));
    }

    private static void takeOne(Player player, int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack.getAmount() > 1) {
            stack.setAmount(stack.getAmount() - 1);
        } else {
            player.getInventory().setItem(slot, null);
        }
    }

    /** The acting player, for tests. */
    public Player getActor() {
        return actor;
    }

    /** Every living entity of the type in all worlds, oldest first, for tests. */
    public List<LivingEntity> getEntities(EntityType type) {
        List<LivingEntity> found = new ArrayList<>();
        getWorlds().forEach(w -> w.getEntities().stream().filter(e -> e.getType() == type).forEach(e -> found.add((LivingEntity) e)));
        return found;
    }
}
