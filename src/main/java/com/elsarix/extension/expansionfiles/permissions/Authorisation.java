/*
 * Answers permission questions for the activity held by the extension context, and hands the real
 * request to AuthorisationActivity, which shows the system dialog and handles its result.
 * hasPermissions and shouldExplainPermissions only read the current state. requestPermissions
 * starts the activity and returns without waiting for the user.
 */
package com.elsarix.extension.expansionfiles.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Logger;

/**
 * Checks and requests runtime permissions for the context's activity; the request itself runs in
 * AuthorisationActivity.
 */
public class Authorisation
{
	public static final String TAG = Authorisation.class.getSimpleName();
	
	
	public Authorisation( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * True only when every listed permission is granted; an empty array gives true.
	 */
	public boolean hasPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission( _extContext.getActivity(), permission ) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}
	
	
	/**
	 * True as soon as any listed permission needs a rationale; an empty array gives false.
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale( _extContext.getActivity(), permission ))
				return true;
		}
		return false;
	}
	
	
	/**
	 * Returns true once the activity is started; the user's answer arrives later and is not this
	 * return value.
	 */
	public boolean requestPermissions( String[] permissions )
	{
		Logger.d( TAG, "requestPermissions()" );
		Activity activity = _extContext.getActivity();
		Intent intent = new Intent( activity, AuthorisationActivity.class );
		intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
		activity.startActivity( intent );
		return true;
	}
	
	
	private IExtensionContext	_extContext;
	
}
