package pl.weldano.SVNIndexer;

/**
 * Checked error thrown when config.xml can't be read or parsed.
 */
public class ConfigReaderException extends Exception{
	
	/**
	 * Kept fixed, as the class declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
	
	public ConfigReaderException(String mesg){
		super(mesg);
	}

}
