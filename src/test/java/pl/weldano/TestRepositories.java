package pl.weldano;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.FSDirectory;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;

/**
 * Local Subversion repositories for the tests, made with SVNKit, and a look into the index.
 */
public class TestRepositories {

	/** Creates a repository in dir with the files given as pairs of path and text, each in a commit of its own. */
	public static void create(File dir, String... files) throws Exception {
		FSRepositoryFactory.setup();
		SVNRepositoryFactory.createLocalRepository(dir, true, false);
		// Each pair is one commit, so two files give revision 2.
		for (int i = 0; i < files.length; i += 2)
			commit(dir, files[i], files[i + 1].getBytes("UTF-8"));
	}

	/** Commits data to the path, adding the file and its folder when new; null data deletes the path. */
	public static void commit(File dir, String path, byte[] data) throws Exception {
		SVNRepository repository = SVNRepositoryFactory.create(SVNURL.fromFile(dir));
		// Only the last folder level is created; folders above it must already exist.
		String folder = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : null;
		// Revision -1 checks against the head.
		boolean newFolder = folder != null && repository.checkPath(folder, -1) == SVNNodeKind.NONE;
		boolean newFile = repository.checkPath(path, -1) == SVNNodeKind.NONE;
		ISVNEditor editor = repository.getCommitEditor("test", null);
		editor.openRoot(-1);
		if (newFolder)
			editor.addDir(folder, null, -1);
		if (data == null) {
			// Deleting leaves the folder in place.
			editor.deleteEntry(path, -1);
		} else {
			if (newFile)
				editor.addFile(path, null, -1);
			else
				editor.openFile(path, -1);
			editor.applyTextDelta(path, null);
			// With true, sendDelta returns the checksum that closeFile expects.
			editor.closeFile(path, new SVNDeltaGenerator().sendDelta(path, new ByteArrayInputStream(data), editor, true));
		}
		// Closes the added folder before the root, matching the order they were opened.
		if (newFolder)
			editor.closeDir();
		editor.closeDir();
		editor.closeEdit();
		repository.closeSession();
	}

	/** The values of the field returned of the documents which hold the term field:value, sorted. */
	public static ArrayList<String> search(String indexPath, String field, String value, String returned) throws Exception {
		Term term = new Term(field, value);
		IndexSearcher searcher = new IndexSearcher(FSDirectory.open(new File(indexPath)));
		ArrayList<String> result = new ArrayList<String>();
		// "*" matches every value of the field. At most 100 hits are read.
		for (ScoreDoc hit : searcher.search(value.equals("*") ? new WildcardQuery(term) : new TermQuery(term), 100).scoreDocs)
			result.add(searcher.doc(hit.doc).get(returned));
		searcher.close();
		// Sorted so the assertions do not depend on hit order.
		Collections.sort(result);
		return result;
	}
}
