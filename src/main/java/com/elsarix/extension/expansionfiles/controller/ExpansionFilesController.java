/*
 * Manages downloading APK expansion files for an extension context. Callers register the expected
 * files, and download() checks which are present, starts the downloader service if needed and
 * connects a client stub to it. Once the service connects, the proxy in _remoteService carries
 * pause, resume, abort and network-flag requests. Service callbacks are turned into dispatched
 * events. Storage permission checks go through the Authorisation helper, and setup writes the key
 * and salt into shared static Settings fields rather than into controller state.
 */
package com.elsarix.extension.expansionfiles.controller;

import android.Manifest.permission;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Messenger;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.events.ExpansionFilesEvent;
import com.elsarix.extension.expansionfiles.events.ProgressEvent;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.model.Settings;
import com.elsarix.extension.expansionfiles.permissions.Authorisation;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.util.ArrayList;
import java.util.List;

public class ExpansionFilesController implements IDownloaderClient
{
	public static final String TAG = ExpansionFilesController.class.getSimpleName();
	
	
	/**
	 * Starts with no registered files and no downloader connection. The only permission ever
	 * checked or requested is write access to external storage.
	 */
	public ExpansionFilesController( IExtensionContext context ) 
	{
		_extContext = context;

		_files = new ArrayList<ExpansionFile>();

		_auth = new Authorisation( _extContext );
		_permissions = new String[] { permission.WRITE_EXTERNAL_STORAGE };
	}

	/**
	 * Disconnects and drops the client stub if one exists, so a second call does nothing. The
	 * service proxy in _remoteService is left as it is.
	 */
	public void dispose() 
	{
		if (_downloaderClientStub != null)
		{
			_downloaderClientStub.disconnect( _extContext.getActivity() );
			_downloaderClientStub = null;
		}
	}

	
	
		
	/**
	 * Get the current authorisation status for these permissions
	 * @return 
	 */
	public String authorisationStatus()
	{
		Logger.d( TAG, "authorisationStatus()" );
		
		// The checks run in order, so a granted permission reports authorised even when an
		// explanation would also apply.
		if (_auth.hasPermissions( _permissions ))
		{
			return "authorised";
		}
		else if (_auth.shouldExplainPermissions( _permissions ))
		{
			return "should_explain";
		}
		return "not_determined";
	}



	/**
	 * Checks if this application has the user granted permission to write to external storage.
	 * 
	 * @return True, if authorization has been granted.
	 */
	public boolean hasAuthorisation()
	{
		Logger.d( TAG, "hasAuthorisation()" );
		return _auth.hasPermissions( _permissions );
	}



	/**
	 * Causes the user to set an application permission.
	 */
	public boolean requestAuthorisation()
	{
		Logger.d( TAG, "requestAuthorisation()" );
		return _auth.requestPermissions( _permissions );
	}
	
	

	public void setup( String base64PublicKey, byte[] salt )
	{
		Logger.d( TAG, "setup( %s, %s )",  base64PublicKey, salt == null ? "null" : "[" + salt.length + " bytes]" );
		// These are static fields, so everything reading Settings sees the last values set here.
		// The salt is logged only by its length.
		Settings.BASE64_PUBLIC_KEY = base64PublicKey;
		Settings.SALT = salt;
	}
	
	
	
	public void setDownloadFlags( DownloadFlags flags ) 
	{
		Logger.d( TAG, "setDownloadFlags( %s )", flags.toString());
		// The flags are kept so they can be sent again on connection. If the service is already
		// connected, updateFlags pushes them now.
		_flags = flags;
		updateFlags();
	}
	
	
	
	public boolean addExpansionFile( ExpansionFile file )
	{
		Logger.d( TAG, "addExpansionFile( [%d] )", file.fileVersion );

		// Duplicates are judged by equals, meaning the same kind, version and size. A duplicate is
		// rejected with false and the list is left unchanged.
		for (ExpansionFile f : _files)
		{
			if (file.equals( f ))
				return false;
		}
		
		return _files.add( file );
	}

	
	
	public boolean removeExpansionFile( ExpansionFile file )
	{
		Logger.d( TAG, "removeExpansionFile( [%d] )", file.fileVersion );
		// List.remove matches by equals, so any file with the same three fields removes the first
		// such entry. It returns false if nothing matched.
		return _files.remove( file );
	}
	
	
	
	public boolean removeAllExpansionFiles()
	{
		Logger.d( TAG, "removeAllExpansionFiles()" );
		
		_files.clear();
		
		return true;
	}
	
	
	
	public boolean expansionFilesDelivered()
	{
		Logger.d( TAG, "expansionFilesDelivered()" );
		
		// An empty list counts as delivered, so download() then does nothing and returns false.
		// Passing false asks only for an existence-and-size check.
		for (ExpansionFile f : _files)
		{
			String fileName = ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f );
			if (!Helpers.doesFileExist( _extContext.getActivity(), fileName, f.fileSize, false) ) {
				return false;
			}
		}
		
