package com.elsarix.extension.expansionfiles.obbutils.events;

import com.elsarix.extension.expansionfiles.model.ExpansionFile;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats the level of the "obb:state:changed" event: the file and its new state.
 */
public class OBBUtilsEvent
{
	public static String formatStateForEvent( ExpansionFile f, int state )
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "isMain", f.isMain );
		data.put( "fileVersion", f.fileVersion );
		data.put( "fileSize", f.fileSize );
		data.put( "state", state );
		return new JSONObject( data ).toString();
	}
	
}
