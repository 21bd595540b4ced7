/*
 * A chest-inventory browser of the species a player has caught, one instance per player.
 * openStartMenu fills a menu with one item per HuntedDataObjectType; clicking one resets
 * currentPage and opens callSpeciesPage for that type. Species pages show up to 35 entries, lit
 * for those with a collector entry for this player and a "???" placeholder for the rest, with a
 * category button and, where needed, previous and next page buttons in the bottom row. currentPage
 * is the only state shared between these calls, and the click handlers change it before rebuilding
 * the page.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectFactory;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.inventory.Inventory;
import de.evtetec.wildhunt.inventory.InventoryRunnable;
import de.evtetec.wildhunt.inventory.InventoryS;
import de.evtetec.wildhunt.inventory.SlotItem;
import de.evtetec.wildhunt.sql.CollectorEntry;

import java.util.ArrayList;
import java.util.Locale;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class WildHuntDex {

    /**
     * One-based page shown by callSpeciesPage; page n covers entries (n-1)*35 to n*35-1 of the
     * chosen type.
     */
    private int currentPage;
    private Player p;

    WildHuntDex(Player p) {
        this.p = p;
        currentPage = 1;
    }

    void openStartMenu() {
        p.closeInventory();
        // Row count is the type count divided by 9, at least 1: e.g. 4 types give 0, which becomes
        // 1 row.
        Inventory inv = new Inventory("\u00a76Which category?", HuntedDataObjectType.values().length / 9 > 0 ? HuntedDataObjectType.values().length / 9 : 1);
        for (int i = 0; i < HuntedDataObjectType.values().length; i++) {
            HuntedDataObjectType type = HuntedDataObjectType.values()[i];

            // Builds the label by upper-casing the enum name, capitalising each '_'-separated word
            // and then dropping the underscores, e.g. SOME_TYPE becomes Some_Type and then
            // SomeType.
            SlotItem item = new SlotItem(StringUtils.remove(WordUtils.capitalizeFully(FilenameUtils.getBaseName(type.name()).toUpperCase(Locale.GERMANY), new char[]{'_'}), "_"), "Shows all your catches in this category.", type);
            item.setOnClick(new InventoryRunnable() {
                @Override
                public void runOnClick(InventoryClickEvent e) {
                    // Picking a category always starts at the first page, whatever page the
                    // previous category was left on.
                    currentPage = 1;
                    callSpeciesPage(type);
                }
            });
            inv.addSlotItem(i, item);
        }

        // The inventory is registered with InventoryS before it is opened by its title.
        InventoryS.registerInventory(WildHunt.getInstance(), inv);
        InventoryS.openInventory(p, inv.getTitle());
    }

    private void callSpeciesPage(final HuntedDataObjectType type) {
        p.closeInventory();
        ArrayList<HuntedData> typeEntries = HuntedDataList.filterByType(type);
        // A single placeholder item is shared by every slot whose species has not been caught.
        SlotItem notFound = new SlotItem("§6???", "Not found yet.", 0, Material.WOOL);
        Inventory inv = new Inventory("Catgeory: " +
                StringUtils.remove(WordUtils.capitalizeFully(FilenameUtils.getBaseName(type.name()).toUpperCase(Locale.GERMANY), new char[]{'_'}), "_") +
                ", Page: " + currentPage, 6);
        // Entries remaining from the start of the current page
        int remaining = typeEntries.size() - (currentPage - 1) * 35;
        for (int i = 0; i < (remaining >= 35 ? 35 : remaining); i++) {
            HuntedData typeEntry = typeEntries.get((i) + ((currentPage - 1) * 35));

            // A non-null collector entry for this player and species id counts as caught.
            CollectorEntry collectorEntry = WildHunt.getCollectorHandler().getEntry(p.getUniqueId(), typeEntry.getId());
            SlotItem item;
            if (collectorEntry != null) {
                //found it!
                ItemStack itemRep = new ItemStack(Material.WOOL, 1, (short) 1);
                ItemMeta meta = itemRep.getItemMeta();
                // Players with wildhunt.db.viewid see the species id in front of the
                // rarity-coloured name.
                meta.setDisplayName((p.hasPermission("wildhunt.db.viewid") ? "\u00a77(\u00a76" + typeEntry.getId() + "\u00a77)\u00a7r " : "") + "" + HuntedDataObject.getChatColorByRarity(typeEntry.getRaritylevel()) + typeEntry.getName());
                ArrayList<String> lore = new ArrayList<String>();
                lore.add("\u00a77----------------------");
                lore.add(HuntedDataObject.getColoredRating(typeEntry.getRaritylevel()));
                lore.add("\u00a77----------------------");
                lore.add(ChatColor.DARK_PURPLE + "Largest catched height (in m): \u00a7e" + HuntedDataObjectFactory.cutFloat(collectorEntry.getLongest_size()));
                lore.add(ChatColor.DARK_PURPLE + "Largest catched weight (in kg): \u00a7e" + HuntedDataObjectFactory.cutFloat(collectorEntry.getBiggest_size()));
                lore.add(ChatColor.DARK_PURPLE + "Category: \u00a76" + typeEntry.getCategory());
                lore.add(ChatColor.DARK_PURPLE + "Basevalue (in " + WildHunt.getWHConfig().getCurrencyName() + "): \u00a7e" + typeEntry.getBaseSellingPrice());
                lore.add(ChatColor.DARK_PURPLE + "");
                lore.add("\u00a76\u00a7lClick on the Item for more Infos!");
                meta.setLore(lore);
                meta.removeItemFlags(ItemFlag.values());
                itemRep.setItemMeta(meta);
                item = new SlotItem(itemRep);
                item.setOnClick(new InventoryRunnable() {
                    @Override
                    public void runOnClick(InventoryClickEvent e) {
                        // This handler takes the player from the clicked inventory's holder rather
                        // than from the field.
                        Player p = (Player) e.getInventory().getHolder();
                        WildHunt.printFormattedMessage(p, "headline_whdex", "Name: %name% \u00a77(\u00a7r%rarity%\u00a77)", "%name%", "%rarity%",
                                HuntedDataObject.getChatColorByRarity(typeEntry.getRaritylevel()) + typeEntry.getName(),
                                HuntedDataObject.getColoredRating(typeEntry.getRaritylevel()));
                        WildHunt.printFormattedMessageRaw(p, "\u00a77-----------------------------------------------------");
                        WildHunt.printFormattedMessageRaw(p, "\u00a76" + typeEntry.getDescription());
                        p.closeInventory();

                        // Option to go back.
                        TextComponent message = new TextComponent(WildHunt.getWHConfig().getPrefix() + " ");
                        message.setColor(net.md_5.bungee.api.ChatColor.GOLD);
                        message.setUnderlined(true);
                        TextComponent extra = new TextComponent("Back to the WildHuntDex!");
                        // The clickable text runs /whdex, which reopens the category menu through
                        // the player command.
                        extra.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/whdex"));
                        message.addExtra(extra);
                        p.spigot().sendMessage(message);

                    }
                });
            } else {
                item = notFound;
            }
            inv.addSlotItem(i, item);
        }

        //Utility
        SlotItem backToStart = new SlotItem("Back to Categories", "Open Categories", 0, Material.NETHER_STAR);
        backToStart.setOnClick(new InventoryRunnable() {
            @Override
            public void runOnClick(InventoryClickEvent e) {
                openStartMenu();
            }
        });
        // Slots 45 to 53 form the bottom row of the 6-row inventory; entries use only slots 0 to
        // 34.
        inv.addSlotItem(49, backToStart);

        if (currentPage > 1) {
            SlotItem pageBack = new SlotItem("Back to Page " + (currentPage - 1), "Go to the page before.", 14, Material.WOOL);
            pageBack.setOnClick(new InventoryRunnable() {
                @Override
                public void runOnClick(InventoryClickEvent e) {
                    // currentPage lives on this dex object; choosing a category starts it at 1
                    // again.
                    currentPage -= 1;
                    callSpeciesPage(type);
                }
            });
            inv.addSlotItem(46, pageBack);
        }

        // A next page exists while entries remain past this page, e.g. 80 entries show the button
        // on page 2 (80 > 70) but not on page 3 (80 > 105 is false).
        if (typeEntries.size() > (currentPage * 35)) {
            SlotItem pageForward = new SlotItem("Go to Page " + (currentPage + 1), "Go to the next page.", 5, Material.WOOL);
            pageForward.setOnClick(new InventoryRunnable() {
                @Override
                public void runOnClick(InventoryClickEvent e) {
                    currentPage += 1;
                    callSpeciesPage(type);
                }
            });
            inv.addSlotItem(53, pageForward);
        }


        InventoryS.registerInventory(WildHunt.getInstance(), inv);
        InventoryS.openInventory(p, inv.getTitle());
    }

}
