package pl.weldano.SVNIndexUpdater;

import static org.junit.Assert.assertEquals;
import static pl.weldano.TestRepositories.commit;
import static pl.weldano.TestRepositories.create;
import static pl.weldano.TestRepositories.search;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.weldano.SVNIndexer.ConfigReader;
import pl.weldano.SVNIndexer.FileIndex;
import pl.weldano.SVNInfo.ConfigurationProvider;

public class IndexRepositoryListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String directPath, url, indexPath;

	private IndexRepositoryList list;

	@Before
	public void makeRepositories() throws Exception {
		File svn = folder.newFolder("svn");
		directPath = svn.getPath();
		url = "file://" + directPath + "/";
		indexPath = folder.getRoot().getPath() + "/index/";
		create(new File(svn, "alpha"), "docs/note.txt", "the quick zebra", "docs/tool.bin", "\u0000\u0001\u0002\u00ff");
		create(new File(svn, "group/beta"), "Main.java", "class Giraffe {}");
		new File(svn, "plain").mkdir();
		list = new IndexRepositoryList(indexPath);
	}

	@Test
	public void registersEachRepositoryOnce() throws Exception {
		list.setIndexRepository(url, "anonymous", "", directPath);
		list.setIndexRepository(url, "anonymous", "", directPath);
		assertEquals(Arrays.asList(url + "alpha", url + "group/beta"), search(indexPath, "RepositoryName", "*", "RepositoryName"));
	}

	@Test(timeout = 30000)
	public void leavesRepositoryWithTwoEntriesAlone() throws Exception {
		list.setIndexRepository(url, "anonymous", "", directPath);
		FileIndex index = new FileIndex();
		index.prepareIndex(indexPath);
		index.addEntry(url + "alpha", null, 0L, false, null);
		index.optimize();
		list.setIndexRepository(url, "anonymous", "", directPath);
		assertEquals(Arrays.asList(url + "alpha", url + "alpha", url + "group/beta"),
				search(indexPath, "RepositoryName", "*", "RepositoryName"));
	}

	@Test
	public void updatesTheOthersWhenOneCannotBeReached() throws Exception {
		list.setIndexRepository(url, "anonymous", "", directPath);
		new File(directPath, "alpha").renameTo(new File(directPath, "gone"));
		list.updateIndexedRepositories("anonymous", "");
		assertEquals(Arrays.asList("Main.java"), search(indexPath, "Body", "giraffe", "Path"));
	}

	@Test
	public void skipsListedRepositoryThatCannotBeReached() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("repListFile", "missing, group/beta");
		ConfigurationProvider.INSTANCE.getConfiguration(properties);
		list.setIndexRepository(url, "anonymous", "", directPath + "/nowhere");
		assertEquals(Arrays.asList(url + "group/beta"), search(indexPath, "RepositoryName", "*", "RepositoryName"));
	}

	@Test
	public void indexesFilesToHeadAndAfterChanges() throws Exception {
		list.setIndexRepository(url, "anonymous", "", directPath);
		list.updateIndexedRepositories("anonymous", "");
		assertEquals(Arrays.asList("docs/note.txt"), search(indexPath, "Body", "zebra", "Path"));
		assertEquals(Arrays.asList("Main.java"), search(indexPath, "Body", "giraffe", "Path"));
		assertEquals(Arrays.asList(url + "alpha"), search(indexPath, "Path", "docs/tool.bin", "Repository"));
		assertEquals(Arrays.asList("2"), search(indexPath, "RepositoryName", url + "alpha", "Revision"));
		IndexUpdater updater = new IndexUpdater(indexPath, new ConfigReader().getConfig());
		assertEquals(0, updater.update(url + "alpha", "anonymous", ""));

		commit(new File(directPath, "alpha"), "docs/note.txt", "the slow tortoise".getBytes("UTF-8"));
		commit(new File(directPath, "alpha"), "docs/tool.bin", null);
		assertEquals(4, updater.update(url + "alpha", "anonymous", ""));
		assertEquals(Arrays.asList("docs/note.txt"), search(indexPath, "Body", "tortoise", "Path"));
		assertEquals(Collections.emptyList(), search(indexPath, "Body", "zebra", "Path"));
		assertEquals(Collections.emptyList(), search(indexPath, "Path", "docs/tool.bin", "Path"));
		assertEquals(Arrays.asList("4"), search(indexPath, "RepositoryName", url + "alpha", "Revision"));
	}
}
