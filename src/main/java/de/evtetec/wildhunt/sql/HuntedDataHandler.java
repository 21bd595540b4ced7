/*
 * Reads and creates huntable records in the huntable_wildhunt table of the SQLite connection and
 * turns the stored rows into HuntedData for the rest of the plugin. New records get the conditions
 * handler's default conditions. Each new record is cached under the id of the entry that
 * createEntryIfNotExists returns.
 */
package de.evtetec.wildhunt.sql;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HuntedDataHandler extends DaoHandler<Integer, HuntedDataEntry>  {

    public HuntedDataHandler() {
        super(WildHunt.getSqlite(), "huntable_wildhunt");
    }

    public ArrayList<HuntedData> loadAllEntries() {
        ArrayList<HuntedData> list = new ArrayList<HuntedData>();
        try {
            List<HuntedDataEntry> entries = getDao().queryForAll();
            for(HuntedDataEntry e : entries)
                list.add(e.asHuntedData());

        } catch (SQLException e) {
            // On an SQLException the trace is printed and the list built so far is still returned,
            // which is empty if the query itself failed, so a failed read can look like an empty
            // table.
            e.printStackTrace();
        }

        return list;
    }

    public HuntedDataEntry getById(int id) {
        return getEntry("id", id);
    }

    public HuntedDataEntry createNewHuntable(String name, String description, String category, float minweight, float minheight, float maxweight, float maxheight, int baseSellingPrice, HuntedDataObjectType type, float pcisMale, int rarity) {
        HuntedConditionsEntry conditions = WildHunt.getConditionsHandler().defaultConditions();
        HuntedDataEntry e = new HuntedDataEntry(name, description, category, minweight, minheight, maxweight, maxheight, baseSellingPrice, type, pcisMale, rarity, conditions);
        // e is reassigned so that the cache key and the return value both come from the entry
        // handed back here, not from the one built above.
        e = createEntryIfNotExists(e);

        cacheEntry(e.getId(), e);
        return e;
    }




}
