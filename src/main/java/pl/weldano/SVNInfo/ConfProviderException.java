package pl.weldano.SVNInfo;

/**
 * Checked error thrown when the search properties are set incorrectly.
 */
public class ConfProviderException extends Exception{
	
	/**
	 * Kept fixed, as the class declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
	
	public ConfProviderException(String mesg){
		super(mesg);
	}

}
