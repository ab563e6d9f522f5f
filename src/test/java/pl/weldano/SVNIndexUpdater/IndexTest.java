/*
 * Tests of Index.prepareIndex on a path that doesn't exist yet and on an index that already holds
 * a document and a leftover lock.
 */
package pl.weldano.SVNIndexUpdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createsFolderAndEmptyIndex() throws Exception {
		File dir = new File(folder.getRoot(), "a/b");
		// The folders a/b don't exist and the path ends with a separator; prepareIndex must create
		// them and an empty index there.
		new Index().prepareIndex(dir.getPath() + "/");
		assertTrue(IndexReader.indexExists(FSDirectory.open(dir)));
	}

	@Test
	public void keepsExistingIndexLeftWithItsLock() throws Exception {
		Directory directory = FSDirectory.open(folder.getRoot());
		IndexWriter writer = new IndexWriter(directory, new SimpleAnalyzer(), true, IndexWriter.MaxFieldLength.LIMITED);
		writer.addDocument(new Document());
		writer.close();
		// A stray write.lock file now lies beside a closed index that holds one document.
		new File(folder.getRoot(), IndexWriter.WRITE_LOCK_NAME).createNewFile();

		new Index().prepareIndex(folder.getRoot().getPath() + "/");
		// prepareIndex must clear the lock yet keep the one document rather than create the index
		// anew.
		assertFalse(IndexWriter.isLocked(directory));
		assertEquals(1, IndexReader.open(directory, true).numDocs());
	}
}
