/*
 * Calls pause() on each banner, interstitial, full-screen ad and medium rectangle, which getAllAds
 * gathers in that order, and returns null.
 */
package com.lormeren.mobile.ads.ane.functions;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartAd;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * pause(): pauses every ad of every type.
 */
public class PauseFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        for (SmartAd ad : getAllAds(context)) {
            ad.pause();
        }
        return null;
    }
}
