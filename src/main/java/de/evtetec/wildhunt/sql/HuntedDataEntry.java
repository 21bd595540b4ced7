/*
 * Maps one huntable animal definition to a row of the huntable_wildhunt table and converts it into
 * a HuntedData object for use outside the database layer. Each row points to a
 * HuntedConditionsEntry through a non-null foreign key. asHuntedData converts that entry as well,
 * so the resulting HuntedData carries both the animal values and its spawn conditions. Every
 * column except the generated id has a getter and a setter.
 */
package de.evtetec.wildhunt.sql;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

@DatabaseTable(tableName = "huntable_wildhunt")
public class HuntedDataEntry {

    /**
     * The database generates this on insert, and asHuntedData copies it into HuntedData. It stays
     * 0 on objects that were never stored.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(defaultValue = "")
    private String name;

    /**
     * LONG_STRING keeps descriptions from being cut to the default string column length.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String description;

    @DatabaseField(defaultValue = "")
    private String category;

    @DatabaseField
    private float minweight;

    @DatabaseField
    private float minheight;

    @DatabaseField
    private float maxweight;

    @DatabaseField
    private float maxheight;

    @DatabaseField
    private int baseSellingPrice;

    @DatabaseField
    private HuntedDataObjectType type;

    @DatabaseField
    private float pcisMale;

    @DatabaseField
    private int rarity;

    /**
     * Stored as conditions_id. foreignAutoRefresh makes ORMLite load the full conditions row
     * whenever this entry is read, and asHuntedData depends on that.
     */
    @DatabaseField(foreign = true, columnName = "conditions_id", canBeNull = false, foreignAutoRefresh = true)
    private HuntedConditionsEntry conditions;

    /**
     * ORMLite needs this no-argument constructor to create instances when reading rows.
     */
    public HuntedDataEntry() {

    }

    /**
     * Takes the sizes as minweight, minheight, maxweight, maxheight. The HuntedData constructor
     * called in asHuntedData uses a different order.
     */
    public HuntedDataEntry(
            String name, String description, String category,
            float minweight, float minheight, float maxweight,
            float maxheight, int baseSellingPrice, HuntedDataObjectType type,
            float pcisMale, int rarity, HuntedConditionsEntry conditions
    ) {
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
        this.rarity = rarity;
        this.conditions = conditions;
    }

    public int getId() {
        return id;
    }

    public HuntedData asHuntedData() {
        // HuntedData expects weights before heights (minweight, maxweight, minheight, maxheight),
        // so these arguments are reordered from this class's field order. Swapping them would mix
        // up the weight and height ranges.
        HuntedData data = new HuntedData(rarity, name, description,
                category, minweight, maxweight, minheight, maxheight,
                baseSellingPrice, type, pcisMale);
        // Needs conditions to be set; a null reference here throws a NullPointerException.
        data.setConditions(conditions.asConditions());
        // The id is not a HuntedData constructor argument, so it is set here afterwards.
        data.setId(id);

        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getMinweight() {
        return minweight;
    }

    public void setMinweight(float minweight) {
        this.minweight = minweight;
    }

    public float getMinheight() {
        return minheight;
    }

    public void setMinheight(float minheight) {
        this.minheight = minheight;
    }

    public float getMaxweight() {
        return maxweight;
    }

    public void setMaxweight(float maxweight) {
        this.maxweight = maxweight;
    }

    public float getMaxheight() {
        return maxheight;
    }

    public void setMaxheight(float maxheight) {
        this.maxheight = maxheight;
    }

    public int getBaseSellingPrice() {
        return baseSellingPrice;
    }

    public void setBaseSellingPrice(int baseSellingPrice) {
        this.baseSellingPrice = baseSellingPrice;
    }

    public HuntedDataObjectType getType() {
        return type;
    }

    public void setType(HuntedDataObjectType type) {
        this.type = type;
    }

    public float getPcisMale() {
        return pcisMale;
    }

    public void setPcisMale(float pcisMale) {
        this.pcisMale = pcisMale;
    }

    public HuntedConditionsEntry getConditions() {
        return conditions;
    }

    public void setConditions(HuntedConditionsEntry conditions) {
        this.conditions = conditions;
    }

    public int getRarity() {
        return this.rarity;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

}
