package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the extension's helpers need of their context: the host activity and a way to send
 * events to the ActionScript side.
 */
public interface IExtensionContext
{
	public Activity getActivity();
	
	public void dispatchEvent( String code, String level );
	
}
