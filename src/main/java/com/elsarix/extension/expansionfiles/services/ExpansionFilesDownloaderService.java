/*
 * Configures the expansion-file downloader base class with the values it asks for: the licensing
 * public key and salt from Settings, and the name of the alarm receiver class it uses.
 */
package com.elsarix.extension.expansionfiles.services;

import com.elsarix.extension.expansionfiles.model.Settings;
import com.elsarix.extension.expansionfiles.receivers.ExpansionFilesAlarmReceiver;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ExpansionFilesDownloaderService extends DownloaderService
{
    public static final String TAG = ExpansionFilesDownloaderService.class.getSimpleName();


    @Override
    public String getPublicKey()
    {
        return Settings.BASE64_PUBLIC_KEY;
    }


    @Override
    public byte[] getSALT()
    {
        return Settings.SALT;
    }


    @Override
    public String getAlarmReceiverClassName()
    {
        // Taken from the class itself, so renaming the receiver keeps this name in step.
        return ExpansionFilesAlarmReceiver.class.getName();
    }



}
