package com.elsarix.extension.expansionfiles.controller;

/**
 * The download options set from ActionScript.
 */
public class DownloadFlags
{
	public boolean downloadOverCellular = false;
	
	
	@Override
	public String toString()
	{
		return "[DownloadFlags downloadOverCellular=" + downloadOverCellular + "]";
	}
	
}
