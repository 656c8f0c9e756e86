/*
 * Returns the controller's answer from hasAuthorisation; no arguments are read.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that tells whether the storage permission is granted.
 */
public class HasAuthorisationFunction implements FREFunction
{
	public static final String TAG = "HasAuthorisationFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// Only reached when c.v is true; when it is false, ActionScript gets null rather
				// than an answer.
				result = FREObject.newObject( c.controller().hasAuthorisation() );
			}
		}
		catch (Exception e)
		{
			// A thrown Exception goes to Errors.handleException and leaves result null.
			Errors.handleException( e );
		}
		return result;
	}

}
