/*
 * Tests of the defaults and the indexPath check of ConfigurationProviderSearch, and of how
 * RepositoryList finds repositories under a direct path or, when none are there, in the
 * repListFile setting of the shared INSTANCE.
 */
package pl.weldano.SVNInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.apache.lucene.search.BooleanQuery;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void givesDefaultsForMissingSettings() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("url", "file:///srv/svn/");
		ConfigurationProviderSearch configuration = new ConfigurationProviderSearch();
		configuration.getConfiguration(properties);
		assertEquals("IndexFiles/", configuration.getIndexPath());
		assertEquals(3000, configuration.getMaxClouseCount());
		// The clause count is also set on Lucene's static BooleanQuery limit, so it holds for
		// every later query in the same JVM.
		assertEquals(3000, BooleanQuery.getMaxClauseCount());
		assertEquals(10, configuration.getResultOnPage());
		assertFalse(configuration.isAuthorization());
		// Without settings of their own, the url regexp and its replacement both equal the url.
		assertEquals("file:///srv/svn/", configuration.getUrlRegexp());
		assertEquals("file:///srv/svn/", configuration.getUrlReplacement());
	}

	@Test
	public void refusesIndexPathWithoutTrailingSeparator() throws Exception {
		Properties properties = new Properties();
		// A trailing backslash is accepted as well as a slash; /var/index, with neither, must be
		// refused with a message naming the property.
		properties.setProperty("indexPath", "C:\\index\\");
		new ConfigurationProviderSearch().getConfiguration(properties);
		properties.setProperty("indexPath", "/var/index");
		try {
			new ConfigurationProviderSearch().getConfiguration(properties);
			fail();
		} catch (ConfProviderException e) {
			assertTrue(e.getMessage().contains("'indexPath'"));
		}
	}

	@Test
	public void findsRepositoriesUnderDirectPath() throws Exception {
		// A folder counts as a repository when it holds a format file directly or in db: b/c and
		// b/c/db give b/c once, x/mydb is kept, and plain, with only a readme, is skipped.
		for (String format : new String[] { "b/c/format", "b/c/db/format", "a/format", "x/mydb/format", "plain/readme" }) {
			new File(folder.getRoot(), format).getParentFile().mkdirs();
			new File(folder.getRoot(), format).createNewFile();
		}
		assertEquals(Arrays.asList("a", "b/c", "x/mydb"), new RepositoryList().getDirectAccessRepositories(folder.getRoot().getPath()));
	}

	@Test
	public void fallsBackToRepListFileWhenDirectPathHasNone() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("repListFile", "x,y/z");
		ConfigurationProvider.INSTANCE.getConfiguration(properties);
		// The temporary folder holds no repository, so the names are taken from the
		// comma-separated repListFile.
		assertEquals(Arrays.asList("x", "y/z"), new RepositoryList().getDirectAccessRepositories(folder.getRoot().getPath()));
		// INSTANCE is shared, so it is reset with empty properties; then nothing is found at all.
		ConfigurationProvider.INSTANCE.getConfiguration(new Properties());
		assertTrue(new RepositoryList().getDirectAccessRepositories(folder.getRoot().getPath()).isEmpty());
	}
}
