package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;

/**
 * Reads the arguments that the native functions share.
 */
public class FunctionUtils
{
	/**
	 * An expansion file arrives as three arguments from index: isMain (Boolean), fileVersion (int)
	 * and fileSize (Number).
	 */
	public static ExpansionFile getExpansionFile( FREObject[] args, int index ) throws FRETypeMismatchException
	{
		return new ExpansionFile(
				args[index].getAsBool(),
				args[index + 1].getAsInt(),
				(long)args[index + 2].getAsDouble()
		);
	}
	
}
