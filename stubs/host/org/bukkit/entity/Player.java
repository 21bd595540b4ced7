// Stand-in for Bukkit's Player, not the real API: an online player. What it is told is printed on the console as
// "[Name] text" and kept for tests; operators have every permission, others those plugin.yml grants by default.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements AnimalTamer, CommandSender, InventoryHolder {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> messages = new ArrayList<>();
    private boolean op;
    private boolean online = true;
    private Inventory openInventory;

    public Player(String name, UUID uniqueId, Location location) {
        super(EntityType.PLAYER, location, uniqueId);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always the name, since this stub cannot set another display name.
     */
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /** Everything this player was told, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Operators get every permission here, while in Bukkit a permission whose default is false
        // is not given to operators either.
        return op || Bukkit.getServer().isDefaultPermission(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /** Opens the window and prints its title and filled slots. */
    public void openInventory(Inventory window) {
        openInventory = window;
        sendMessage("opened window \"" + window.getTitle() + "\"");
        for (int slot = 0; slot < window.getSize(); slot++) {
            if (window.getItem(slot) != null) {
                System.out.println("    " + slot + ": " + window.getItem(slot));
            }
        }
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    /** Spigot's extra chat: a component is printed as its legacy text and the commands it runs when clicked. */
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) {
                text.append(component.toLegacyText());
                List<BaseComponent> parts = new ArrayList<>();
                parts.add(component);
                if (component.getExtra() != null) {
                    parts.addAll(component.getExtra());
                }
                for (BaseComponent part : parts) {
                    ClickEvent click = part.getClickEvent();
                    if (click != null) {
                        text.append(" [click: ").append(click.getValue()).append("]");
                    }
                }
            }
            Player.this.sendMessage(text.toString());
        }
    }
}
