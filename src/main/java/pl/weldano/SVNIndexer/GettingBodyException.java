package pl.weldano.SVNIndexer;

/**
 * Checked error of a file type parser that can't give the body of its data.
 */
public class GettingBodyException extends Exception{
	
	/**
	 * Kept fixed, as the class declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
	
	public GettingBodyException(String mesg){
		super(mesg);
	}

}
