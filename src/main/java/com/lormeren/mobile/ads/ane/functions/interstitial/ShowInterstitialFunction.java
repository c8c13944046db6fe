package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * showInterstitial(index): shows the interstitial as soon as it has an ad.
 */
public class ShowInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).show();
        return null;
    }
}
