/*
 * Holds the template for one kind of hunted animal: rarity, text, weight and height ranges, base
 * price, type, the chance of being male, and the spawn conditions. HuntedDataList keeps these
 * templates, and HuntedDataObjectFactory rolls concrete animals from them.
 */
package de.evtetec.wildhunt.data;

public class HuntedData {

    private int raritylevel;
    /**
     * Not set by the constructor; it stays 0 until setId is called.
     */
    private int id;
    private String name;
    private String description;
    private String category;
    private float minweight;
    private float minheight;
    private float maxweight;
    private float maxheight;
    private int baseSellingPrice;
    private HuntedDataObjectType type;
    /**
     * Chance from 0 to 1 that a rolled animal is male; the factory compares a random float against
     * it.
     */
    private float pcisMale;
    private HuntedDataConditions conditions;

    /**
     * Parameter order is minweight, maxweight, minheight, maxheight, unlike the field order, so
     * callers must pass the weights first.
     */
    public HuntedData(int raritylevel, String name, String description, String category, float minweight, float maxweight, float minheight, float maxheight, int baseSellingPrice, HuntedDataObjectType type, float pcisMale){
        this.raritylevel = raritylevel;
        this.name = name;
        this.description = description;
        this.category = category;
        this.minweight = minweight;
        this.minheight = minheight;
        this.maxweight = maxweight;
        this.maxheight = maxheight;
        this.baseSellingPrice = baseSellingPrice;
        this.type = type;
        this.pcisMale = pcisMale;
        // Starts with default conditions that allow every weather, time, biome and moon phase
        // until setConditions replaces them.
        this.conditions = new HuntedDataConditions();
    }

    public int getRaritylevel() {
        return raritylevel;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public float getMinweight() {
        return minweight;
    }

    public float getMinheight() {
        return minheight;
    }

    /**
     * Package-private like getPcisMale and getConditions, so only classes in this package such as
     * the factory and list can read these.
     */
    float getMaxweight() {
        return maxweight;
    }

    public float getMaxheight() {
        return maxheight;
    }

    public int getBaseSellingPrice() {
        return baseSellingPrice;
    }

    public HuntedDataObjectType getType() {
        return type;
    }

    float getPcisMale() {
        return pcisMale;
    }

    HuntedDataConditions getConditions() {
        return conditions;
    }

    public void setConditions(HuntedDataConditions conditions) {
        this.conditions = conditions;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
