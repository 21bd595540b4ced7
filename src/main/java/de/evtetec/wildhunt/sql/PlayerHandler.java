/*
 * Maps player UUIDs to user names in player_table on the connection passed in. Entries are read
 * and cached through the parent handler.
 */
package de.evtetec.wildhunt.sql;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class PlayerHandler extends DaoHandler<UUID,PlayerEntry> {

    public PlayerHandler(SQL sql) {
        super(sql, "player_table");
    }
    public void setName(UUID uuid, String name) {
        PlayerEntry e = getEntry(uuid);
        e.setUser(name);
        cacheEntry(uuid, e);
    }
    public String getNameByUUID(UUID uuid) {
        return getEntry(uuid).getUser();
    }
    public UUID getUUIDbyName(String name) {
        try {
            // This lookup queries the user column of the table directly. If several rows share the
            // name, the first row returned wins. No match and an SQL error both yield null.
            List<PlayerEntry> result = getDao().queryForEq("user", name);
            if(result.isEmpty())
                return null;
            return result.get(0).getUuid();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    public PlayerEntry getEntry(UUID uuid) {
        return getEntry("uuid", uuid);
    }

    public PlayerEntry createEntry(UUID uuid, String name) {
        PlayerEntry e = createEntryIfNotExists(new PlayerEntry(name, uuid));
        // The entry is cached under the uuid argument, not under the uuid of the returned entry.
        cacheEntry(uuid, e);
        return e;
    }

    public boolean updateEntry(UUID uuid) {
        return updateEntry(getEntry(uuid));
    }

    public boolean deleteEntry(PlayerEntry e) {
        return super.deleteEntry(e.getUuid(), e);
    }

}
