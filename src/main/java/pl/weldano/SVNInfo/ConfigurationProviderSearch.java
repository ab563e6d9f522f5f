/*
 * Loads search settings from a Properties object into instance fields, fills in defaults for
 * absent keys, and exposes the values through getters. getConfiguration has to run before the
 * getters, because getUrl, getAccess and getIndexPath call trim on their fields. Besides storing
 * values, it raises Lucene's global BooleanQuery clause limit. A separate static Properties holder
 * is shared by all instances and is used only by setProperties and getProperties.
 */
package pl.weldano.SVNInfo;

import java.util.Properties;

import org.apache.lucene.search.BooleanQuery;

/** 
 * Class responsible for parsing search properties  
 * */
public class ConfigurationProviderSearch{
	public static String DEFAULT_USER = "anonymous";
	/**
	 * Static, so one value serves every instance, and getConfiguration never fills it.
	 */
	private static Properties properties;
	
	private String url;
	
	private String directPath;
	private String indexPath, access, scriptPath, repListFile, urlRegexp, urlReplacement;
	private int maxClouseCount, resultOnPage;
	private boolean authorization;

			
	public String getRepListFile(){
		return repListFile;
	}
	public int getResultOnPage(){
		return resultOnPage;
	}
	public boolean isAuthorization() {
		return authorization;
	}  
	public String getScriptPath(){
		if (scriptPath != null)
			return scriptPath.trim();
		return "";
	}
	public String getAccess(){
		return access.trim();
	}
	public int getMaxClouseCount(){
		return maxClouseCount;
	}
	public String getIndexPath(){
		return indexPath.trim();
	}
	public String getDirectPath(){
		// Unlike getScriptPath, an unset directPath returns null rather than an empty string.
		if (directPath != null)
			return directPath.trim();
		return directPath;
	}
	public String getUrl(){
		return url.trim();
	}
	public String getUrlRegexp(){
		return urlRegexp;
	}
	public String getUrlReplacement(){
		return urlReplacement;
	}
	
	public void getConfiguration(Properties prop) throws ConfProviderException{
		url = prop.getProperty("url");
		repListFile = prop.getProperty("repListFile");
		access = prop.getProperty("access");
		directPath = prop.getProperty("directPath");
		indexPath = prop.getProperty("indexPath");
		
		// The default applies only when the key is absent. A set value must end in a slash or
		// backslash after trimming, so "idx/" passes and "idx" throws.
		if (indexPath == null)
			indexPath = "IndexFiles/";
		else if (!indexPath.trim().endsWith("/") && (!indexPath.trim().endsWith("\\")))
			throw new ConfProviderException("Incorrect syntax in "+ 
				" -  check 'indexPath', make sure it end \"/\" or with \"\\\\\" ");
			
		if (prop.getProperty("maxClouseCount") == null)
			maxClouseCount = 3000;
		else
			maxClouseCount = Integer.parseInt( prop.getProperty("maxClouseCount") );
		if (prop.getProperty("resultOnPage") == null)
			resultOnPage = 10;
		else
			resultOnPage = Integer.parseInt( prop.getProperty("resultOnPage") );
		if (prop.getProperty("authorization") == null)
			authorization = false;
		else
			authorization = Boolean.parseBoolean( prop.getProperty("authorization") );
		// This is a static Lucene setting, so it affects every BooleanQuery in the process.
		BooleanQuery.setMaxClauseCount(maxClouseCount);
		urlRegexp = prop.getProperty("urlRegexp");
		// Both URL rewrite values fall back to the raw, untrimmed url.
		if (urlRegexp == null)
			urlRegexp = url;
		urlReplacement = prop.getProperty("urlReplacement");
		if (urlReplacement == null)
			urlReplacement = url;
	}
	
	
	public Properties getProperties(){
		return properties;
	}
	public static void setProperties(Properties properties) {
		ConfigurationProviderSearch.properties = properties;
	}
}
