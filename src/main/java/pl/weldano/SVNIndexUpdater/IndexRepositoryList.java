package pl.weldano.SVNIndexUpdater;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.FSDirectory;
import org.tmatesoft.svn.core.SVNException;

import pl.weldano.SVNIndexer.ConfigReader;
import pl.weldano.SVNIndexer.ConfigReaderException;
import pl.weldano.SVNIndexer.FileIndex;
import pl.weldano.SVNIndexer.FinderFiles;
import pl.weldano.SVNInfo.RepositoryList;

/**
 * <p>
 * Clas which provide to update repositories stored in Lucene index.</p>
 * 
 */
public class IndexRepositoryList {
	private String indexPath;

	private IndexUpdater updater;

	private FileIndex index;

	private FinderFiles finder;

	private Logger logger = Logger.getLogger("svnindexer");
	
	IndexSearcher indexSearcher = null;

	public IndexRepositoryList(String indexPath) {
		this.indexPath = indexPath.trim();
	}

	/**
	 * This method is getting list of indexed repository names and path to it. It uses IndexSearcher class to find it in Lucene index, and
	 * using TopDocs for limit a search to 1000 results.
	 * 
	 * @return TopDocs, that has list of repository names and it's path.
	 * @throws IOException
	 * @see org.apache.lucene.search.TopDocs
	 */
	private TopDocs getIndexedRepository() throws IOException {
		try {
			// The searcher is kept in a field because updateIndexedRepositories reads documents
			// from it after this returns and closes it there.
			indexSearcher = new IndexSearcher(FSDirectory.open(new File(indexPath)));
			Query query = new WildcardQuery(new Term("RepositoryName", "*"));
			// At most 1000 documents are returned, while totalHits may be larger.
			TopDocs hits = indexSearcher.search(query, 1000);
			System.out.println("hits " + hits.totalHits);
			return hits;
		} catch (IOException e) {
			if (indexSearcher != null)
				indexSearcher.close();
			throw e;
		}
	}

	/**
	 * <p>This method is getting list of indexed repository which have to be updated. Its getting from
	 * Lucene index and updates it one by one.</p>
	 * 
	 * @param user
	 *          name, which sets to login in SVN server.
	 * @param password
	 *          to SVN server.
	 * @throws IOException
	 * @throws ConfigReaderException
	 * @throws ClassNotFoundException
	 * @see org.apache.lucene.search.TopDocs
	 */
	public void updateIndexedRepositories(String user, String password) throws IOException, ConfigReaderException,
			ClassNotFoundException {
		ConfigReader configReader = new ConfigReader();
		HashMap<String, String> config = configReader.getConfig();
		updater = new IndexUpdater(indexPath, config);
		TopDocs repositoryList = getIndexedRepository();
		logger.info("SVNIndexer has " + repositoryList.totalHits + " repository(ies) in index to update.");
		int iddoc = 0;
		try {
			for (int i = 0; i < repositoryList.scoreDocs.length; i++) {
				iddoc = repositoryList.scoreDocs[i].doc;
				logger.info("Starting indexing repository: " + indexSearcher.doc(iddoc).get("RepositoryName"));
				try {
					long result = updater.update(indexSearcher.doc(iddoc).get("RepositoryName"), user, password);
					// A result of 0 or -1 is not logged as an indexed revision.
					if (result != 0 && result != -1)
						logger.info("Repository " + indexSearcher.doc(iddoc).get("RepositoryName") + " indexed to revision: " + result);
				} catch (SVNException e) {
					logger.fatal("Repository: " + indexSearcher.doc(iddoc).get("RepositoryName") + " not updated: " + e.getMessage());
				}
			}
		} catch (BooleanQuery.TooManyClauses e) {
			logger.error("Repository: " + indexSearcher.doc(iddoc).get("RepositoryName") + " not updated: "
					+ "SVNIndexer configuration isn't prepared for this amount of clauses.\n "
					+ "Increas 'maxClouseCount' property in your properties file");
		} finally {
			if (indexSearcher != null)
				indexSearcher.close();
		}	
	}

	/**
	 * Method which set information about repository names and url to index, to it cannot be done with incrementaly. It gets the
	 * list of repositories using direct access function. After getting this informations it set
	 * theme in lucene index, if they wasn't before. At the end this method optimizes the index.
	 * 
	 * @param url
	 *          is specified path in repository.
	 * @param directPath
	 *          is path to repositories on server.
	 * @param user
	 *          name, which sets to login in SVN server.
	 * @param password
	 *          to SVN server.
	 * @throws IOException
	 */
	public void setIndexRepository(String url, String user, String password, String directPath) throws IOException {
		TopDocs hits = null;
		RepositoryList list = new RepositoryList();
		ArrayList<String> repList = list.getDirectAccessRepositories(directPath);
		index = new FileIndex();
		index.prepareIndex(indexPath);
		try {
			while (!repList.isEmpty()) {
				logger.debug("Set repository to index");
				// A new searcher is opened on every pass so that it sees entries added to the
				// index by earlier passes.
				indexSearcher = new IndexSearcher(FSDirectory.open(new File(indexPath)));
				// When the entry starts with directPath that prefix is stripped, giving the name
				// relative to url; e.g. directPath "/svn" and "/svn/proj" give "/proj".
				String name =  directPath!=null && repList.get(0).startsWith(directPath) ?  repList.get(0).substring(directPath.length()) : repList.get(0);
				Query query = new TermQuery(new Term("RepositoryName", url + name.trim()));
				hits = indexSearcher.search(query, 1000);
				System.out.println("totalhits " + hits.totalHits);
				if (hits.totalHits < 1) {
					long revResult = -1;
					try {
						logger.info("Repository: " + url + name+" was not before in index.");
						finder = new FinderFiles(url + name.trim(), user, password);
						revResult = finder.prepareConnection();
						index.addEntry(url + name.trim(), null, 0L, false, null);
						// Each branch removes the head of the list, which is what makes the while
						// loop end.
						repList.remove(0);
					} catch (SVNException e) {
						logger.error("Problem with connecting to repository: " + e.getMessage());
						// A repository that cannot be reached is dropped from the list so it is
						// not retried forever.
						logger.warn("Repository: '" + repList.remove(0) + "' isn't added to index");
					} finally {
						// A revision of -1 means prepareConnection did not complete, so there is
						// no connection to close.
						if (finder != null && revResult != -1) {
							finder.closeConnection();
						}
					}
				} else {
					logger.info("Repository: " + url + name+" was in index.");
					repList.remove(0);
				}
				if (indexSearcher != null){
					indexSearcher.close();
					indexSearcher = null;
				}
			}
			logger.info("Ended checking repository list.");
		} finally {
			if (indexSearcher != null){
				indexSearcher.close();
				indexSearcher = null;
			}
			if (index != null){
				logger.info("Optimalizing index after add information about repos names and urls...");
				// Optimizing runs in finally, so it happens even when the loop ended on an
				// IOException.
				index.optimize();
			}
		}
	}
}
