package com.elsarix.extension.expansionfiles.utils;

import android.util.Log;

/**
 * Reports exceptions caught by the extension.
 */
public class Errors
{
	public static final String TAG = "Errors";
	
	public static void handleException( Exception e )
	{
		Log.e( TAG, "Exception: " + e.toString(), e );
	}
	
}
