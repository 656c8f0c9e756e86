/*
 * Builds the JSON level for the unzip events by putting the source path, the destination path and
 * the message into one object, each under a key of the same name.
 */
package com.elsarix.extension.expansionfiles.ziputils.events;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats the level of the "ziputils:unzip:*" events.
 */
public class ZipUtilsEvent
{
	public static String formatForEvent( String source, String destination, String message )
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "source", source );
		data.put( "destination", destination );
		data.put( "message", message );
		return new JSONObject( data ).toString();
	}
	
}
