/*
 * Mounts, unmounts and queries expansion-file OBB images through the system StorageManager,
 * resolving each ExpansionFile to its full path under the app's OBB directory. It passes itself as
 * the listener for mount and unmount requests, so their outcome arrives later in onObbStateChange.
 * That callback rebuilds an ExpansionFile from the reported path and dispatches it as an
 * obb:state:changed event.
 */
package com.elsarix.extension.expansionfiles.obbutils;

import android.content.Context;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.obbutils.events.OBBUtilsEvent;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;

import java.io.File;

public class OBBUtils extends OnObbStateChangeListener
{
	private static final String TAG = OBBUtils.class.getSimpleName();

	
	public OBBUtils( IExtensionContext context )
	{
		_extContext = context;
	}
	
	public void dispose()
	{
		
	}
	
	
	
	public boolean isMounted( ExpansionFile f )
	{
		Logger.d( TAG, "isMounted( %s )", ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f ) );
		String fn = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), f );
		StorageManager sm = (StorageManager) _extContext.getActivity().getApplicationContext().getSystemService( Context.STORAGE_SERVICE );
		return sm.isObbMounted( fn );
	}

	
	public String getMountedPath( ExpansionFile f )
	{
		Logger.d( TAG, "getMountedPath( %s )", ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f ) );
		String fn = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), f );
		StorageManager sm = (StorageManager) _extContext.getActivity().getApplicationContext().getSystemService( Context.STORAGE_SERVICE );
		return sm.getMountedObbPath( fn );
	}
		
	
	public boolean mount( ExpansionFile f, String password )
	{
		// The password is logged only as null or as a mask.
		Logger.d( TAG, "mount( %s, %s )", ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f ), password==null?"null": "****" );
		String fn = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), f );
		
		boolean r = false;
		File file = new File(fn);
		// Returns false without asking the system when the file is missing or already mounted.
		// Otherwise the result only reports the request itself, and the final state arrives
		// through onObbStateChange.
		if (file.exists()) 
		{
			if (!isMounted( f )) 
			{
				StorageManager sm = (StorageManager) _extContext.getActivity().getApplicationContext().getSystemService( Context.STORAGE_SERVICE );
				r = sm.mountObb( fn, password, this );
			}
			else
			{
				Logger.d( TAG, "mount(): FILE ALREADY MOUNTED" );
			}
		} 
		else
		{
			Logger.d( TAG, "mount(): OBB FILE DOES NOT EXIST" );
		}
		return r;
	}
	
	

	public boolean unmount( ExpansionFile f, boolean force )
	{
		Logger.d( TAG, "unmount( %s, %b )", ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f ), force );
		boolean r = false;
		// Nothing is sent for a file that is not mounted, and false is returned.
		if (isMounted( f ) ) 
		{
			String fn = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), f );
			StorageManager sm = (StorageManager) _extContext.getActivity().getApplicationContext().getSystemService( Context.STORAGE_SERVICE );
			r = sm.unmountObb( fn, force, this );
		}
		return r;
	}
	
	
	@Override
	public void onObbStateChange( String path, int state ) 
	{
		Logger.d( TAG, "onObbStateChange( %s, %d )", path, state );
		try
		{
			// fromPath can throw on an unexpected file name. The catch keeps that exception out of
			// the system callback, and no event is dispatched for that change.
			ExpansionFile f = ExpansionFile.fromPath( path );
			_extContext.dispatchEvent( "obb:state:changed", OBBUtilsEvent.formatStateForEvent( f, state ) );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}

	
	
	
	
	private IExtensionContext		_extContext;
	
	
	
}
