/*
 * Lets ActionScript write a string to the Android debug log, tagged with this class's name. GLog
 * drops the message while logging is switched off, and the call returns null.
 */
package com.lormeren.mobile.ads.ane.functions;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.GLog;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * logPrint(message:String): writes the message to the log.
 */
public class LogPrintFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        GLog.d(LogPrintFunction.class.getName(), args[0].getAsString());
        return null;
    }
}
