package pl.weldano.SVNIndexer;

import java.util.ArrayList;

import net.sf.jmimemagic.Magic;
import net.sf.jmimemagic.MagicException;
import net.sf.jmimemagic.MagicMatch;
import net.sf.jmimemagic.MagicMatchNotFoundException;
import net.sf.jmimemagic.MagicParseException;

/**
 * Recognizes the types of a file: the extension of its name, then the extension and MIME type which jmimemagic finds in its
 * data. All are lower case, as the keys of config.xml.
 */
public class FinderFileType implements FinderFileTypeInterface {

	@Override
	public String[] recogniseFileType(String name, byte[] in) throws MagicParseException, MagicException {
		ArrayList<String> types = new ArrayList<String>();
		int dot = name.lastIndexOf('.');
		// A dot only counts after the last slash: "docs/A.TXT" gives "txt", but "dir.d/README"
		// gives nothing from the name.
		if (dot > name.lastIndexOf('/'))
			types.add(name.substring(dot + 1).toLowerCase());
		try {
			MagicMatch match = Magic.getMagicMatch(in, false);
			types.add(match.getExtension().toLowerCase());
			types.add(match.getMimeType().toLowerCase());
		} catch (MagicMatchNotFoundException e) {
			// data of an unknown kind leaves only the type from the name
		}
		// Empty when the name has no extension and jmimemagic finds no match.
		return types.toArray(new String[types.size()]);
	}
}
