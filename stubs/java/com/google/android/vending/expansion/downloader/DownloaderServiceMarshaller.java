// Stand-in for Google's downloader library (served by no registry): sends a client's requests to
// the download service as messages.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 4;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;

    /**
     * There is no request-status message here, while the library's IDownloaderService also has
     * requestDownloadStatus.
     */
    public static IDownloaderService CreateProxy(final Messenger msg) {
        return new IDownloaderService() {
            private void send(int what, int arg1, Messenger replyTo) {
                Message m = Message.obtain(null, what, arg1, 0);
                m.replyTo = replyTo;
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestAbortDownload() {
                send(MSG_REQUEST_ABORT_DOWNLOAD, 0, null);
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE_DOWNLOAD, 0, null);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
            }
        };
    }
}
