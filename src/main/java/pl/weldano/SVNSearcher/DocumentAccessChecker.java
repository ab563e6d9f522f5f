package pl.weldano.SVNSearcher;

import java.util.ArrayList;

import pl.weldano.SVNJni.AuhtorizationException;

/**
 * Implementations return only the documents the given login may access.
 */
public interface DocumentAccessChecker {
/**
 * Verify documents access to user login
 * @return list of documents accordance with rules 
 * @throws AuhtorizationException
 */
public ArrayList<SearchResultEntry> checkDocuments(ArrayList<SearchResultEntry> documents, String login ) throws AuhtorizationException;
}
