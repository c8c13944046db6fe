package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * registerEventAndTryToShow(index): counts an event, and shows the interstitial when the count is
 * reached.
 */
public class RegisterEventAndTryToShowFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).registerEventAndTryToShow();
        return null;
    }
}
