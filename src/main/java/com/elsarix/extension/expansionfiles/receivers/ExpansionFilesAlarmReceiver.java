/*
 * When the downloader's alarm broadcast arrives, asks the downloader library to start
 * ExpansionFilesDownloaderService if a download still needs it. Any exception goes to
 * Errors.handleException and is logged, so it never escapes onReceive.
 */
package com.elsarix.extension.expansionfiles.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Restarts the download service when the downloader's alarm fires.
 */
public class ExpansionFilesAlarmReceiver extends BroadcastReceiver
{
	public static final String TAG = ExpansionFilesAlarmReceiver.class.getSimpleName();
	
	@Override
	public void onReceive( Context context, Intent intent )
	{
		try
		{
			DownloaderClientMarshaller.startDownloadServiceIfRequired( context, intent, ExpansionFilesDownloaderService.class );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}
	
}
