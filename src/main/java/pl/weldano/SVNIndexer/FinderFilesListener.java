package pl.weldano.SVNIndexer;

import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * <p>
 * This interface allows to operate on each node that is in repository.
 *
 */
public interface FinderFilesListener {
	
	/**
	 * Method which have implementation that allows to operate on each file which exist in specified directory to analyze
	 * @param startPath is path to directory which was startely analized 
	 * @param fileName wich was found by recursive method (for each file exists)
	 * @param repository is ancestor of the fileName if there is need to find attributies od file 
	 * @throws SVNException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public void getFileName(String startPath, String fileName, SVNRepository repository, long fileLength, String fileRevision, long fileRealRevision) throws ClassNotFoundException, IOException, SVNException;
	
	/**
	 * Method which have implementation that allows to operate on each directory which exist in specified directory to analyze 
	 * @param startPath is path to directory which was startely analized 
	 * @param directoryName wich was found by recursive method (for each file exists)
	 * @param repository is ancestor of the fileName if there is need to find attributies od file 
	 */
	public void getDirectoryName(String startPath, String directoryName, SVNRepository repository);
}
