/*
 * Calls resume() on the interstitial at the index in the first argument. That index is its
 * position in the context's list, and it shifts down when an earlier interstitial is destroyed.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * resumeInterstitial(index): restarts the timer.
 */
public class ResumeInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).resume();
        return null;
    }
}
