package de.evtetec.wildhunt.sql;

import de.evtetec.wildhunt.util.IniFile;

/** The class to save and access SQL configuration.
 */
public class SQLConfiguration extends IniFile {

    /**
     * Initialize a SQLConfiguration.
     * @param saveLocation The file to save the config in.
     */
	public SQLConfiguration(String saveLocation) {
        // Values already in the file are loaded first, so the defaults below only fill in missing
        // keys.
        super(saveLocation);
        addDefault("database_hostname", "localhost");
        addDefault("database_port", "3306");
        addDefault("database_databasename", "mcserver");
        addDefault("database_username", "root");
        addDefault("database_password", "psswd");
        // Each addDefault that adds a key already saves, so this writes the file once more even
        // when nothing changed.
        saveToFile();
	}
	
	/** Get the hostname of the current SQL-Configuration.
	 * @return The hostname e.g. localhost.
	 */
	public String getHostname() {
		return getProperty("database_hostname");
	}
	/** Get the port of the current SQL-Configuration.
	 * @return The port e.g. 3306.
	 */
	public String getPort() {
		// Kept as a string; it is inserted into the connection URL as text and never parsed.
		return getProperty("database_port");
	}
	/** Get the databasename of the current SQL-Configuration.
	 * @return The databasename e.g. mcserver.
	 */
	public String getDatabaseName() {
		return getProperty("database_databasename");
	}
	/** Get the username of the current SQL-Configuration.
	 * @return The username e.g. root.
	 */
	public String getUsername() {
		return getProperty("database_username");
	}
	/** Get the password of the current SQL-Configuration.
	 * @return The password e.g. psswd.
	 */
	public String getPassword() {
		return getProperty("database_password");
	}
}
