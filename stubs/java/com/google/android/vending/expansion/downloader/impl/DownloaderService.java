// Stand-in for Google's downloader library (served by no registry): the download service. It
// keeps its state and flags and tells the connected client each change of state. Before a download
// it must check the licence with Google Play's licensing server, which can't be had here: that
// server's stand-in (isLicensed) always refuses, so a download ends in STATE_FAILED_UNLICENSED.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private int state;
    private int flags;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    client = msg.replyTo;
                    if (state != 0) {
                        tellClient();
                    }
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    flags = msg.arg1;
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    download();
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD:
                    setState(IDownloaderClient.STATE_FAILED_CANCELED);
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        download();
        return START_NOT_STICKY;
    }

    private void download() {
        if (!isLicensed()) {
            setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
    }

    /** Google Play's licensing server's stand-in: it can't be reached here and always refuses. */
    private boolean isLicensed() {
        return false;
    }

    private void setState(int newState) {
        state = newState;
        if (client != null) {
            tellClient();
        }
    }

    private void tellClient() {
        try {
            client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
