package pl.weldano.SVNIndexer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * <p>
 * Base class of file type parsers. It creates and returns the AbstractIndexedFileType implementation mapped to a file type
 * in CONFIG_XML_FILE file, which then gets from indexing document possible body to index.</p>
 * <p>
 * If user wants to use his own type (class) to indexing this class must implement method getBody and have a public constructor
 * taking the file path.</p>
 * 
 */
public abstract class AbstractIndexedFileType {

	/**
	 * Path to file with type to parsing
	 */
	protected String filePath;

	/**
	 * Stream of bytes to parsing
	 */
	protected byte[] data;

	/**
	 * Current config readed from config.xml
	 */
	protected static HashMap<String, String> config;

	/**
	 * Public constructor which assign filePath by parameter to created object
	 * @param filePath path to file with type to parsing
	 */
	public AbstractIndexedFileType(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * This method return single string which is body of file (parsed byte stream)
	 */
	public abstract String getBody() throws GettingBodyException, ClassNotFoundException, IOException ;

	/**
	 * Public method which sets byte stream to parse.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * This method return a AbstractIndexedFileType object used to parse stream bytes, depending on the type parameter
	 * @param type by which object was chosen
	 * @param filePath provided argument to AbstractIndexedFileType constructor
	 * @param config current read from config.xml
	 * @return AbstractIndexedFileType object, or null if type is null or not mapped
	 * @throws ClassNotFoundException
	 */
	public static AbstractIndexedFileType getIndexedFileType(String type, String filePath, HashMap<String, String> config) throws ClassNotFoundException{
		// The config is stored in a static field shared by all parsers, replaced on each call.
		AbstractIndexedFileType.config = config;
		if (type!=null){
			// The type is the key of the extension-to-class map built by ConfigHandler, whose keys
			// are lower-cased.
			String className = config.get(type);
			if (className!=null){
				Class<?> parserClass=null;
				try {
					parserClass = Class.forName(className);
				} catch (ClassNotFoundException e) {
					throw new ClassNotFoundException("Coulden't find class "+className+" for type: "+type+", check your configuration in "+ConfigReader.CONFIG_XML_FILE+", \n"+e.getMessage());
				}
				Object fileHandler=null;
				// Only a public constructor taking one String is used; the loop stops at the first
				// such constructor.
				for (@SuppressWarnings("rawtypes") Constructor c : parserClass.getConstructors()){
					Class[] p = c.getParameterTypes();
					if (p.length==1 && p[0].isInstance(new String())){
						try {
							fileHandler = c.newInstance(filePath);
						} catch (InstantiationException e) {
							throw new ClassNotFoundException("Coulden't load class: "+ className +" for type: "+type+", Reason: "+e.getMessage()+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
						} catch (IllegalAccessException e) {
							throw new ClassNotFoundException("Coulden't load class: "+ className +" for type: "+type+", Reason: "+e.getMessage()+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
						} catch (IllegalArgumentException e) {
							throw new ClassNotFoundException("Coulden't load class: "+ className +" for type: "+type+", Reason: "+e.getMessage()+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
						} catch (InvocationTargetException e) {
							throw new ClassNotFoundException("Coulden't load class: "+ className +" for type: "+type+", Reason: "+e.getMessage()+", "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
						}
						break;
					}
				}
				// If no matching constructor exists fileHandler stays null, and a class that is
				// not a subclass also fails this test; both give the same exception.
				if (fileHandler instanceof AbstractIndexedFileType){
					return (AbstractIndexedFileType)fileHandler;
				}
				throw new ClassNotFoundException("Class: "+ className+", "+"is not instance of pl.weldano.SVNIndexer.AbstractIndexedFileType class, "+"check your configuration in "+ConfigReader.CONFIG_XML_FILE);
			}
		}
		// A null type or one with no mapped class gives null rather than an exception.
		return null;
	}
}
