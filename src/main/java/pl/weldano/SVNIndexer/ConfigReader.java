package pl.weldano.SVNIndexer;

import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>
 * Main class which is starting parsing XML file using XMLReader. Used XML file is loaded from the classpath root and its called "config.xml".
 * 
 */
public class ConfigReader {
	
	public static String RECOGNIZER_CLASS;
	public static String CONFIG_XML_FILE = "config.xml";

	/**
	 * Method which parses config.xml file and returns file type list from it
	 * 
	 * @return HashMap object contains name files with extensions  
	 * @throws ConfigReaderException
	 */
	public HashMap<String, String> getConfig() throws ConfigReaderException{
		try {
			XMLReader reader = XMLReaderFactory.createXMLReader();
			// The file is read from the classpath root; if it is absent the stream is null and
			// parsing fails with a ConfigReaderException.
			InputSource is = new InputSource( getClass().getClassLoader().getResourceAsStream(CONFIG_XML_FILE) );
			ConfigHandler documentHandler = new ConfigHandler();
			reader.setContentHandler(documentHandler);
			reader.parse(is);
			// RECOGNIZER_CLASS is set as a side effect of this parse, not returned.
			return documentHandler.getFileTypes();
		} catch (Exception e) {
			// Every failure, including a missing file, is reported as a syntax error.
			throw new ConfigReaderException("Coulden't parse "+CONFIG_XML_FILE+" file! Incorrect syntax: "+e.getMessage());
		}
	}
}
