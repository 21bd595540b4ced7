/*
 * Checks what enabling leaves behind: default config files, the embedded tables and their rows,
 * the species list, the head crafting recipe and scheduled tasks, and that stop cancels those
 * tasks. Two tests stop the plugin and start it again, after editing configs or on a fresh
 * CraftServer, to see what enabling reads.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J1 enable and disable, J20 messages.
 */
public class EnableTest extends ServerTest {

    @Test
    public void enablingWritesDefaultsLoadsSpeciesAndRegistersEverything() throws Exception {
        assertTrue(read(new File("plugins/WildHunt/wildhunt.cfg")).contains("database_type=embedded"));
        assertTrue(read(new File("plugins/WildHunt/sql.cfg")).contains("database_hostname=localhost"));
        // In the properties file the exclamation mark is stored escaped as \!.
        assertTrue(read(new File("plugins/WildHunt/strings.cfg")).contains("no_cmpt=There is no competition currently running\\!"));
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/WildHunt/wildhunt.db")) {
            for (String table : Arrays.asList("huntable_conditions", "huntable_wildhunt", "player_table", "huntable_collector", "huntable_competition")) {
                ResultSet rows = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
                // 18 default species and one conditions row; the other tables start empty.
                assertEquals(table, table.equals("huntable_wildhunt") ? 18 : table.equals("huntable_conditions") ? 1 : 0, rows.getInt(1));
            }
        }
        for (HuntedDataObjectType type : HuntedDataObjectType.values()) {
            // Each type has exactly two default species.
            assertEquals(type.name(), 2, HuntedDataList.filterByType(type).size());
        }
        // A single player head, damage value 3, has a crafting result.
        assertNotNull(server.getCraftingResult(Arrays.asList(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))));
        run("join Alex", "/whdex");
        assertTold("Alex", "Open \u00a76WildHuntDex!");
        // At least two tasks are pending while enabled; after stop none may be left.
        assertTrue(server.getScheduler().getPendingTasks().size() >= 2);

        run("stop");
        assertTrue(server.getScheduler().getPendingTasks().isEmpty());
    }

    @Test
    public void playersOnlineBeforeEnablingAreRegistered() throws Exception {
        run("stop");
        // A player is online before the plugin enables, so enabling itself must register that
        // player.
        CraftServer second = new CraftServer();
        Bukkit.setServer(second);
        UUID early = second.join("Early").getUniqueId();
        second.enablePlugin();
        assertNotNull(WildHunt.getPlayer(early));
        second.disablePlugin();
    }

    @Test
    public void editedStringsAndPrefixWinAfterARestart() throws Exception {
        run("stop");
        edit("strings.cfg", "no_cmpt=There is no competition currently running\\!", "no_cmpt=Nothing to join.",
                "no_competition_id=There is no Competition with this ID\\!", "no_competition_id=No such tournament.");
        edit("wildhunt.cfg", "chatprefix=&7[&6WildHunt&7]&r", "chatprefix=&a[Hunt]");
        start();
        run("join Alex", "/whregister");
        // &a in the edited prefix becomes the color code, followed by a space and the gray edited
        // message.
        assertEquals("\u00a7a[Hunt] \u00a77Nothing to join.", messages("Alex").get(0));
        run("op Alex", "/competition show 9");
        assertTold("Alex", "No such tournament.");
    }
}
