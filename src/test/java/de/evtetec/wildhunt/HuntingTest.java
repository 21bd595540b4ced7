/*
 * Plays hunting through the test server: species tagging on spawn and chunk load, the conditions
 * that rule a species out, catching by killing and fishing, taming, butchering heads by crafting,
 * releasing a head, joining and quitting, and browsing the dex windows. Checks read both live
 * objects (custom names, HuntedDataObject data, inventories) and rows in the embedded SQLite file.
 * Caught heads and loot fill the acting player's inventory from slot 0, so the slot numbers below
 * follow the order of catches and crafts.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataConditions;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.event.events.AnimalCatchEvent;
import de.evtetec.wildhunt.json.Watchable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J3 the dex, J11 spawn tagging, J12 chunk load, J13 catching, J14 fishing, J15 taming, J16 butchering,
 * J17 releasing, J18 join and quit.
 */
public class HuntingTest extends ServerTest {

    /**
     * Item in the acting player's slot, or null when it is empty.
     */
    private ItemStack slot(int slot) {
        return server.getActor().getInventory().getItem(slot);
    }

    /** The first slot of the acting player's inventory whose item passes the check, or -1 where none does. */
    private int slotOf(Predicate<ItemStack> check) {
        // Slots are scanned upward, so the lowest matching slot wins.
        for (int slot = 0; slot < server.getActor().getInventory().getSize(); slot++) {
            if (slot(slot) != null && check.test(slot(slot))) {
                return slot;
            }
        }
        return -1;
    }

