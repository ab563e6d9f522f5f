package pl.weldano.SVNIndexUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.sf.jmimemagic.MagicException;
import net.sf.jmimemagic.MagicParseException;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

import pl.weldano.SVNIndexer.AbstractIndexedFileType;
import pl.weldano.SVNIndexer.ConfigReader;
import pl.weldano.SVNIndexer.FileIndex;
import pl.weldano.SVNIndexer.FinderFiles;
import pl.weldano.SVNIndexer.FinderFilesListener;
import pl.weldano.SVNIndexer.GettingBodyException;
import pl.weldano.SVNIndexer.LoaderFinderFTypeClass;

/**
 * <p>
 * Class which indexes a repository to its head revision. Each file of the head gets a document with the text which the
 * parser mapped in config.xml to the file's type gives; the repository's entry keeps the revision it was indexed to.</p>
 * 
 */
public class IndexUpdater implements FinderFilesListener {

	private String indexPath;

	private HashMap<String, String> config;

	private FileIndex index;

	private String repositoryName;

	private long revision;

	private Logger logger = Logger.getLogger("svnindexer");

	/**
	 * @throws ClassNotFoundException
	 *           if the recognizer class named in config.xml can't be loaded.
	 */
	public IndexUpdater(String indexPath, HashMap<String, String> config) throws ClassNotFoundException {
		this.indexPath = indexPath;
		this.config = config;
		// The recognizer is loaded here so that FOUND_CLASS is set before getFileName uses it, and
		// a wrong config.xml fails at construction.
		LoaderFinderFTypeClass.loadClass(ConfigReader.RECOGNIZER_CLASS);
	}

	/**
	 * Indexes all files of the repository anew when its head revision is newer than the revision kept on its entry.
	 * 
	 * @return the head revision which the repository was indexed to, or 0 if nothing was new.
	 */
	public long update(String repositoryName, String user, String password) throws SVNException, ClassNotFoundException,
			IOException {
		// A repository without an entry counts as revision 0, so any head of 1 or more is indexed.
		long indexedRevision = getIndexedRevision(repositoryName);
		FinderFiles finder = new FinderFiles(repositoryName, user, password);
		long head = finder.prepareConnection();
		try {
			// Also returns 0 when the head equals the kept revision, so 0 means nothing new, not
			// revision 0.
			if (head <= indexedRevision) {
				logger.info("Repository " + repositoryName + " has nothing new after revision " + indexedRevision + ".");
				return 0;
			}
			this.repositoryName = repositoryName;
			// getFileName reads this field, so every file is fetched at this one head revision.
			revision = head;
			index = new FileIndex();
			index.prepareIndex(indexPath);
			try {
				// Documents of all files are removed first, so files deleted since the last run
				// leave no document.
				index.deleteFiles(repositoryName);
				finder.listEntries("", head, this);
				// Only reached when the walk succeeds. Otherwise the entry keeps the older
				// revision and a later run indexes the repository again.
				index.addEntry(repositoryName, null, head, true, null);
			} finally {
				// Runs even when the walk throws, so the writer is closed and its lock freed.
				index.optimize();
			}
			return head;
		} finally {
			// Also runs on the early return of 0, so every opened session is closed.
			finder.closeConnection();
		}
	}

	private long getIndexedRevision(String repositoryName) throws IOException {
		// The index must already exist at indexPath for this searcher to open.
		IndexSearcher searcher = new IndexSearcher(FSDirectory.open(new File(indexPath)));
		try {
			TopDocs hits = searcher.search(new TermQuery(new Term("RepositoryName", repositoryName)), 1);
			if (hits.totalHits == 0)
				return 0;
			// Revision is stored as decimal text by FileIndex.addEntry.
			return Long.parseLong(searcher.doc(hits.scoreDocs[0].doc).get("Revision"));
		} finally {
			searcher.close();
		}
	}

	@Override
	public void getFileName(String startPath, String fileName, SVNRepository repository, long fileLength, String fileRevision,
			long fileRealRevision) throws ClassNotFoundException, IOException, SVNException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole file is held in memory.
		repository.getFile(fileName, revision, null, out);
		byte[] data = out.toByteArray();
		String body = null;
		try {
			// Types are tried in the order the recognizer gives them, and the first one with a
			// mapped parser gives the body.
			for (String type : LoaderFinderFTypeClass.FOUND_CLASS.recogniseFileType(fileName, data)) {
				AbstractIndexedFileType fileType = AbstractIndexedFileType.getIndexedFileType(type, fileName, config);
				if (fileType != null) {
					fileType.setData(data);
					body = fileType.getBody();
					break;
				}
			}
		} catch (MagicParseException e) {
			logger.warn("Type of file " + fileName + " not recognised: " + e.getMessage());
		} catch (MagicException e) {
			logger.warn("Type of file " + fileName + " not recognised: " + e.getMessage());
		} catch (GettingBodyException e) {
			logger.warn("File " + fileName + " indexed without text: " + e.getMessage());
		}
		// fileRealRevision is the revision the file last changed in, which may be lower than the
		// head.
		index.addEntry(repositoryName, fileName, fileRealRevision, false, body);
	}

	@Override
	public void getDirectoryName(String startPath, String directoryName, SVNRepository repository) {
		// a directory has no document of its own
	}
}
