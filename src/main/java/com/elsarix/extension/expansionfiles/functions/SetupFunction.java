/*
 * Native-extension function that reads a public key string and a byte array from its arguments and
 * hands them to the controller's setup. It returns null in every case.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class SetupFunction implements FREFunction
{
	public static final String TAG = "SetupFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		try
		{
			ExpansionFilesContext c = (ExpansionFilesContext)context;
			// Nothing is read or stored unless this check passes.
			if (c.v)
			{
				String publicKey = args[0].getAsString();
				byte[] salt = getBytes( context, (FREArray) args[1] );
				
				c.controller().setup( publicKey, salt );
			}
		}
		catch (Exception e)
		{
			// Failures land here, including too few arguments or arguments of the wrong type.
			Errors.handleException( e );
		}
		return null;
	}
	
	
	private byte[] getBytes( FREContext ctx, FREArray arr ) 
			throws IllegalStateException, 
			IllegalArgumentException, 
			FREInvalidObjectException, 
			FREWrongThreadException, 
			FRETypeMismatchException
	{
		byte[] bytes = new byte[ (int)arr.getLength() ];
		for (long i = 0; i < arr.getLength(); ++i) 
		{
			// Each element is read as an int and cast to a byte, which keeps only the low eight
			// bits: 200 becomes -56 and 256 becomes 0.
			bytes[(int)i] = (byte)arr.getObjectAt(i).getAsInt();
		}
		return bytes;
	}

}
