/*
 * Checks that the null access checker gives back the very list it was passed, unfiltered, for the
 * user anonymous.
 */
package pl.weldano.SVNSearcher;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class DocumentAccessCheckerNullTest {

	@Test
	public void letsEveryDocumentThrough() throws Exception {
		ArrayList<SearchResultEntry> documents = new ArrayList<SearchResultEntry>();
		documents.add(new SearchResultEntry());
		DocumentAccessChecker checker = new DocumentAccessCheckerNull();
		assertSame(documents, checker.checkDocuments(documents, "anonymous"));
	}
}
