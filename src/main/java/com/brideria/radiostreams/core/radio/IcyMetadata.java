package com.brideria.radiostreams.core.radio;

/**
 * The ICY metadata that a stream sends between its audio bytes, a block such as
 * StreamTitle='Artist - Song';StreamUrl='';
 */
public class IcyMetadata {

	private static final String TITLE = "StreamTitle='";

	private String streamTitle = "";

	/** Metadata with no title yet. */
	public IcyMetadata() {
	}

	/** Reads the title from a metadata block; a block without one leaves it empty. */
	public IcyMetadata(String block) {
		int start = block.indexOf(TITLE);
		
		if(start >= 0)
		{
			start += TITLE.length();
			// The title may hold quotes itself: it ends at the quote before the semicolon.
			int end = block.indexOf("';", start);
			streamTitle = block.substring(start, end < 0 ? block.length() : end);
		}
	}

	public String getStreamTitle() {
		return streamTitle;
	}
}
