/*
 * Describes one expansion file by whether it is the main file, its version and its size. Static
 * helpers map it to its file name and OBB directory, and rebuild it from a path on disk.
 */
package com.elsarix.extension.expansionfiles.model;

import android.app.Activity;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.regex.Pattern;

public class ExpansionFile
{
	public static final String TAG = ExpansionFile.class.getSimpleName(); 

	
	
	public final boolean	isMain;
	public final int		fileVersion;
	public final long		fileSize;
	
	
	
	
	
	public ExpansionFile( boolean isMain, int fileVersion, long fileSize )
	{
		this.isMain = isMain;
		this.fileVersion = fileVersion;
		this.fileSize = fileSize;
		
	}
	
	
	@Override
	public boolean equals( Object o )
	{
		if (this == o) 
			return true;
		
		if (!(o instanceof ExpansionFile))
			return false;
		
		ExpansionFile other = (ExpansionFile)o;
		// All three fields must match, so two files that differ only in size count as different
		// entries.
		return (isMain == other.isMain) && (fileVersion == other.fileVersion) && (fileSize == other.fileSize);
	}
	
	
	
	/**
	 * Creates a new ExpansionFile corresponding to the given absolute path
	 * @param path
	 * @return 
	 */
	public static ExpansionFile fromPath( String path )
	{
		File file = new File( path );
		String filename = file.getName();
		
		// A name shorter than four characters throws here. For main.3.com.example.app.obb the dot
		// split gives parts[1] = 3. A non-numeric second part throws NumberFormatException, and
		// the size is read from the file on disk.
		boolean isMain = filename.substring(0, 4).equals("main"); 
		String[] parts = filename.split(Pattern.quote("."));
		int fileVersion = 0;
		if (parts.length > 1)
		{
			fileVersion = Integer.parseInt( parts[1] );
		}
		
		return new ExpansionFile( isMain, fileVersion, file.length() );
	}
	
	
	
	public static String getRawpathForExpansionFile( Activity activity, ExpansionFile f )
	{
		return getPathForExpansionFiles(activity) + getFilenameForExpansionFile( activity, f );
	}
	
	
	
	public static String getPathForExpansionFiles( Activity activity )
	{
		// Ends with a separator so getRawpathForExpansionFile can append the file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "Android" + File.separator + "obb" + File.separator +
                activity.getPackageName() + File.separator;
	}
	
	
	public static String getFilenameForExpansionFile( Activity activity, ExpansionFile f )
	{
		return Helpers.getExpansionAPKFileName( activity, f.isMain, f.fileVersion ); 
	}

	
}
