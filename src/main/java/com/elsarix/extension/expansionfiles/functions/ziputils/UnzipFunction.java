/*
 * Passes the archive path from argument 0, the destination folder from argument 1 and a boolean
 * from argument 2 to the zip helper's unzip, and returns its answer.
 */
package com.elsarix.extension.expansionfiles.functions.ziputils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that unzips an archive into a folder.
 */
public class UnzipFunction implements FREFunction
{
	public static final String TAG = "UnzipFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// All three arguments are read before unzip runs; a missing one throws, and the
				// call returns null.
				result = FREObject.newObject( c.zipUtils().unzip( args[0].getAsString(), args[1].getAsString(), args[2].getAsBool() ) );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
