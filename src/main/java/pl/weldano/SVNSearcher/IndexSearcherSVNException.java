/*
 * Checked exception for search failures; the no-argument form uses a fixed default message.
 */
package pl.weldano.SVNSearcher;

public class IndexSearcherSVNException extends Exception{
	
	private static final long serialVersionUID = 1L;
	public IndexSearcherSVNException(){
		super("IndexSearcherException");
	}
	
	public IndexSearcherSVNException(String mesg){
		super(mesg);
	}

}
