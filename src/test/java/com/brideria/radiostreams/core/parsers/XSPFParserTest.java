/*
 * Checks XSPFParser through IParser on short inline playlists.
 */
package com.brideria.radiostreams.core.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class XSPFParserTest {

	private final IParser parser = new XSPFParser();

	@Test
	public void findsTheFirstLocationInAnyCase() throws Exception {
		String playlist = "<playlist xmlns=\"http://xspf.org/ns/0/\"><trackList>"
				+ "<track><title>One</title><Location>http://one.example/stream</Location></track>"
				+ "<track><location>http://two.example/stream</location></track>"
				+ "</trackList></playlist>";

		// The first track's Location wins over the second's, and the capital L shows that element
		// names match in any case.
		assertEquals("http://one.example/stream", parser.parseStreamUrl(playlist).toString());
	}

	@Test
	public void givesNullWithoutAUsableLocation() {
		assertNull(parser.parseStreamUrl("<playlist><trackList><track><title>t</title></track></trackList></playlist>"));
		// A location after the playlist has closed is not read, and one whose text is not an
		// address also gives null.
		assertNull(parser.parseStreamUrl("<playlist><track></playlist><location>http://one.example/</location>"));
		assertNull(parser.parseStreamUrl("<playlist><location>no address</location></playlist>"));
	}
}
