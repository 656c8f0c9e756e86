/*
 * Passes a permission request to the controller and returns the value requestAuthorisation gives
 * back; no arguments are read.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that asks the user for the storage permission.
 */
public class RequestAuthorisationFunction implements FREFunction
{
	public static final String TAG = "RequestAuthorisationFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// Skipped when c.v is false, and null is returned then; exceptions also end in
				// null.
				result = FREObject.newObject( c.controller().requestAuthorisation() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
