/*
 * Adds or clears FLAG_NOT_TOUCHABLE on the activity's window, according to the Boolean argument.
 * While the flag is set, the window receives no touch events. A non-Boolean argument throws, is
 * logged, and the call returns null.
 */
package com.lormeren.mobile.ads.ane.functions;

import android.view.Window;
import android.view.WindowManager;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setUILocked(locked:Boolean): makes the activity's window stop or start taking touches.
 */
public class SetUILockedFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        Window window = context.getActivity().getWindow();
        if (args[0].getAsBool()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        return null;
    }
}
