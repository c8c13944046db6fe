/*
 * Sets GLog's static switch from the Boolean argument. The switch is shared by the whole process,
 * so it affects every context, and df() still writes.
 */
package com.lormeren.mobile.ads.ane.functions;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.GLog;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setLogEnabled(enabled:Boolean): switches the log on or off.
 */
public class SetLogEnabledFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        GLog.setEnabled(args[0].getAsBool());
        return null;
    }
}
