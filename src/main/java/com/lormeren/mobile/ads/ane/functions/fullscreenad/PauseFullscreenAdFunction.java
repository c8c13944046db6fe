package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * pauseFullscreenAd(index): stops the timer and saves the event count and remaining time.
 */
public class PauseFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).pause();
        return null;
    }
}
