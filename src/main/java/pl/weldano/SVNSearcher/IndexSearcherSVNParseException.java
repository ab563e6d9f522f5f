/*
 * Checked exception for query parse failures; without a message it carries
 * "IndexSearcherParseException".
 */
package pl.weldano.SVNSearcher;

public class IndexSearcherSVNParseException extends Exception{
	
	private static final long serialVersionUID = 1L;
	public IndexSearcherSVNParseException(){
		super("IndexSearcherParseException");
	}
	
	public IndexSearcherSVNParseException(String mesg){
		super(mesg);
	}

}
