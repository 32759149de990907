/*
 * Finds the stream address in an XSPF playlist string by pull-parsing the XML and turning the text
 * of the first location element (case-insensitive) into a URL; it returns null if no such text
 * exists or parsing fails.
 */
package com.brideria.radiostreams.core.parsers;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XSPFParser implements IParser {

	@Override
	public URL parseStreamUrl(String playlist) {
		URL ret = null;
		
		try {	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			factory.setNamespaceAware(true);
			
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(playlist));
			
			String current = null;
			
			int event = xpp.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) { 
				if(event == XmlPullParser.START_TAG) {
					current = xpp.getName();
				}
				else if(event == XmlPullParser.TEXT) {
					if(current.equalsIgnoreCase("location"))
					{
						// A malformed address throws MalformedURLException, which is an
						// IOException, so it also yields null.
						return (new URL(xpp.getText()));
					}
				} 
				
				event = xpp.next();
			}
		} catch (XmlPullParserException | IOException e) {
			ret = null;
		}
		
		return ret;
	}

}
