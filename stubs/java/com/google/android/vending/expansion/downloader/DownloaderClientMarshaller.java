// Stand-in for Google's downloader library (served by no registry): starts the download service
// and connects a client to it.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;

    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts the service. No licence is on record here (the licensing server's stand-in never
     * grants one), so the service always has to check it first.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass) {
        PendingIntent pendingIntent = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
        return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        return new IStub() {
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                        client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                    }
                }
            });

            private final ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                c.bindService(new Intent(c, downloaderService), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context c) {
                // Calling this without a prior connect throws IllegalArgumentException here,
                // whereas the library's stub tracks whether it is bound and then does nothing.
                c.unbindService(connection);
            }
        };
    }
}
