package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * showFullscreenAd(index): shows the full-screen ad as soon as it has an ad.
 */
public class ShowFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).show();
        return null;
    }
}
