package pl.weldano.SVNIndexUpdater;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * <p>
 * Class which prepares and creates new index. This class contains tools which allow to check if there is any existed Lucene index
 * in preset directory and if not its allow to create new one.
 * 
 */
public class Index {

	private Directory directory;

	private Analyzer analyzer;

	private IndexWriter writer;
	
	Logger logger = Logger.getLogger("svnindexer");
	
	/**
	 * This method provide checking if there is any existed Lucene index in given path. If it can't find index it allows to create it in
	 * given path. An existing locked index is unlocked. At the end this method logs information about checking index.
	 * 
	 * @param indexPath
	 *          path to directory where it was or will be stored index.
	 * @throws IOException
	 *           if the directory or index can't be created or read.
	 */
	public void prepareIndex(String indexPath) throws IOException {
		// The path is used untrimmed here but trimmed in createNewIndex, so a path with
		// surrounding spaces opens two different directories.
		File dir = new File(indexPath);
		directory = FSDirectory.open(dir);
		if (dir.exists()) {
			if (IndexReader.indexExists(directory)) {
				logger.info("Existed index was found.");
				// A lock left by an earlier run that did not close its writer would make every
				// later IndexWriter fail, so it is cleared before use.
				if (IndexWriter.isLocked(directory)) {
					logger.info("Trying to unlock directory while preparingIndex...");
					IndexWriter.unlock(directory);
				}
			} else {
				logger.info("Existed index was not found. Creating new index ...");
				this.createNewIndex(indexPath);
			}
		} else {
			// mkdirs returns false on failure, which is turned into an IOException so the caller
			// never works on a directory that does not exist.
			if (!dir.mkdirs()) {
				throw new IOException("Couldent create directory in path: " + indexPath);
			} else {
				logger.info("Index directory was not found. Creating new index directory...");
				this.createNewIndex(indexPath);
			}
		}
	}

	/**
	 * This method is creating new empty Lucene index in given path. It also logs about creating index.
	 * 
	 * @param indexDirectory
	 *          is path to empty directory where index will be stored.
	 * @throws IOException
	 */
	private void createNewIndex(String indexDirectory) throws IOException {
		try {
			directory = FSDirectory.open(new File(indexDirectory.trim()));
			analyzer = new SimpleAnalyzer();
			// The true flag makes the writer create a new index, overwriting any index already in
			// the directory.
			writer = new IndexWriter(directory, analyzer, true, IndexWriter.MaxFieldLength.LIMITED);
		} finally {
			// The writer is optimized and closed in finally so that the write lock is released
			// even if a later step fails; writer stays null when the constructor threw.
			if (writer != null) {
				writer.optimize();
				writer.close();
				writer = null;
			}
		}
		logger.info("New empty index created.");
	}
}
