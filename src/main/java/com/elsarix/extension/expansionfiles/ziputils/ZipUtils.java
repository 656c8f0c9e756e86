/*
 * Front end for extracting a zip archive. unzip checks that the source archive and the destination
 * directory both exist and, if so, starts an UnzipTask and returns true at once; the real result
 * arrives later as an event sent by the task through the extension context stored at construction.
 * When either path is missing it returns false and no event is sent.
 */
package com.elsarix.extension.expansionfiles.ziputils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.elsarix.extension.expansionfiles.ziputils.tasks.UnzipTask;

import java.io.File;

public class ZipUtils
{
    public static final String TAG = ZipUtils.class.getSimpleName();


    private IExtensionContext   _extContext;


    ////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ////////////////////////////////////////////////////////////////////////

    public ZipUtils( IExtensionContext context )
    {
        _extContext = context;
    }

    public void dispose()
    {

    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  UNZIP
    //
    ////////////////////////////////////////////////////////////////////////

    public boolean unzip( String source, String destination, boolean overWrite )
    {
        Logger.d( TAG, "unzip( %s, %s, %b )", source, destination, overWrite );

        File sourceFile = new File( source );
        File destinationFile = new File( destination );
        if (sourceFile.exists() && destinationFile.exists())
        {
            // The task runs in the background, so true means only that extraction started, not
            // that it worked.
            new UnzipTask( source, destination, overWrite, _extContext ).execute();
            return true;
        }
        return false;
    }

}
