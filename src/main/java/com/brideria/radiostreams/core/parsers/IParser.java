package com.brideria.radiostreams.core.parsers;

import java.net.URL;

/**
 * Reads a playlist's text and finds the address of the stream that it names.
 */
public interface IParser {

	/** Returns the stream address, or null when the playlist names none. */
	URL parseStreamUrl(String playlist);
}
