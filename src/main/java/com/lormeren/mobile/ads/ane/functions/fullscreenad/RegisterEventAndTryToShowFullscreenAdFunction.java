package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * registerEventAndTryToShowFullscreenAd(index): counts an event, and shows the full-screen ad when
 * the count is reached.
 */
public class RegisterEventAndTryToShowFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).registerEventAndTryToShow();
        return null;
    }
}