    private static String collected(int animalId) throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/WildHunt/wildhunt.db")) {
            // Gives "longest biggest" for the species, the highest recorded height and weight, or
            // null when no one has caught it yet.
            ResultSet rows = db.createStatement().executeQuery("SELECT longest_size || ' ' || biggest_size FROM huntable_collector WHERE animal_id = " + animalId);
            return rows.next() ? rows.getString(1) : null;
        }
    }

    @Test
    public void joiningCreatesThePlayerAndQuittingKeepsTheDex() throws Exception {
        run("join Alex");
        Player alex = server.getActor();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/WildHunt/wildhunt.db")) {
            // Joining writes a player_table row keyed by the player's UUID.
            ResultSet rows = db.createStatement().executeQuery("SELECT user FROM player_table WHERE uuid = '" + alex.getUniqueId() + "'");
            assertEquals("Alex", rows.getString(1));
        }
        WildHuntDex dex = WildHunt.getPlayer(alex.getUniqueId()).getDex();
        run("quit");
        // The test ticks twice before expecting the player to be gone.
        server.tick(2);
        assertNull(WildHunt.getPlayer(alex.getUniqueId()));
        // The dex stays in WildHuntCache after the quit, and the same object comes back on the
        // next join.
        assertEquals(dex, WildHuntCache.getDex(alex));
        run("join Alex");
        assertEquals(dex, WildHunt.getPlayer(alex.getUniqueId()).getDex());
    }

    @Test
    public void huntedCreaturesGetASpeciesWhereAllowed() {
        LivingEntity pig = spawn(EntityType.PIG);
        HuntedDataObject object = data(pig);
        assertEquals(HuntedDataObjectType.PIG, object.getType());
        // The custom name is the rarity color followed by the species name.
        assertEquals(HuntedDataObject.getChatColorByRarity(object.getRaritylevel()) + object.getName(), pig.getCustomName());
        // A zombie gets no species and stays unnamed.
        assertNull(spawn(EntityType.ZOMBIE).getCustomName());

        // With spawner generation off, the test expects neither the spawner pig nor the pig in
        // myfirstworld to be tagged; the first pig in the list is the one spawned above.
        WildHunt.getWHConfig().setProperty("disableMobSpawnerGeneration", "true");
        run("spawn PIG SPAWNER", "spawn PIG NATURAL myfirstworld");
        List<LivingEntity> pigs = server.getEntities(EntityType.PIG);
        for (LivingEntity untagged : pigs.subList(1, 3)) {
            assertNull(untagged.getCustomName());
            assertFalse(Watchable.existsData(untagged.getUniqueId()));
        }
    }

    @Test
    public void conditionsKeepSpeciesOutOfRainTimeBiomeAndMoonPhase() {
        World world = server.getWorld("world");
        Location place = world.getSpawnLocation();
        // Allowed only without rain, between times 1000 and 12000, in plains and in moon phase 0.
        HuntedDataConditions conditions = new HuntedDataConditions();
        conditions.setAppearOnRain(false);
        conditions.setDatetimemin(1000);
        conditions.setDatetimemax(12000);
        conditions.setAllowedBiomes(new Biome[]{Biome.PLAINS});
        conditions.setValidMoonPhases(new Integer[]{0});
        HuntedData species = HuntedDataList.filterByType(HuntedDataObjectType.PIG).get(0);
        species.setConditions(conditions);
        ArrayList<HuntedData> list = new ArrayList<>();
        list.add(species);

        // Full time 5000 is day 0 at time 5000, so every condition holds.
        world.setFullTime(5000);
        assertEquals(1, HuntedDataList.filterByConditions(place, list).size());
        world.setStorm(true);
        assertTrue(HuntedDataList.filterByConditions(place, list).isEmpty());
        world.setStorm(false);
        // 13000 is past the 12000 limit.
        world.setTime(13000);
        assertTrue(HuntedDataList.filterByConditions(place, list).isEmpty());
        world.setTime(5000);
        world.setBiome(0, 0, Biome.DESERT);
        assertTrue(HuntedDataList.filterByConditions(place, list).isEmpty());
        world.setBiome(0, 0, Biome.PLAINS);
        // Full time 29000 is time 5000 again, but on day 1, whose moon phase is not 0.
        world.setFullTime(24000 + 5000);
        assertTrue(HuntedDataList.filterByConditions(place, list).isEmpty());
    }

    @Test
    public void loadedChunksTagCreaturesOrStripThemInDisabledWorlds() {
        WildHunt.getWHConfig().setProperty("disableMobSpawnerGeneration", "true");
        // Loading the chunk tags creatures that were left untagged at spawn, the spawner pig
        // included.
        run("spawn PIG SPAWNER", "spawn COW NATURAL pasture", "chunk");
        LivingEntity pig = server.getEntities(EntityType.PIG).get(0);
        assertEquals(HuntedDataObjectType.PIG, data(pig).getType());
        assertNotNull(pig.getCustomName());

        LivingEntity cow = server.getEntities(EntityType.COW).get(0);
        assertNotNull(cow.getCustomName());
        // Once pasture is listed in disabledWorlds, loading its chunk strips the cow's name and
        // stored data.
        WildHunt.getWHConfig().setProperty("disabledWorlds", "pasture");
        run("chunk pasture");
        assertNull(cow.getCustomName());
        assertFalse(Watchable.existsData(cow.getUniqueId()));
    }

    @Test
    public void killingATaggedCreatureCatchesIt() throws Exception {
        List<AnimalCatchEvent> catches = new ArrayList<>();
        // Collects each AnimalCatchEvent the plugin fires.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onCatch(AnimalCatchEvent e) {
                catches.add(e);
            }
        }, server.getPlugin());
        run("join Bob", "join Alex");
        // A Domestic Pig 1.0 m tall and weighing 70 kg, as the lore below shows.
        LivingEntity pig = spawn(EntityType.PIG, "Domestic Pig", 1.0f, 70f);
        run("kill " + pig.getEntityId());
        assertTold("Alex", "You have caught a \u00a76Domestic Pig\u00a77 !");
        assertTold("Alex", "A new entry in the WildHunt-Dex has been set for this species!");
        // First catch of species 1, so both records come from this pig.
        assertEquals("1.0 70.0", collected(1));
        // The killed creature's stored data is removed.
        assertFalse(Watchable.existsData(pig.getUniqueId()));
        assertEquals(1, catches.size());
        ItemStack head = slot(0);
        assertEquals(Material.SKULL_ITEM, head.getType());
        assertEquals("\u00a76Domestic Pig", head.getItemMeta().getDisplayName());
        List<String> lore = head.getItemMeta().getLore();
        assertEquals("\u00a75Size (in m): \u00a7e1.0", lore.get(3));
        assertEquals("\u00a75Weight (in kg): \u00a7e70.0", lore.get(4));
        assertTrue(lore.get(5).startsWith("\u00a75Gender: "));
        assertEquals("\u00a75Category: \u00a76Farm", lore.get(6));
        assertTrue(lore.get(7).startsWith("\u00a75Value (in Coin(s)): \u00a7e"));

        messages("Alex").clear();
        // A kill by arrow still counts. Each maximum is kept on its own: height 1.25 beats 1.0
        // while weight 65 loses to 70, giving "1.25 70.0", and no new-entry message follows.
        run("kill " + spawn(EntityType.PIG, "Domestic Pig", 1.25f, 65f).getEntityId() + " arrow");
        assertEquals("1.25 70.0", collected(1));
        assertFalse(told("Alex", "A new entry"));
        LivingEntity wolf = spawn(EntityType.WOLF);
        // A kill by Alex's tamed wolf counts as Alex's catch: 0.75 loses on height, but 80 beats
        // 70 on weight.
        run("tame " + wolf.getEntityId(), "kill " + spawn(EntityType.PIG, "Domestic Pig", 0.75f, 80f).getEntityId() + " " + wolf.getEntityId());
        assertEquals("1.25 80.0", collected(1));
        assertEquals(3, catches.size());

        LivingEntity rare = spawn(EntityType.PIG, "Golden Sow", 1.0f, 100f);
        run("kill " + rare.getEntityId());
        // Bob is told of this catch; §9 is this species' rarity color.
        assertTold("Bob", "\u00a76Alex\u00a77 has caught a \u00a79Golden Sow\u00a77 !");
        int told = messages("Alex").size();
        // A zombie gives no catch message at all.
        run("kill " + spawn(EntityType.ZOMBIE).getEntityId());
        assertEquals(told, messages("Alex").size());
    }

    @Test
    public void fishingGivesAHuntedFishOrKeepsTheVanillaOne() throws Exception {
        run("join Alex", "fish");
        ItemStack fish = slot(0);
        assertEquals(Material.RAW_FISH, fish.getType());
        // substring(2) drops the two-character color code before the species name.
        HuntedData species = HuntedDataList.getByName(HuntedDataObjectType.FISH, fish.getItemMeta().getDisplayName().substring(2));
        assertTold("Alex", "You have caught a " + fish.getItemMeta().getDisplayName());
        assertTold("Alex", "A new entry in the WildHunt-Dex");
        assertNotNull(collected(species.getId()));

        // A fishing catch of leather is cancelled.
        PlayerFishEvent boot = new PlayerFishEvent(server.getActor(), new Item(server.getActor().getLocation(), new ItemStack(Material.LEATHER)));
        server.getPluginManager().callEvent(boot);
        assertTrue(boot.isCancelled());

        // No fish species may appear in sunshine, so the catch stays a plain raw fish in the next
        // slot.
        HuntedDataConditions never = new HuntedDataConditions();
        never.setAppearOnSunshine(false);
        HuntedDataList.filterByType(HuntedDataObjectType.FISH).forEach(d -> d.setConditions(never));
        run("fish");
        assertEquals(new ItemStack(Material.RAW_FISH), slot(1));
    }

    @Test
    public void theFirstTamerIsKeptAndNamedOnTheItem() {
        run("join Bob", "join Alex");
        LivingEntity wolf = spawn(EntityType.WOLF);
        // Bob's later taming of the same wolf is ignored.
        run("tame " + wolf.getEntityId(), "as Bob", "tame " + wolf.getEntityId());
        assertTold("Alex", "Congratulations, you tamed this " + data(wolf).getName());
        assertFalse(told("Bob", "Congratulations"));
        assertEquals(server.getPlayerExact("Alex").getUniqueId(), data(wolf).getTamer());
        run("kill " + wolf.getEntityId());
        // Killing the tamed wolf gives a head whose lore names Alex as tamer.
        assertEquals("\u00a75Tamer: \u00a76Alex", slot(0).getItemMeta().getLore().get(8));
    }

    @Test
    public void butcheringGivesMoreLootForHeavierAnimals() {
        // Crafting the head of a 100 kg pig gives 4 pork.
        run("join Alex", "kill " + spawn(EntityType.PIG, "Domestic Pig", 1.0f, 100f).getEntityId(), "craft 0");
        assertEquals(new ItemStack(Material.PORK, 4), slot(0));

        run("kill " + spawn(EntityType.WOLF).getEntityId(), "craft 1");
        // Crafting the wolf head gives a plain skull.
        assertEquals(new ItemStack(Material.SKULL_ITEM), slot(1));

        // Bonus loot does not come with every butchering, so cows are caught and butchered until
        // the message appears, up to 40 times. Each head is found by its display name because
        // earlier loot shifts the slots.
        for (int i = 0; i < 40 && !told("Alex", "bonus loot"); i++) {
            run("kill " + spawn(EntityType.COW, "Dairy Cow", 1.5f, 800f).getEntityId());
            run("craft " + slotOf(item -> "\u00a76Dairy Cow".equals(item.getItemMeta().getDisplayName())));
        }
        assertTold("Alex", "You recived a bonus loot for the butchered animal:");
        assertTrue(slotOf(item -> item.getType() == Material.RAW_BEEF) >= 0);
        assertTrue(slotOf(item -> item.getType() == Material.LEATHER) >= 0);
    }

    @Test
    public void usingAHeadReleasesTheSameAnimal() {
        List<PlayerInteractEvent> clicks = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onInteract(PlayerInteractEvent e) {
                clicks.add(e);
            }
        }, server.getPlugin());
        run("join Alex");
        LivingEntity wolf = spawn(EntityType.WOLF);
        run("tame " + wolf.getEntityId());
        HuntedDataObject caught = data(wolf);
        run("kill " + wolf.getEntityId(), "use 0");

        // The click is cancelled so the head is not placed, and the single head is used up.
        assertTrue(clicks.get(0).isCancelled());
        assertNull(slot(0));
        LivingEntity released = server.getEntities(EntityType.WOLF).get(0);
        HuntedDataObject again = data(released);
        // The released wolf carries the caught data unchanged, tamer and custom name included.
        assertEquals(caught.getName(), again.getName());
        assertEquals(caught.getHeight(), again.getHeight(), 0);
        assertEquals(caught.getWeight(), again.getWeight(), 0);
        assertEquals(caught.getTamer(), again.getTamer());
        assertEquals(wolf.getCustomName(), released.getCustomName());
    }

    @Test
    public void theDexShowsCaughtSpeciesByCategoryAndPage() {
        run("join Alex", "kill " + spawn(EntityType.PIG, "Domestic Pig", 1.0f, 70f).getEntityId(), "/whdex");
        Inventory window = server.getActor().getOpenInventory();
        assertEquals("\u00a76Which category?", window.getTitle());
        // The category window has one slot per type.
        assertEquals(HuntedDataObjectType.values().length, window.getSize());

        run("click 0");
        window = server.getActor().getOpenInventory();
        assertEquals("Catgeory: Pig, Page: 1", window.getTitle());
        // A caught species shows as wool and an uncaught one as ???.
        assertEquals(new ItemStack(Material.WOOL, 1, (short) 1).getType(), window.getItem(0).getType());
        assertEquals("\u00a76Domestic Pig", window.getItem(0).getItemMeta().getDisplayName());
        assertTrue(window.getItem(0).getItemMeta().getLore().contains("\u00a75Largest catched weight (in kg): \u00a7e70.0"));
        assertEquals("\u00a76???", window.getItem(1).getItemMeta().getDisplayName());

        // Clicking a caught species prints its details and closes the window.
        run("click 0");
        assertTold("Alex", "Name: \u00a76Domestic Pig");
        assertTold("Alex", "A pink farm pig that roots happily in the mud.");
        assertTold("Alex", "Back to the WildHuntDex! [click: /whdex]");
        assertNull(server.getActor().getOpenInventory());

        for (int i = 0; i < 40; i++) {
            // Adds 40 pigs to the 2 defaults, 42 in all. Page 2 fills slots 0 to 6, so 7 remain
            // after page 1, which therefore holds 35.
            HuntedDataList.addAnimal(new HuntedData(1, "Extra Pig " + i, "More.", "Farm", 1, 2, 1, 2, 5, HuntedDataObjectType.PIG, 0.5f));
        }
        // Slot 53 turns to the next page, and slot 49 leads back to the categories.
        run("/whdex", "click 0", "click 53");
        window = server.getActor().getOpenInventory();
        assertEquals("Catgeory: Pig, Page: 2", window.getTitle());
        assertNotNull(window.getItem(6));
        assertNull(window.getItem(7));
        assertNotNull(window.getItem(46));
        run("click 49");
        assertEquals("\u00a76Which category?", server.getActor().getOpenInventory().getTitle());
        run("click 1");
        // Slot 1 of the category window opens Chicken.
        assertEquals("Catgeory: Chicken, Page: 1", server.getActor().getOpenInventory().getTitle());
    }
}
