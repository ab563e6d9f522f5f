package pl.weldano.SVNIndexer;

import java.io.IOException;
import java.util.Collection;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * <p>
 * Class which connects to a Subversion repository (file://, svn:// or http(s)://) as the given user and walks recursively
 * through a revision of it, telling a FinderFilesListener about each file and directory.</p>
 * 
 */
public class FinderFiles {

	static {
		FSRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		DAVRepositoryFactory.setup();
	}

	private String url;

	private String user;

	private String password;

	private SVNRepository repository;

	public FinderFiles(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Connects to the repository.
	 * 
	 * @return the head revision of the repository.
	 * @throws SVNException
	 *           if the url is wrong or the repository can't be reached.
	 */
	public long prepareConnection() throws SVNException {
		repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url));
		// A null password is passed on as a null character array.
		repository.setAuthenticationManager(BasicAuthenticationManager.newInstance(user, password != null ? password.toCharArray() : null));
		return repository.getLatestRevision();
	}

	public void closeConnection() {
		// prepareConnection must have run first, or repository is still null.
		repository.closeSession();
	}

	/**
	 * Walks the directory startPath ("" is the root) of the revision, calling getFileName of the listener for each file and
	 * getDirectoryName for each directory under it, with their paths in the repository.
	 */
	public void listEntries(String startPath, long revision, FinderFilesListener listener) throws ClassNotFoundException,
			IOException, SVNException {
		// startPath is passed unchanged to each listener call as the first argument.
		listEntries(startPath, startPath, revision, listener);
	}

	private void listEntries(String startPath, String path, long revision, FinderFilesListener listener)
			throws ClassNotFoundException, IOException, SVNException {
		@SuppressWarnings("unchecked")
		Collection<SVNDirEntry> entries = repository.getDir(path, revision, null, (Collection<SVNDirEntry>) null);
		for (SVNDirEntry entry : entries) {
			// At the root the name stands alone. Below it the path is joined: "docs" and
			// "note.txt" give "docs/note.txt".
			String entryPath = path.equals("") ? entry.getName() : path + "/" + entry.getName();
			if (entry.getKind() == SVNNodeKind.FILE) {
				// The walked revision is passed as text; entry.getRevision() is the revision the
				// file last changed in.
				listener.getFileName(startPath, entryPath, repository, entry.getSize(), Long.toString(revision), entry.getRevision());
			} else if (entry.getKind() == SVNNodeKind.DIR) {
				// Each directory is reported before its contents. Recursion depth equals folder
				// nesting, and node kinds other than file and directory are skipped.
				listener.getDirectoryName(startPath, entryPath, repository);
				listEntries(startPath, entryPath, revision, listener);
			}
		}
	}
}
