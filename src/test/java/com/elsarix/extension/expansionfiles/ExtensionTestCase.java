package com.elsarix.extension.expansionfiles;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the extension as the AIR runtime does and calls its functions by name. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExtensionTestCase {
    protected Activity activity;
    protected ExpansionFilesContext context;
    protected Map<String, FREFunction> functions;

    @Before
    public void startExtension() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.hostActivity = activity;
        ExpansionFilesExtension extension = new ExpansionFilesExtension();
        extension.initialize();
        context = (ExpansionFilesContext) extension.createContext("");
        functions = context.getFunctions();
    }

    protected FREObject call(String name, FREObject... args) {
        return functions.get(name).call(context, args);
    }

    protected boolean callBool(String name, FREObject... args) throws Exception {
        return call(name, args).getAsBool();
    }

    /** An expansion file as ActionScript passes it, followed by any further arguments. */
    protected static FREObject[] file(boolean isMain, int version, double size, FREObject... more) {
        FREObject[] args = new FREObject[3 + more.length];
        args[0] = FREObject.newObject(isMain);
        args[1] = FREObject.newObject(version);
        args[2] = FREObject.newObject(size);
        System.arraycopy(more, 0, args, 3, more.length);
        return args;
    }

    /** Writes an expansion file of that size where the extension expects it. */
    protected File writeExpansionFile(boolean isMain, int version, int size) throws Exception {
        File file = new File(call("getPathForExpansionFiles").getAsString()
                + call("getFilenameForExpansionFile", file(isMain, version, size)).getAsString());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Drains the status events that the extension queued for the runtime: { code, level }. */
    protected List<String[]> events() {
        List<String[]> events = new ArrayList<String[]>();
        for (String[] event; (event = context.statusEvents.poll()) != null; ) {
            events.add(event);
        }
        return events;
    }
}
