/*
 * Turns a downloader progress report into JSON text used as an event level, holding its overall
 * total, overall progress, time remaining and current speed.
 */
package com.elsarix.extension.expansionfiles.events;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats the level of the "expansionfiles:progress" event.
 */
public class ProgressEvent
{
	public static String formatForEvent( DownloadProgressInfo progress )
	{
		// A HashMap, so the key order in the text is not fixed.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "overallTotal", progress.mOverallTotal );
		data.put( "overallProgress", progress.mOverallProgress );
		data.put( "timeRemaining", progress.mTimeRemaining );
		data.put( "currentSpeed", progress.mCurrentSpeed );
		return new JSONObject( data ).toString();
	}
	
}
