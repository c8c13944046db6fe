/*
 * Calls resume() on the full-screen ad at the index in the first argument. That index is the ad's
 * position in the context's list, and it shifts down when an earlier ad is destroyed.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * resumeFullscreenAd(index): restarts the timer.
 */
public class ResumeFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).resume();
        return null;
    }
}
