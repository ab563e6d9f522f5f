/*
 * Command-line start of the indexer. It fills the shared ConfigurationProvider.INSTANCE from the
 * properties file named by the first argument, then passes the configured index path, url and
 * direct path to an IndexRepositoryList, which registers and updates the repositories. A missing
 * argument, an unreadable file or rejected settings end the process with status 1 before any index
 * work.
 */
package pl.weldano.SVNIndexUpdater;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import pl.weldano.SVNInfo.ConfProviderException;
import pl.weldano.SVNInfo.ConfigurationProvider;
import pl.weldano.SVNInfo.ConfigurationProviderSearch;

/**
 * Starts the indexer: registers the repositories named by the properties file in the index, then updates the index.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: java -jar svnindexer-1.0.jar <properties file> [user] [password]");
			System.exit(1);
		}
		// Arguments are positional, so a password can only be given after a user; absent ones
		// become DEFAULT_USER and an empty password.
		String user = args.length > 1 ? args[1] : ConfigurationProviderSearch.DEFAULT_USER;
		String password = args.length > 2 ? args[2] : "";
		ConfigurationProvider configuration = ConfigurationProvider.INSTANCE;
		try (FileInputStream in = new FileInputStream(args[0])) {
			Properties properties = new Properties();
			properties.load(in);
			configuration.getConfiguration(properties);
		} catch (IOException | ConfProviderException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		// The same user and password serve both registration and the update.
		IndexRepositoryList list = new IndexRepositoryList(configuration.getIndexPath());
		list.setIndexRepository(configuration.getUrl(), user, password, configuration.getDirectPath());
		list.updateIndexedRepositories(user, password);
	}
}
