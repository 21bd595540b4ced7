package de.evtetec.wildhunt.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/** Utility-class to access, save and load configuration files easily.
 */
public class IniFile extends Properties {

	private static final long serialVersionUID = -5768198804690464775L;
	private File saveLocation;

    /** Creates an Ini-File with a File as saving-location.
     * @param saveLocation The location, where the File will be saved.
     */
	public IniFile(File saveLocation) {
		// Loading happens before the field is set, so loadFromFile must not depend on
		// saveLocation.
		if(saveLocation.exists())
			loadFromFile(saveLocation);
		this.saveLocation = saveLocation;
	}

    /** Creates an Ini-File with a String as saving-location.
     * @param saveLocation The location, where the File will be saved.
     */
	public IniFile(String saveLocation) {
		this(new File(saveLocation));
	}

    /** Adds a default-value for an entry.
     * @param key The key to add the value for.
     * @param value The default-value of the key. Will be added only if the key doesn't exist already.
     */
	public void addDefault(String key, String value) {
		// Existing values are never overwritten, so edits made in the file survive restarts.
		if(!containsKey(key)) {
			setProperty(key, value);
			saveToFile();
		}
	}

    /** Saves the current IniFile to the saving-location.
     */
	public void saveToFile() {
		FileWriter writer = null;
		try {
			if(!saveLocation.exists())
				saveLocation.createNewFile();
			// FileWriter truncates the file, so every save rewrites all properties and drops
			// comments that were in the file.
			writer = new FileWriter(saveLocation);
			store(writer, "");
		} catch (IOException e) {
		} finally {
			try {
				// When the writer was never created, close throws a NullPointerException, and the
				// empty catch swallows it as well.
				writer.close();
			} catch (Exception e) {
			}
		}
	}

    /** Loads a file to the IniFile.
     * @param f The File fo load.
     */
	public void loadFromFile(File f) {
		// Clearing first makes the file contents fully replace the current properties instead of
		// merging with them.
		this.clear();
		FileReader reader = null;
		try {
			reader = new FileReader(f);
			load(reader);
		} catch (IOException e) {
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
	}

    /** Sets an integer as value.
     * @param property The property to set.
     * @param i The value of the Integer.
     */
	public void setInt(String property, int i) {
		setProperty(property, i + "");
	}

    /** Gets an integer value.
     * @param property The key of which the value has to be gotten.
     * @return The value parsed as an integer.
     */
	public int getInt(String property) {
		// Throws NumberFormatException if the key is missing or its value is not an integer.
		return Integer.parseInt(getProperty(property));
	}

    /** Sets a long as value.
     * @param property The property to set.
     * @param i The value of the Long.
     */
	public void setLong(String property, long i) {
		setProperty(property, i + "");
	}

    /** Gets an long value.
     * @param property The key of which the value has to be gotten.
     * @return The value parsed as an long.
     */
	public long getLong(String property) {
		return Long.parseLong(getProperty(property));
	}

    /** Gets a boolean value. This method is case-insensitive.
     * @param property The key of which the value has to be gotten.
     * @return True if the value is "true", otherwise false.
     */
	public boolean getBoolean(String property) {
		// Throws a NullPointerException when the key is missing instead of returning false.
		return getProperty(property).equalsIgnoreCase("true");
	}

}
