/*
 * Checks the type recognizer and the parser lookup driven by config.xml, and that wrong class
 * names are refused with a ClassNotFoundException naming the config file or the class.
 */
package pl.weldano.SVNIndexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void mapsRecognisedTypesToParsers() throws Exception {
		HashMap<String, String> config = new ConfigReader().getConfig();
		LoaderFinderFTypeClass.loadClass(ConfigReader.RECOGNIZER_CLASS);
		byte[] text = "Plain words of a readme.\n".getBytes("UTF-8");
		// The name's extension comes first and is lowered: docs/A.TXT gives txt at index 0.
		assertEquals("txt", LoaderFinderFTypeClass.FOUND_CLASS.recogniseFileType("docs/A.TXT", text)[0]);
		// The dot in dir.d lies before the last '/', so README gives no extension and text/plain
		// must come from the data.
		String[] types = LoaderFinderFTypeClass.FOUND_CLASS.recogniseFileType("dir.d/README", text);
		assertTrue(Arrays.asList(types).contains("text/plain"));
		AbstractIndexedFileType parser = AbstractIndexedFileType.getIndexedFileType("text/plain", "dir.d/README", config);
		parser.setData(text);
		assertEquals("Plain words of a readme.\n", parser.getBody());
		// bin maps to no parser, so the lookup gives null rather than throwing.
		assertNull(AbstractIndexedFileType.getIndexedFileType("bin", "a.bin", config));
	}

	@Test
	public void refusesMissingOrWrongClasses() throws Exception {
		// A null name, an unknown class and a class of the wrong kind must all fail the same way.
		for (String className : new String[] { null, "pl.weldano.NoSuchClass", "java.lang.StringBuilder" }) {
			try {
				LoaderFinderFTypeClass.loadClass(className);
				fail(className);
			} catch (ClassNotFoundException e) {
				assertTrue(e.getMessage().contains(ConfigReader.CONFIG_XML_FILE));
			}
		}
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("txt", "pl.weldano.NoSuchClass");
		config.put("xml", "java.lang.StringBuilder");
		for (String type : config.keySet()) {
			try {
				AbstractIndexedFileType.getIndexedFileType(type, "a." + type, config);
				fail(type);
			} catch (ClassNotFoundException e) {
				assertTrue(e.getMessage().contains(config.get(type)));
			}
		}
	}
}
