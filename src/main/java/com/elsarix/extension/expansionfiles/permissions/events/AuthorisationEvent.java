/*
 * Wraps a status string as a one-key JSON object, {"status": ...}, which becomes the level of the
 * authorisation event.
 */
package com.elsarix.extension.expansionfiles.permissions.events;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats the level of the "authorisation:changed" event.
 */
public class AuthorisationEvent
{
	public static String formatForEvent( String status )
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "status", status );
		return new JSONObject( data ).toString();
	}
	
}
