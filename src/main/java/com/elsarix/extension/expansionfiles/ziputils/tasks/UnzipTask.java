/*
 * Extracts every entry of a zip archive into a destination directory on an AsyncTask background
 * thread, then reports the outcome as an event. doInBackground checks both paths again, walks the
 * archive's entries through unzipEntry and turns any exception into a false result; onPostExecute
 * then dispatches "ziputils:unzip:complete" or "ziputils:unzip:error". unzipEntry resolves each
 * entry name through entryFile, which rejects names that land outside the destination, and uses
 * createDir for missing folders. Extraction stops at the first failing entry and files already
 * written are left in place.
 */
package com.elsarix.extension.expansionfiles.ziputils.tasks;

import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.elsarix.extension.expansionfiles.ziputils.events.ZipUtilsEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipTask extends AsyncTask<Void,Void,Boolean>
{
    public static final String TAG = UnzipTask.class.getSimpleName();


    ////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////

    private String                  _sourcePath;
    private String                  _destinationPath;
    private boolean                 _overwrite;

    private IExtensionContext       _extContext;


    ////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ////////////////////////////////////////////////////////////////////////

    public UnzipTask( String source, String destination, boolean overwrite, IExtensionContext context )
    {
        Logger.d( TAG, "UnzipTask( %s, %s, %b )", source, destination, overwrite );
        _sourcePath = source;
        _destinationPath = destination;
        _overwrite = overwrite;
        _extContext = context;
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //  OVERRIDE FUNCTIONS
    //
    ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }


    @Override
    protected Boolean doInBackground( Void... voids )
    {
        Logger.d( TAG, "doInBackground()" );
        File sourceFile = new File( _sourcePath );
        File destinationFile = new File( _destinationPath );
        // Checked again because the task runs some time after the caller's check; a missing path
        // gives false and so the error event.
        if (sourceFile.exists() && destinationFile.exists())
        {
            try
            {
                ZipFile zipFile = new ZipFile( _sourcePath );
                try
                {
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements())
                    {
                        unzipEntry( zipFile, entries.nextElement(), destinationFile.getPath(), _overwrite );
                    }
                }
                finally
                {
                    // Closed in finally so the archive is released even when an entry fails part
                    // way.
                    zipFile.close();
                }
            }
            catch (Exception e)
            {
                // Any exception ends the whole extraction, including the IOException from
                // entryFile and the RuntimeException from createDir.
                Errors.handleException( e );
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void onPostExecute( Boolean success )
    {
        // Runs on the main thread with the value doInBackground returned; both events carry the
        // source and destination paths, and only the error event carries a message.
        if (success)
        {
            _extContext.dispatchEvent( "ziputils:unzip:complete",
                                       ZipUtilsEvent.formatForEvent( _sourcePath, _destinationPath, "" ) );
        }
        else
        {
            _extContext.dispatchEvent( "ziputils:unzip:error",
                                       ZipUtilsEvent.formatForEvent( _sourcePath, _destinationPath, "An error occurred" ) );
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  UNZIP
    //

    private void unzipEntry( ZipFile zipFile, ZipEntry zipEntry, String destination, boolean overWrite )
            throws IOException
    {
        Logger.d( TAG,"unzipEntry( %s, %s, %s, %b )", zipFile.getName(), zipEntry.getName(), destination, overWrite );

        // Directory entries carry no data, so only the folder is made.
        if (zipEntry.isDirectory())
        {
            createDir( entryFile( destination, zipEntry.getName() ) );
            return;
        }

        File outputFile = entryFile( destination, zipEntry.getName() );
        // A file entry can arrive without a directory entry before it, so its parent folders are
        // made here.
        if ( !outputFile.getParentFile().exists() )
        {
            createDir( outputFile.getParentFile() );
        }

        // Example: an existing 500-byte file and an entry of size 500 with overWrite false is
        // skipped; with overWrite true, a different length, or an entry of unknown size (-1) the
        // file is written again. Only the length is compared, not the contents.
        if ( outputFile.exists() && (outputFile.length() == zipEntry.getSize()) && !overWrite )
        {
            return;
        }

        BufferedInputStream inputStream    = new BufferedInputStream( zipFile.getInputStream( zipEntry ) );
        // FileOutputStream truncates an existing file, so a rewrite replaces the old contents
        // entirely.
        BufferedOutputStream outputStream  = new BufferedOutputStream( new FileOutputStream( outputFile ) );

        try
        {
            // Copies in 128 KiB chunks; read returns -1 at the end of the entry, and each pass
            // writes exactly the n bytes read.
            byte[] buffer = new byte[ 128 * 1024 ];
            int n;
            while ((n = inputStream.read( buffer )) > -1)
            {
                outputStream.write( buffer, 0, n );
            }
        }
        finally
        {
            // If the copy throws, flush or close may throw too and replace the original exception;
            // both streams are closed either way.
            try
            {
                outputStream.flush();
            }
            finally
            {
                try
                {
                    outputStream.close();
                }
                finally
                {
                    inputStream.close();
                }
            }
        }
    }


    /**
     * Resolves an entry name against the destination, rejecting names that point outside of it.
     */
    private File entryFile( String destination, String name ) throws IOException
    {
        // Example: destination "/data/out" with name "../x" resolves to "/data/x", which fails the
        // check and throws.
        File file = new File( destination, name );
        String root = new File( destination ).getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator is appended so a sibling such as "/data/outside" does not pass the prefix
        // test for "/data/out"; a name resolving to the root itself is allowed.
        if (!path.equals( root ) && !path.startsWith( root + File.separator ))
        {
            throw new IOException( "Entry is outside of the destination: " + name );
        }
        return file;
    }


    private void createDir( File dir )
    {
        // Only the last path component is logged.
        Logger.d( TAG, "createDir( %s )", dir.getName());
        // An existing directory is accepted as is; otherwise a failed mkdirs throws, which
        // doInBackground turns into the error event.
        if (dir.exists())
        {
            return;
        }
        if (!dir.mkdirs())
        {
            throw new RuntimeException( "Can not create dir " + dir );
        }
    }


}
