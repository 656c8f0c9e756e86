/*
 * Asks the OBB helper whether an expansion file, read from arguments 0 to 2, is mounted, and
 * returns its answer.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.functions.FunctionUtils;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that tells whether an OBB expansion file is mounted.
 */
public class IsMountedFunction implements FREFunction
{
	public static final String TAG = "IsMountedFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// For example, (true, 8, 0) is read as main, version 8 and size 0; with c.v false,
				// or on any Exception, the result is null.
				result = FREObject.newObject( c.obbUtils().isMounted( FunctionUtils.getExpansionFile( args, 0 ) ) );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