		return true;
	}
	
	
	
	public String getPathForExpansionFiles()
	{
		return ExpansionFile.getPathForExpansionFiles( _extContext.getActivity() );
	}
	
	
	
	public String getFilenameForExpansionFile( ExpansionFile file )
	{
		return ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), file );
	}
	
	
	
	public boolean download()
	{
		Logger.d( TAG, "download()" );
		if (!expansionFilesDelivered())
		{
			try
			{
				for (ExpansionFile f : _files)
				{
					String fileName = ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f );
					// The result is ignored. Passing true lets the helper delete a file whose size
					// does not match, so a partial or stale copy is fetched again.
					Helpers.doesFileExist( _extContext.getActivity(), fileName, f.fileSize, true);
				}

				// Launch the download service
				Intent notifierIntent = _extContext.getActivity().getIntent();
				// Builds an intent for this same activity class, copying the current intent's
				// action and categories, so the download notification can reopen this activity.
				Intent launchIntent = new Intent( _extContext.getActivity(), _extContext.getActivity().getClass() );
				
				launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				launchIntent.setAction( notifierIntent.getAction() );
				if (notifierIntent.getCategories() != null)
				{
					for (String category : notifierIntent.getCategories()) 
					{
						launchIntent.addCategory( category );
					}
				}

                // Build PendingIntent used to open this activity from
                // Notification
				PendingIntent pendingIntent = PendingIntent.getActivity( 
						_extContext.getActivity(), 
						0, launchIntent, 
						PendingIntent.FLAG_UPDATE_CURRENT
				);

                // Request to start the download
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired( 
                		_extContext.getActivity(),
                		pendingIntent, 
                		ExpansionFilesDownloaderService.class 
                );

				// Any result other than NO_DOWNLOAD_REQUIRED means the service is working, so a
				// stub is created to receive its callbacks. Otherwise the method returns false and
				// no stub is connected.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
				{
					// The DownloaderService has started downloading the files,
					// show progress; a stub from an earlier download is disconnected first
					dispose();
					_downloaderClientStub = DownloaderClientMarshaller.CreateStub(
							this,
							ExpansionFilesDownloaderService.class
					);
					_downloaderClientStub.connect( _extContext.getActivity() );
					return true;
				}
			}
			catch (Exception e)
			{
				// Any failure while checking files or starting the service ends here, and the
				// method returns false.
				Errors.handleException( e );
			}
		}
		return false;
	}
	
	
	public boolean pause()
	{
		Logger.d( TAG, "pause()" );
		
		// Before onServiceConnected runs there is no proxy, so this sends nothing and returns
		// false. resume and stop follow the same rule.
		if (_remoteService != null) 
		{
			_remoteService.requestPauseDownload();
			return true;
		}
		
		return false;
	}
	
	
	public boolean resume()
	{
		Logger.d( TAG, "resume()" );
		
		if (_remoteService != null) 
		{
			_remoteService.requestContinueDownload();
			return true;
		}
		
		return false;
	}
	
	
	
	public boolean stop()
	{
		Logger.d( TAG, "stop()" );
		
		if (_remoteService != null) 
		{
			_remoteService.requestAbortDownload();
			return true;
		}
		
		return false;
	}

	
	
	//
	//	Internal
	//
	
	
	
	private void updateFlags()
	{
		// Does nothing without a connection or without flags. It is called from both
		// setDownloadFlags and onServiceConnected, so flags set before connecting still reach the
		// service.
		if (_remoteService != null)
		{
			if (_flags != null)
			{
				// Only the cellular flag is ever sent; a cleared flag is sent as 0.
				_remoteService.setDownloadFlags( _flags.downloadOverCellular ? IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR : 0 );
			}
		}
	}
	
	
	
	
	//
	//	IDownloaderClient Implementation
	//
	
	
	private IDownloaderService		_remoteService;
	/**
	 * Set only by download(). onServiceConnected reads its messenger, so that callback relies on
	 * download() having created the stub.
	 */
	private IStub					_downloaderClientStub;
	
	
	@Override
	public void onServiceConnected( Messenger m ) 
	{
		Logger.d( TAG, "onServiceConnected" );
		_remoteService = DownloaderServiceMarshaller.CreateProxy( m );
		// Registers this stub's messenger with the service so that later progress and state
		// callbacks reach this object.
		_remoteService.onClientUpdated( _downloaderClientStub.getMessenger() );

		updateFlags();
		
		_extContext.dispatchEvent( "expansionfiles:connected", "{}" );
	}
	
	

	/**
	 * Starts at 0, so a first callback with state 0 dispatches nothing. Repeated callbacks with
	 * the same state are dropped as well.
	 */
	private int				_state = 0;
	
	@Override
	public void onDownloadStateChanged( int newState ) 
	{
		Logger.d( TAG, "onDownloadStateChanged( %d ) current=%d", newState, _state );
		if (_state != newState)
		{
			_state = newState;
			_extContext.dispatchEvent( "expansionfiles:statechanged", ExpansionFilesEvent.formatStateForEvent( _state ) );
			// On completion two events go out, statechanged first and then complete, both carrying
			// the same formatted state.
			if (_state == IDownloaderClient.STATE_COMPLETED)
			{
				_extContext.dispatchEvent( "expansionfiles:complete", ExpansionFilesEvent.formatStateForEvent( _state ) );
			}
			
		}
	}

	

	@Override
	public void onDownloadProgress( DownloadProgressInfo progress ) 
	{
		Logger.d( TAG, "onDownloadProgress( )" );
		_extContext.dispatchEvent( "expansionfiles:progress", ProgressEvent.formatForEvent( progress ) );
	}
	
	

	private IExtensionContext 	_extContext;
	private List<ExpansionFile> _files;
	private Authorisation 		_auth;
	private String[]			_permissions;
	/**
	 * Stays null until setDownloadFlags is called, and updateFlags sends nothing while it is null.
	 */
	private DownloadFlags 		_flags = null;


}
