package pl.weldano.SVNSearcher;

/**
 * A single result of a search, passed through a DocumentAccessChecker.
 */
public class SearchResultEntry {
}
