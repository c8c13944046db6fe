package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * pauseInterstitial(index): stops the timer and saves the event count and remaining time.
 */
public class PauseInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).pause();
        return null;
    }
}
