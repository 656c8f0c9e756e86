/*
 * Mounts an expansion file through the OBB helper, taking isMain, version and size from arguments
 * 0 to 2 and a password from argument 3.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.functions.FunctionUtils;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Native function that mounts an OBB expansion file, with an optional password.
 */
public class MountFunction implements FREFunction
{
	public static final String TAG = "MountFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			if (c.v)
			{
				// Read before the file is built, so a call with only three arguments throws here
				// and the function returns null.
				String password = args[3].getAsString();
				result = FREObject.newObject( c.obbUtils().mount( FunctionUtils.getExpansionFile( args, 0 ), password ) );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
