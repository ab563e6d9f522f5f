/*
 * Loads a finder class named in the configuration by reflection, creates it through its public
 * no-argument constructor and keeps the instance in a static field. Every failure is raised as
 * ClassNotFoundException that points to the config file: an empty name, a missing class, a failing
 * constructor, or a class not implementing FinderFileTypeInterface. FOUND_CLASS stays null until a
 * load succeeds.
 */
package pl.weldano.SVNIndexer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * class that load class using configuration xml file 
 *
 */
public class LoaderFinderFTypeClass {
	
	/**
	 * Holds the last instance loaded successfully; a later failed load leaves the earlier value in
	 * place.
	 */
	public static FinderFileTypeInterface FOUND_CLASS;
	
	/**
	 * <p>Method which load class from provided string read from config.xml</p>
	 * 
	 * @param className class fully qualified name 
	 * @throws ClassNotFoundException if className is null, cannot find class by its name, className isn't type of FinderFileTypeInterface
	 */
	public static void loadClass(String className) throws ClassNotFoundException{
		if (className!=null && !className.equals("")){
			Class<?> finderTypeClass=null;
			try {
				finderTypeClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new ClassNotFoundException("Coulden't find class for FinderFileType: "+className+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE+" "+e.getMessage(), e);
			}
			Object fileHandler=null;
			for (@SuppressWarnings("rawtypes") Constructor c : finderTypeClass.getConstructors()){
				Class[] p = c.getParameterTypes();
				// Only public constructors are checked, and the first one with no parameters is
				// used before the loop breaks. If there is none, fileHandler stays null and fails
				// the instanceof check below.
				if (p.length==0 ){
					try {
						fileHandler = c.newInstance();
					} catch (InstantiationException e) {
						throw new ClassNotFoundException("Coulden't find class for FinderFileType: "+className+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE+" "+e.getMessage(), e);
					} catch (IllegalAccessException e) {
						throw new ClassNotFoundException("Coulden't find class for FinderFileType: "+className+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE+" "+e.getMessage(), e);
					} catch (IllegalArgumentException e) {
						throw new ClassNotFoundException("Coulden't find class for FinderFileType: "+className+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE+" "+e.getMessage(), e);
					} catch (InvocationTargetException e) {
						throw new ClassNotFoundException("Coulden't find class for FinderFileType: "+className+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE+" "+e.getMessage(), e);
					}
					break;
				}
			}
			if (fileHandler instanceof FinderFileTypeInterface){
				FOUND_CLASS  = (FinderFileTypeInterface)fileHandler;
			} else {
				throw new ClassNotFoundException("Class: "+ className+", "+"is not implementation of pl.weldano.SVNIndexer.FinderFileTypeInterface, "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
			}
		} else {
			// Reached for a null or empty class name.
			throw new ClassNotFoundException("No class name was found, check your configuration in "+ConfigReader.CONFIG_XML_FILE);
		}
	}
}
