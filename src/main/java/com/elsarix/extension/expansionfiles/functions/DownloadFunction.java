/*
 * Takes no arguments and returns the controller's answer to a download request, or null when c.v
 * is false.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that starts the download of the missing expansion files.
 */
public class DownloadFunction implements FREFunction
{
	public static final String TAG = "DownloadFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				result = FREObject.newObject( c.controller().download() );
			}
		}
		catch (Exception e)
		{
			// Also reached when the context is not an ExpansionFilesContext; result stays null,
			// because it is assigned only after download returns.
			Errors.handleException( e );
		}
		return result;
	}

}
