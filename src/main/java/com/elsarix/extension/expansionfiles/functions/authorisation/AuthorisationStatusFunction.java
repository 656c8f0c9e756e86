/*
 * Returns the controller's authorisation status; it reads no arguments and does not request the
 * permission itself.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that returns the storage permission's status.
 */
public class AuthorisationStatusFunction implements FREFunction
{
	public static final String TAG = "AuthorisationStatusFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// Runs only when c.v is true; otherwise, and after any Exception, the result is
				// null.
				result = FREObject.newObject( c.controller().authorisationStatus() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
