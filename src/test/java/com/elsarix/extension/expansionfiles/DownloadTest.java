/*
 * Tests the download flow against a real ExpansionFilesDownloaderService built by Robolectric.
 * startDownload registers one file, calls download, delivers the start intent that the extension
 * sent, and binds the client to a Messenger. That Messenger records each request and then forwards
 * it to the service, so tests can check both the queued status events and the requests. Further
 * tests cover pause, resume and stop, the cellular flag, the completed and progress events, and
 * the alarm receiver.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.receivers.ExpansionFilesAlarmReceiver;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends ExtensionTestCase {
    private ServiceController<ExpansionFilesDownloaderService> service;
    /** The requests that reached the service, as "what:arg1". */
    private final List<String> requests = new ArrayList<String>();

    /**
     * The system's part: the download service that download() starts and the client binds, with
     * each request recorded on its way to the service.
     */
    private void startDownload() throws Exception {
        Application app = activity.getApplication();
        // The service is created but not yet started; its binder is where the recorder forwards
        // requests.
        service = Robolectric.buildService(ExpansionFilesDownloaderService.class).create();
        final Messenger serviceMessenger = new Messenger(service.get().onBind(null));
        // Runs on the main looper, so recorded requests reach the service only when the test idles
        // that looper.
        Messenger recorder = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                requests.add(msg.what + ":" + msg.arg1);
                try {
                    // A copy is sent because the looper recycles the incoming message after
                    // handleMessage returns.
                    serviceMessenger.send(Message.obtain(msg));
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Every bind to the download service gets the recorder's binder, so all client requests
        // pass through the handler above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExpansionFilesDownloaderService.class), recorder.getBinder());
        call("addExpansionFile", file(true, 1, 10));
        assertTrue(callBool("download"));
        // download must have started the service; its intent is then delivered by hand with start
        // id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ExpansionFilesDownloaderService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        // Idling runs the queued binding and service messages, so their events are already queued
        // when startDownload returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> eventCodesAndStates() throws Exception {
        List<String> seen = new ArrayList<String>();
        for (String[] event : events()) {
            // Reduces each event to its code plus "=state" taken from its JSON level; the
            // connected event has no state, so only its code is kept. For example, a change to
            // state 5 becomes "expansionfiles:statechanged=5".
            seen.add(event[0] + (event[0].equals("expansionfiles:connected") ? "" : "=" + new JSONObject(event[1]).getInt("state")));
        }
        return seen;
    }

    @Test
    public void downloadEndsUnlicensed() throws Exception {
        startDownload();
        assertEquals(List.of("expansionfiles:connected", "expansionfiles:statechanged=" + IDownloaderClient.STATE_FAILED_UNLICENSED),
                eventCodesAndStates());
    }

    @Test
    public void nothingToDownloadWhenDelivered() throws Exception {
        call("addExpansionFile", file(true, 2, 8));
        writeExpansionFile(true, 2, 8);
        // A file already on disk with the declared size leaves nothing to fetch, so download
        // returns false and starts no service.
        assertFalse(callBool("download"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void downloadDeletesAFileOfTheWrongSize() throws Exception {
        // A 4-byte main file where startDownload declares 10 bytes is expected to be gone once the
        // download begins.
        File partial = writeExpansionFile(true, 1, 4);
        startDownload();
        assertFalse(partial.exists());
    }

    @Test
    public void requestsReachTheServiceOnceConnected() throws Exception {
        // With no connection yet, pause, resume and stop all return false.
        assertFalse(callBool("pause"));
        assertFalse(callBool("resume"));
        assertFalse(callBool("stop"));
        startDownload();
        // Drains the startup events so that only events caused by the calls below are compared.
        events();

        assertTrue(callBool("pause"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callBool("resume"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two resumes plus one pause and one stop are expected to give just three events: paused,
        // a single unlicensed failure, and cancelled.
        assertTrue(callBool("resume"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callBool("stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(
                "expansionfiles:statechanged=" + IDownloaderClient.STATE_PAUSED_BY_REQUEST,
                "expansionfiles:statechanged=" + IDownloaderClient.STATE_FAILED_UNLICENSED,
                "expansionfiles:statechanged=" + IDownloaderClient.STATE_FAILED_CANCELED), eventCodesAndStates());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cellularFlagIsSentOnceConnected() throws Exception {
        assertNull(call("setDownloadFlags", FREObject.newObject(true)));
        startDownload();
        // Requests are recorded as "what:arg1", so the cellular flag set to true shows as arg1 1.
        String cellular = DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS + ":1";
        assertTrue(requests.contains(cellular));

        requests.clear();
        call("setDownloadFlags", FREObject.newObject(false));
        shadowOf(Looper.getMainLooper()).idle();
        call("setDownloadFlags", FREObject.newObject(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Once connected, each flag change is sent at once: false as 0, then true as 1.
        assertEquals(List.of(DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS + ":0", cellular), requests);
    }

    @Test
    public void completedStateIsAlsoSentAsComplete() throws Exception {
        // Two deliveries of STATE_COMPLETED are expected to yield exactly one statechanged event
        // and then one complete event, both carrying state 5.
        context.controller().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        context.controller().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(List.of("expansionfiles:statechanged=5", "expansionfiles:complete=5"), eventCodesAndStates());
    }

    @Test
    public void progressCarriesTheFourFigures() throws Exception {
        // The four constructor figures map in order to overallTotal, overallProgress,
        // timeRemaining and currentSpeed; the longs are widened to doubles so that one array check
        // covers them all with a delta of 0.
        context.controller().onDownloadProgress(new DownloadProgressInfo(1000, 250, 3000, 1.5f));
        String[] event = events().get(0);
        assertEquals("expansionfiles:progress", event[0]);
        JSONObject progress = new JSONObject(event[1]);
        assertArrayEquals(new double[] { 1000, 250, 3000, 1.5 }, new double[] { progress.getLong("overallTotal"),
                progress.getLong("overallProgress"), progress.getLong("timeRemaining"), progress.getDouble("currentSpeed") }, 0);
    }

    @Test
    public void alarmRestartsTheService() {
        Application app = activity.getApplication();
        new ExpansionFilesAlarmReceiver().onReceive(app, new Intent());
        assertEquals(ExpansionFilesDownloaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
