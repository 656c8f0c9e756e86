/*
 * Copies one boolean argument into a fresh DownloadFlags as downloadOverCellular and passes it to
 * the controller.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.controller.DownloadFlags;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that passes the download flags to the controller.
 */
public class SetDownloadFlagsFunction implements FREFunction
{
	public static final String TAG = "SetDownloadFlagsFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		// Never reassigned, so this function returns null in every case, whether the call succeeds
		// or fails.
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				DownloadFlags flags = new DownloadFlags();
				// A new object is made on each call, so the flag comes from args[0] alone; true
				// sets it, and the default is false.
				flags.downloadOverCellular = args[0].getAsBool();
				c.controller().setDownloadFlags( flags );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
