// Stand-in for Bukkit's Location, not the real API: a point in a world.
package org.bukkit;

public class Location implements Cloneable {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /** Moves this location and returns it, as Bukkit's does. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /**
     * Bukkit prints the world and exact coordinates; this prints block ones.
     */
    @Override
    public String toString() {
        return world.getName() + " " + getBlockX() + "," + getBlockY() + "," + getBlockZ();
    }
}
