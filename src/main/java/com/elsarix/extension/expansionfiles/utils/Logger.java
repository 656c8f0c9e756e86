package com.elsarix.extension.expansionfiles.utils;

import android.util.Log;

/**
 * Debug logging with format arguments.
 */
public class Logger
{
	public static void d( String tag, String message, Object... args )
	{
		Log.d( tag, String.format( message, args ) );
	}
	
}
