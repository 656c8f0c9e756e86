/*
 * Connects this native extension to the AIR runtime. getFunctions gives the runtime a table of
 * callable names mapped to FREFunction objects, and those objects do their work through the
 * controller, ZipUtils and OBBUtils that this context creates on first request and owns. Each
 * helper gets this context in its constructor. dispatchEvent passes status events back to the
 * ActionScript side. dispose releases whichever helpers exist and clears their references, so a
 * later accessor call builds a new instance.
 */
package com.elsarix.extension.expansionfiles;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.controller.ExpansionFilesController;
import com.elsarix.extension.expansionfiles.functions.AddExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.DownloadFunction;
import com.elsarix.extension.expansionfiles.functions.ExpansionFilesDeliveredFunction;
import com.elsarix.extension.expansionfiles.functions.GetFilenameForExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.GetPathForExpansionFilesFunction;
import com.elsarix.extension.expansionfiles.functions.ImplementationFunction;
import com.elsarix.extension.expansionfiles.functions.IsSupportedFunction;
import com.elsarix.extension.expansionfiles.functions.PauseFunction;
import com.elsarix.extension.expansionfiles.functions.RemoveAllExpansionFilesFunction;
import com.elsarix.extension.expansionfiles.functions.RemoveExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.ResumeFunction;
import com.elsarix.extension.expansionfiles.functions.SetDownloadFlagsFunction;
import com.elsarix.extension.expansionfiles.functions.SetupFunction;
import com.elsarix.extension.expansionfiles.functions.StopFunction;
import com.elsarix.extension.expansionfiles.functions.VersionFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.GetMountedPathFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.IsMountedFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.MountFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.UnmountFunction;
import com.elsarix.extension.expansionfiles.functions.ziputils.UnzipFunction;
import com.elsarix.extension.expansionfiles.obbutils.OBBUtils;
import com.elsarix.extension.expansionfiles.ziputils.ZipUtils;

import java.util.HashMap;
import java.util.Map;

public class ExpansionFilesContext extends FREContext implements IExtensionContext
{
	/**
	 * Called when we are done with the context...
	 */
	@Override
	public void dispose() 
	{	
		// Each helper exists only if its accessor was called at least once, so dispose must cope
		// with any mix of them being null, including none at all.
		if (_controller != null)
		{
			_controller.dispose();
			// Clearing the reference after dispose means a later controller() call builds a new
			// controller instead of returning one that has already been disposed.
			_controller = null;
		}
		if (_zipUtils != null)
		{
			_zipUtils.dispose();
			_zipUtils = null;
		}
		if (_obbUtils != null)
		{
			_obbUtils.dispose();
			_obbUtils = null;
		}
	}

	
	
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// The runtime looks functions up by these exact string keys, so renaming a key breaks
		// calls from ActionScript. A repeated key would silently replace the earlier entry,
		// because HashMap keeps only the last put for each key.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "isSupported",				new IsSupportedFunction() );
		functionMap.put( "version",					new VersionFunction() );
		functionMap.put( "implementation",			new ImplementationFunction() );

		functionMap.put( "hasAuthorisation",		new HasAuthorisationFunction() );
		functionMap.put( "authorisationStatus",		new AuthorisationStatusFunction() );
		functionMap.put( "requestAuthorisation",	new RequestAuthorisationFunction() );
		
		functionMap.put( "setup", 					new SetupFunction() );
		
		functionMap.put( "addExpansionFile", 		new AddExpansionFileFunction() );
		functionMap.put( "removeExpansionFile", 	new RemoveExpansionFileFunction() );
		functionMap.put( "removeAllExpansionFiles", new RemoveAllExpansionFilesFunction() );
		functionMap.put( "expansionFilesDelivered", new ExpansionFilesDeliveredFunction() );
		
		functionMap.put( "getPathForExpansionFiles",		new GetPathForExpansionFilesFunction() );
		functionMap.put( "getFilenameForExpansionFile", 	new GetFilenameForExpansionFileFunction() );
		
		functionMap.put( "setDownloadFlags",		new SetDownloadFlagsFunction() );
		functionMap.put( "download",				new DownloadFunction() );
		functionMap.put( "pause",					new PauseFunction() );
		functionMap.put( "resume",					new ResumeFunction() );
		functionMap.put( "stop",					new StopFunction() );
		
		// The "zipUtils_" and "obbUtils_" prefixes group calls by helper. Those functions reach
		// the helper through zipUtils() and obbUtils(), which create it on demand.
		functionMap.put( "zipUtils_unzip",			new UnzipFunction() );
		
		functionMap.put( "obbUtils_isMounted",		new IsMountedFunction() );
		functionMap.put( "obbUtils_getMountedPath", new GetMountedPathFunction() );
		functionMap.put( "obbUtils_mount",			new MountFunction() );		
		functionMap.put( "obbUtils_unmount",		new UnmountFunction() );		
		
		return functionMap;
	}

	
	
	/**
	 * Controller
	 */
	private ExpansionFilesController _controller = null;
	
	
	/**
	 * Returns the controller 
	 */
	public ExpansionFilesController controller()
	{
		// The controller is created lazily: the first call builds it with this context, and every
		// later call returns that same instance until dispose clears it.
		if (_controller == null)
		{
			_controller = new ExpansionFilesController( this );
		}
		return _controller;
	}
	
	
	
	/**
	 * ZipUtils
	 */
	private ZipUtils _zipUtils = null;
	
	
	/**
	 * Returns the ZipUtils for handling zip file utilities 
	 */
	public ZipUtils zipUtils()
	{
		// This is the same lazy pattern as controller(): one ZipUtils per context, created on
		// first use, so the unzip function shares a single instance across calls.
		if (_zipUtils == null)
		{
			_zipUtils = new ZipUtils( this );
		}
		return _zipUtils;
	}
	
	
	
	/**
	 * OBBUtils
	 */
	private OBBUtils _obbUtils = null;
	
	
	/**
	 * Returns the OBBUtils for handling obb mounting/unmounting etc 
	 */
	public OBBUtils obbUtils()
	{
		// One OBBUtils is created per context and shared by the four obbUtils_ functions. Any
		// state it holds between a mount and a later unmount or isMounted call therefore depends
		// on this field not being replaced until dispose.
		if (_obbUtils == null)
		{
			_obbUtils = new OBBUtils( this );
		}
		return _obbUtils;
	}
	
	
	
	
	////////////////////////////////////////
	//
	//	METADATA
	//
	
	public static String IMPLEMENTATION = "Android";
	
	public static String VERSION = "2.0";
	
	
	
	
	////////////////////////////////////////
	//
	//	STATUS
	//
	
	public boolean v = true;
	
	
	
	@Override
	public void dispatchEvent( String code, String level )
	{
		// dispatchStatusEventAsync queues a StatusEvent whose code and level fields carry these
		// two strings. It returns before ActionScript listeners run, so callers must not expect
		// the event to be handled by the time this method returns.
		dispatchStatusEventAsync( code, level );
	}
	
	
	

}
