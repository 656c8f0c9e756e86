/*
 * Returns ExpansionFilesContext.IMPLEMENTATION without touching the controller, so the answer does
 * not depend on any setup call.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that returns the name of this implementation.
 */
public class ImplementationFunction implements FREFunction
{
	public static final String TAG = "ImplementationFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			// With c.v false, the constant is not returned and ActionScript receives null.
			if (c.v)
			{
				result = FREObject.newObject( ExpansionFilesContext.IMPLEMENTATION );
			}
		}
		catch (Exception e)
		{
			// Exceptions, such as a failed cast of the context, end here with null.
			Errors.handleException( e );
		}
		return result;
	}

}
