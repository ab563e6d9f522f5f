package pl.weldano.SVNIndexUpdater;

import static org.junit.Assert.assertEquals;
import static pl.weldano.TestRepositories.create;
import static pl.weldano.TestRepositories.search;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void registersAndIndexesRepositoriesOfPropertiesFile() throws Exception {
		File svn = folder.newFolder("svn");
		create(new File(svn, "project"), "readme.txt", "hello indexer");
		String indexPath = folder.getRoot().getPath() + "/index/";
		File properties = folder.newFile("svnindexer.properties");
		FileWriter writer = new FileWriter(properties);
		writer.write("url=file://" + svn.getPath() + "/\ndirectPath=" + svn.getPath() + "\nindexPath=" + indexPath + "\n");
		writer.close();

		// No user or password is passed, so Main uses its defaults; the word indexer of readme.txt
		// must be found under the repository's url.
		Main.main(new String[] { properties.getPath() });
		assertEquals(Arrays.asList("file://" + svn.getPath() + "/project"), search(indexPath, "Body", "indexer", "Repository"));
	}
}
