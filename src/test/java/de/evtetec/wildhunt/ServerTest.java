package de.evtetec.wildhunt;

import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.json.Watchable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server in a clean plugins/ folder (under target/, the tests' working directory) with the
 * plug-in enabled from its plugin.yml, and drives it with console actions.
 */
public abstract class ServerTest {

    protected CraftServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts with no data folder, so files written by an earlier test's plug-in are
        // never read back.
        FileUtils.deleteDirectory(new File("plugins"));
        start();
    }

    /** Starts a new server, which enables the plug-in with what its data folder holds. */
    protected void start() throws ReflectiveOperationException {
        // A test may call this again to restart. The data folder is kept, as only startServer
        // deletes it.
        server = new CraftServer();
        server.start();
    }

    @After
    public void stopServer() {
        // A test may have stopped the server already.
        if (server.isRunning()) {
            server.execute("stop");
        }
        // The competition is static in WildHunt and outlives the server, so it is cleared before
        // the next test.
        WildHunt.setCurrentCompetition(null);
    }

    /** Runs the console actions in order. */
    protected void run(String... actions) {
        for (String action : actions) {
            server.execute(action);
        }
    }

    protected List<String> messages(String player) {
        return server.getPlayerExact(player).getMessages();
    }

    /** Whether the player was told a message that contains the text. */
    protected boolean told(String player, String text) {
        return messages(player).stream().anyMatch(m -> m.contains(text));
    }

    protected void assertTold(String player, String text) {
        assertTrue(player + " was not told \"" + text + "\" but " + messages(player), told(player, text));
    }

    /** Spawns a creature naturally in the world and returns it. */
    protected LivingEntity spawn(EntityType type) {
        run("spawn " + type);
        List<LivingEntity> all = server.getEntities(type);
        // The newest entity of the type is taken as the one just spawned.
        return all.get(all.size() - 1);
    }

    protected static HuntedDataObject data(LivingEntity entity) {
        return new Watchable(entity.getUniqueId()).getData();
    }

    /** Spawns a creature and gives it the species' data with this height and weight. */
    protected LivingEntity spawn(EntityType type, String species, float height, float weight) {
        LivingEntity entity = spawn(type);
        HuntedDataObject object = data(entity);
        // Id, rarity and category come from the species; height and weight are fixed by the
        // caller.
        HuntedData template = HuntedDataList.getByName(object.getType(), species);
        object.setName(species);
        object.setId(template.getId());
        object.setRaritylevel(template.getRaritylevel());
        object.setCategory(template.getCategory());
        object.setHeight(height);
        object.setWeight(weight);
        new Watchable(entity.getUniqueId()).setData(object);
        return entity;
    }

    /** Ticks as fast as it can until the condition holds or the real time runs out. */
    protected void tickUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            server.tick();
            // The short sleep lets wall-clock time pass, since the limit is real milliseconds, not
            // ticks.
            Thread.sleep(2);
        }
        // Checked once more, so a condition reached on the last tick still passes.
        assertTrue("condition not reached in " + millis + " ms", condition.getAsBoolean());
    }

    protected static String read(File file) throws IOException {
        return FileUtils.readFileToString(file, "UTF-8");
    }

    /** Replaces text in a file of the plug-in's data folder: each old text is followed by its new one. */
    protected static void edit(String file, String... replacements) throws IOException {
        File edited = new File("plugins/WildHunt", file);
        String text = read(edited);
        // Arguments are old/new pairs, and an odd count throws. Each pair replaces every match, in
        // order.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        FileUtils.writeStringToFile(edited, text, "UTF-8");
    }
}
