package pl.weldano.SVNIndexer;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * Every finite-state machine have to have a handler, so this class simulate it, It catches: begin and end of XML element like: &lt;foo/&gt; also characters.
 * This class is set as ConfigReader's content handler.
 * 
 */
class ConfigHandler extends DefaultHandler {

	/**
	 * State values: 0 outside, 1 in config, 2 in fileTypes, 3 in fileType, 4 in extension, 5 in a
	 * fileType class, 6 in FinderFileType, 7 in its class.
	 */
	private int state = 0;

	/**
	 * Counts the extension and class texts seen for the current fileType; at 2 the pair is stored.
	 */
	private int entryState = 0;

	private String currentExtension;

	private String currentClassName;

	private HashMap<String, String> fileTypes;

	/**
	 * Public constructor which initialize all fields
	 */
	public ConfigHandler() throws SAXException {
		super();
		fileTypes = new HashMap<String, String>();
		this.currentExtension = "";
		this.currentClassName = "";
	}

	/**
	 * Model of XML schema of config.xml used by the XML parser called from ConfigReader
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (state == 0 && qName.compareToIgnoreCase("config") == 0) {
			state = 1;
		} else if (state == 1 && qName.compareToIgnoreCase("fileTypes") == 0) {
			state = 2;
		} else if (state == 2 && qName.compareToIgnoreCase("fileType") == 0) {
			state = 3;
		} else if (state == 3 && qName.compareToIgnoreCase("extension") == 0) {
			state = 4;
		} else if (state == 3 && qName.compareToIgnoreCase("class") == 0) {
			state = 5;
		} else if (state == 1 && qName.compareToIgnoreCase("FinderFileType") == 0) {
			// FinderFileType is recognised only directly inside config, next to fileTypes.
			state = 6;
		} else if (state == 6 && qName.compareToIgnoreCase("class") == 0) {
			state = 7;
		}
	}

	/**
	 * Model of XML schema of config.xml used by the XML parser called from ConfigReader
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == 4 && qName.compareToIgnoreCase("extension") == 0) {
			state = 3;
		} else if (state == 5 && qName.compareToIgnoreCase("class") == 0) {
			state = 3;
		} else if (state == 3 && qName.compareToIgnoreCase("fileType") == 0) {
			state = 2;
		} else if (state == 2 && qName.compareToIgnoreCase("fileTypes") == 0) {
			state = 1;
		} else if (state == 2 && qName.compareToIgnoreCase("FinderFileType") == 0) {
			state = 1;
		} else if (state == 7 && qName.compareToIgnoreCase("class") == 0) {
			// Leaving the FinderFileType class goes to state 2, so the closing FinderFileType tag
			// then returns to state 1.
			state = 2;
		}
	}

	/**
	 * Model of XML schema of config.xml used by the XML parser called from ConfigReader
	 */
	@Override
	public void characters(char[] ch, final int start, final int length) {
		// state 7 holds the recognizer class, states 4 and 5 an extension and its class
		if (state == 7) {
			// A SAX parser may deliver one text node in several chunks; only the last chunk is
			// kept here.
			ConfigReader.RECOGNIZER_CLASS = new String(ch, start, length);
		}
		if (state == 4 || state == 5) {
			String entry = new String(ch, start, length);
			if (state == 4) {
				this.currentExtension = entry.toLowerCase();
				// Each chunk counts, so a text split into chunks, or a fileType without one of its
				// two elements, can pair an extension with the wrong class.
				entryState++;
			} else if (state == 5) {
				this.currentClassName = entry;
				entryState++;
			}
			if (entryState == 2) {
				this.fileTypes.put(this.currentExtension, this.currentClassName);
				this.currentExtension = "";
				this.currentClassName = "";
				entryState = 0;
			}
		}
	}

	public HashMap<String, String> getFileTypes() {
		return fileTypes;
	}
}
