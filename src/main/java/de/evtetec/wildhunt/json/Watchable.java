package de.evtetec.wildhunt.json;

import com.google.gson.Gson;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.entity.LivingEntity;

/**
 * You can watch always a dead animal.
 * So you can use Watchable to create static .json file for each entity
 * The class can get and set values for each entity
 */
public class Watchable {

    /**
     * Static and reassigned on every getDataFolder call, so it always points at the plugin data
     * folder plus "data".
     */
    private static File dataFolder;
    private Gson gson = new Gson();
    private File watchableFile;

    /**
     * An Entity can be watched!
     * If the watchable is not existing, it will create a new file (watchableFile).
     *
     * @param entity LivingEntity has a UUID, and if it is not found in dataDir, the .json file will be created
     */
    public Watchable(LivingEntity entity) {
        // One file per entity, named by its UUID, e.g. "<uuid>.json" in the data folder.
        watchableFile = new File(getDataFolder().getAbsolutePath() + File.separator + entity.getUniqueId() + ".json");
        if (!watchableFile.exists()) {
            try {
                // False means the file could not be created; this is only logged, and the instance
                // keeps the path either way.
                if (!watchableFile.createNewFile()) {
                    throw new IOException("Watchable couldnt be created. Please check your permissions and security on your server.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a Watchable with UUID. You need to make sure
     * that the data for the UUID really exists, otherwise no file is set.
     *
     * @param uuid UUID of the entity you want to watch
     */
    public Watchable(UUID uuid) {
        // Without an existing file, watchableFile stays null, so setData, getData and delete on
        // this instance fail.
        if (existsData(uuid)) {
            watchableFile = new File(getDataFolder().getAbsolutePath() + File.separator + uuid + ".json");
        }
    }

    /**
     * Checks if the .json file for the specific entity exists. If it exists you can watch the entity!
     *
     * @param uuid UUID of the entity
     * @return Returns if the entity exists, so if you can watch it.
     */
    public static boolean existsData(UUID uuid) {
        File file = new File(getDataFolder().getAbsolutePath() + File.separator + uuid + ".json");
        return file.exists();
    }

    /**
     * Sets for the watchable file with the instance the specific values
     * in HuntedDataObject.class
     *
     * @param object HuntedDataObject which is filled with the right specific values
     */
    public void setData(HuntedDataObject object) {
        try {
            // Each call replaces the whole file with the serialized object.
            String json = gson.toJson(object);
            FileWriter fstream = new FileWriter(watchableFile);
            fstream.write(json);
            fstream.flush();
            fstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the HuntedDataObject which has the specific values
     * which are set with setData()
     *
     * @return The instance of HunteDataObject
     */
    public HuntedDataObject getData() {
        try (FileReader reader = new FileReader(watchableFile.getAbsolutePath())) { // returns the HuntedDataObject of the existing animal
            // A file created empty by the constructor yields null here, the same result as a read
            // error.
            return gson.fromJson(reader, HuntedDataObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the file/ data of the specific Watchable
     */
    public void delete() {
        // A failed delete is only logged; the caller cannot tell it from success.
        if (!watchableFile.delete()) {
            try {
                throw new IOException("Could not delete watchable.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file of the specific watchable
     *
     * @return file of watchable
     */
    public File getWatchableFile() {
        return watchableFile;
    }

    /**
     * Getter for dataFolder
     *
     * @return returns the dataFolder which is for all watchable .json files
     */
    public static File getDataFolder() {
        // Runs on every access, so the folder is recreated if it was removed while the server
        // runs.
        createFolderIfNotExists();
        return dataFolder;
    }

    /**
     * Creates folder if not exists.
     * Data Folder is for all watchables
     */
    private static void createFolderIfNotExists() { // data folder is for all watchables
        dataFolder = new File(WildHunt.getInstance().getDataFolder().getAbsolutePath() + File.separator + "data" + File.separator);
        if (!dataFolder.exists() && !dataFolder.mkdirs()) {
            try {
                throw new IOException("Error: DataFolder cannot be created.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
