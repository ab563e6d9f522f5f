package pl.weldano.SVNIndexer;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.FSDirectory;

import pl.weldano.SVNIndexUpdater.Index;

/**
 * <p>
 * Class which writes entries to the Lucene index prepared by prepareIndex: the entry of a repository (field RepositoryName) or
 * the document of a file in it (fields Repository, Path and Body). Both keep a Revision. A repository's entry is committed
 * before addEntry returns, the rest when optimize ends writing and frees the index for the next writer.</p>
 * 
 */
public class FileIndex extends Index {

	private String indexPath;

	private IndexWriter writer;

	@Override
	public void prepareIndex(String indexPath) throws IOException {
		// The parent sets up the index, and getWriter relies on it existing, since it opens with
		// create false.
		super.prepareIndex(indexPath);
		this.indexPath = indexPath;
	}

	/**
	 * Adds the entry of a repository, committed at once, or of a file when filePath is given.
	 * 
	 * @param repositoryName
	 *          url of the repository.
	 * @param filePath
	 *          path of the file in the repository, or null for the repository's own entry.
	 * @param revision
	 *          revision which the repository is indexed to, or the revision of the file.
	 * @param replace
	 *          if the repository's entry already in the index is removed first.
	 * @param body
	 *          text of the file, or null if there is none.
	 * @throws IOException
	 */
	public void addEntry(String repositoryName, String filePath, long revision, boolean replace, String body) throws IOException {
		Document document = new Document();
		if (filePath == null) {
			document.add(new Field("RepositoryName", repositoryName, Field.Store.YES, Field.Index.NOT_ANALYZED));
			// The old entry is deleted in the same commit that adds the new one, so readers never
			// see the repository without an entry.
			if (replace)
				getWriter().deleteDocuments(new Term("RepositoryName", repositoryName));
		} else {
			// Untokenized, so deleteFiles and exact Path lookups match the whole value.
			document.add(new Field("Repository", repositoryName, Field.Store.YES, Field.Index.NOT_ANALYZED));
			document.add(new Field("Path", filePath, Field.Store.YES, Field.Index.NOT_ANALYZED));
			// The body is searchable but not stored. With null body the document is found only by
			// Repository and Path.
			if (body != null)
				document.add(new Field("Body", body, Field.Store.NO, Field.Index.ANALYZED));
		}
		// Kept as decimal text; IndexUpdater parses it back with Long.parseLong.
		document.add(new Field("Revision", Long.toString(revision), Field.Store.YES, Field.Index.NOT_ANALYZED));
		getWriter().addDocument(document);
		// A repository's entry is committed at once; file documents wait for optimize.
		if (filePath == null)
			writer.commit();
	}

	/**
	 * Removes the documents of all files of the repository.
	 */
	public void deleteFiles(String repositoryName) throws IOException {
		getWriter().deleteDocuments(new Term("Repository", repositoryName));
	}

	/**
	 * Optimizes the index and closes the writer, which commits what was written and frees the index lock.
	 */
	public void optimize() throws IOException {
		getWriter().optimize();
		writer.close();
		// Cleared so the next write opens a new writer on the same path.
		writer = null;
	}

	private IndexWriter getWriter() throws IOException {
		// Opened lazily and never creates the index. SimpleAnalyzer lower-cases and splits on
		// non-letters, so "Giraffe" is found as "giraffe".
		if (writer == null)
			writer = new IndexWriter(FSDirectory.open(new File(indexPath)), new SimpleAnalyzer(), false,
					IndexWriter.MaxFieldLength.UNLIMITED);
		return writer;
	}
}
