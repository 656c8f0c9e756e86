// Stand-in for the AIR runtime's FREContext. The host (the runtime's part) sets the activity and
// drains the queue of status events that dispatchStatusEventAsync fills.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FREContext {
    /** The activity that the host gave the runtime. */
    public static Activity hostActivity;

    /** Status events waiting for the runtime, each as { code, level }. */
    public final Queue<String[]> statusEvents = new ConcurrentLinkedQueue<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return hostActivity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] { code, level });
    }
}
