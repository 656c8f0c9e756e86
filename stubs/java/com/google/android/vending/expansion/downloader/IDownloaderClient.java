// Stand-in for Google's downloader library (served by no registry): what the download service
// tells its client.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
    int STATE_COMPLETED = 5;
    int STATE_PAUSED_BY_REQUEST = 7;
    int STATE_FAILED_UNLICENSED = 15;
    int STATE_FAILED_CANCELED = 18;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
