package com.elsarix.extension.expansionfiles.events;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats the level of the "expansionfiles:statechanged" and "expansionfiles:complete" events.
 */
public class ExpansionFilesEvent
{
	public static String formatStateForEvent( int state )
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "state", state );
		return new JSONObject( data ).toString();
	}
	
}
