package pl.weldano.SVNIndexer;

import java.nio.charset.StandardCharsets;

/**
 * Parser of plain text files: the body is the data read as UTF-8 text.
 */
public class TextIndexedFileType extends AbstractIndexedFileType {

	public TextIndexedFileType(String filePath) {
		super(filePath);
	}

	@Override
	public String getBody() {
		// Byte sequences that are not valid UTF-8 become replacement characters, not an exception.
		return new String(data, StandardCharsets.UTF_8);
	}
}
