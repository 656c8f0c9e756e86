/*
 * Builds an expansion file from the first three arguments and returns the file name the controller
 * gives for it.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that returns the file name of an expansion file.
 */
public class GetFilenameForExpansionFileFunction implements FREFunction
{
	public static final String TAG = "GetFilenameForExpansionFileFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// Fewer than three arguments, or a wrong type among them, throws before the
				// controller is asked, and the call returns null.
				result = FREObject.newObject( c.controller().getFilenameForExpansionFile( FunctionUtils.getExpansionFile( args, 0 ) ) );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
