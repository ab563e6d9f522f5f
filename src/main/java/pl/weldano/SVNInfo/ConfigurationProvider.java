package pl.weldano.SVNInfo;

/**
 * The one configuration of the program: the settings parsed by ConfigurationProviderSearch, shared through INSTANCE,
 * which the start fills from the properties file.
 */
public class ConfigurationProvider extends ConfigurationProviderSearch {

	/**
	 * Created at class load. Each getConfiguration call overwrites its settings for every reader.
	 */
	public static final ConfigurationProvider INSTANCE = new ConfigurationProvider();
}
