/*
 * Serves as the AIR native extension entry point. Initialize and dispose only log, while
 * createContext builds one ExtensionContext on its first call and returns that same object on
 * every later call.
 */
package com.lormeren.mobile.ads.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.lormeren.mobile.ads.GLog;

/**
 * ANE Extension class
 */
public class Extension implements FREExtension {

    public static final String VERSION = "1.2.14";

    private static final String TAG = Extension.class.getName();

    private ExtensionContext context;

    /**
     * Extension dispose
     */
    @Override
    public void dispose() {
        GLog.i(TAG, "Disposing extension");
    }

    /**
     * Extension initializer
     */
    @Override
    public void initialize() {
        GLog.i(TAG, "Initializing - version: " + VERSION);
    }

    /**
     * Context creator
     *
     * @return the shared extension context, created on first use
     */
    @Override
    public FREContext createContext(String contextType) {
        GLog.i(TAG, "Creating context");
        // The contextType argument is never read, so every caller shares this one context and the
        // ad lists it holds.
        if (context == null) {
            context = new ExtensionContext();
        }
        return context;
    }
}
