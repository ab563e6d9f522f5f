package pl.weldano.SVNJni;

/**
 * Checked error thrown when the access of a user to documents can't be verified.
 */
public class AuhtorizationException extends Exception{
	
	/**
	 * Kept fixed, as the class declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
	
	public AuhtorizationException(String mesg){
		super(mesg);
	}

}
