package pl.weldano.SVNInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RepositoryList {
	Logger logger = Logger.getLogger("svnindexer");
	


	/**
	 * Returns repository paths relative to directory, sorted, with "/" separators. For example,
	 * "/svn" with "/svn/a/b" gives "a/b". If the scan fails or finds nothing, repListFile is split
	 * on commas instead.
	 */
	public ArrayList<String> getDirectAccessRepositories(String directory){
		ArrayList<String> list = new ArrayList<String>();

		try {
			ArrayList<String> repositoriesList = getDirectAccessRepositoriesReq(directory);
			if (repositoriesList.size() <= 0)
				throw new Exception("Empty repositories list, made from 'directPath'");
			Collections.sort(repositoriesList);
			for (int i = 0; i < repositoriesList.size(); i++) {
				// Pattern.quote keeps backslashes in Windows paths literal.
				String repname = repositoriesList.get(i).replaceFirst(Pattern.quote(directory), "").trim();
				if (repname.startsWith("/") || repname.startsWith("\\"))
					repname = repname.substring(1).replace("\\", "/");
				else
					repname = repname.replace("\\", "/");

				list.add(repname.trim());
			}
			logger.info("Got " + list.size() + " repository names from 'directPath': " + directory);
			return list;
		} catch (Exception e) {
			// fall back to the comma-separated 'repListFile' property
			ConfigurationProvider prov = ConfigurationProvider.INSTANCE;
			try {
				String line = prov.getRepListFile();
				// Fallback entries are trimmed but not sorted. An unset repListFile yields an empty
				// list and a warning.
				String[] array = line.split(",");
				for (int i = 0; i < array.length; i++) {
					list.add(array[i].trim());
				}
			} catch (Exception ex) {

				if (prov.getRepListFile() != null)
					logger.warn("'repListFile' property isn't correctly set: '"+prov.getRepListFile()+"'");
				else
					logger.warn("'repListFile' property isn't set.");
			}
			if (list == null || list.size() == 0) {
				logger.warn("No repository name found from 'repListFile'"+
						((prov.getRepListFile()==null)?". ":": '"+prov.getRepListFile()+"'. ") + "New repositories will not be added to index.");
			} else {
				logger.info( list.size() + " repository names found from 'repListFile': '" + prov.getRepListFile() + "'");
			}
			return list;
		}
	}

	/**
	 * A folder is a repository if it holds a path ending in "format" and its own name is not
	 * "db". listFiles returns null for a non-directory, which throws here and triggers the
	 * caller's fallback.
	 */
	private ArrayList<String> getDirectAccessRepositoriesReq(String folder) {
		File sourceFiles = new File(folder);
		File[] fileList = sourceFiles.listFiles();
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0 ; i < fileList.length ; i++){ 
			if (fileList[i].isDirectory()){
				result.addAll( getDirectAccessRepositoriesReq(fileList[i].toString()));
			}
			if (fileList[i].isFile() && 
					fileList[i].toString().endsWith("format") && 
					!fileList[i].getParentFile().getName().equals("db") )
				result.add(fileList[i].getParent());
		}
		return result;
	}

}
