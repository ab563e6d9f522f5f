/*
 * Access checker that grants everything: it returns the list it receives unfiltered, whatever the
 * login.
 */
package pl.weldano.SVNSearcher;

import java.util.ArrayList;

public class DocumentAccessCheckerNull implements DocumentAccessChecker {

	@Override
	public ArrayList<SearchResultEntry> checkDocuments(
			ArrayList<SearchResultEntry> documents, String login) {
		return documents;
	}
}
