package pl.weldano.SVNIndexer;

import net.sf.jmimemagic.MagicException;
import net.sf.jmimemagic.MagicParseException;

/**
 * Interface used for Recognizing file type using Byte array data from repository file and file name.
 * 
 */
public interface FinderFileTypeInterface {

	/**
	 * This method use  FinderFileType to recognize type of file that is in given byte array and has a file name.
	 * 
	 * @param name of file
	 * @param in single dimension byte array
	 * @return types of recognized file
	 * @throws MagicParseException, MagicException
	 */
	
	public String[] recogniseFileType(String name, byte[] in) throws MagicParseException, MagicException;
}
