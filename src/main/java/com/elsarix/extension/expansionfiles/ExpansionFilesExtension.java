package com.elsarix.extension.expansionfiles;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the AIR runtime loads: it creates the extension's context and keeps it, so that
 * activities started by the extension can dispatch through it.
 */
public class ExpansionFilesExtension implements FREExtension
{
	public static final String TAG = ExpansionFilesExtension.class.getSimpleName();
	
	public static ExpansionFilesContext context = null;
	
	
	@Override
	public void initialize()
	{
	}
	
	
	@Override
	public FREContext createContext( String contextType )
	{
		context = new ExpansionFilesContext();
		return context;
	}
	
	
	@Override
	public void dispose()
	{
		context = null;
	}

}
