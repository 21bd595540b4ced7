package de.evtetec.wildhunt.inventory;

import java.util.HashMap;

/**
 * A window layout: a title, a number of rows of nine slots, and the SlotItems placed in them.
 */
public class Inventory {

    private String title;
    /**
     * The window gets rows times nine slots, so 3 rows give 27.
     */
    private int rows;
    /**
     * Keyed by slot index. A slot without an entry stays empty when the window is built.
     */
    private HashMap<Integer, SlotItem> slotItems = new HashMap<>();

    public Inventory(final String title, final int rows) {
        this.title = title;
        this.rows = rows;
    }

    public String getTitle() {
        return title;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Places the item in the slot; an item already there is replaced.
     */
    public void addSlotItem(final int slot, final SlotItem item) {
        slotItems.put(slot, item);
    }

    /**
     * Returns null for an empty slot.
     */
    public SlotItem getSlotItem(final int slot) {
        return slotItems.get(slot);
    }
}
