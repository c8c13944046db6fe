/*
 * Reads the new ad-unit array from the second argument and gives it to the indexed interstitial.
 * setAdUnits then rebuilds one ad view per unit, replacing the earlier views.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setAdUnitsForInterstitial(index, adUnits:Array of String): replaces the interstitial's ad units.
 */
public class SetAdUnitsForInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).setAdUnits(getAdUnits(args[1]));
        return null;
    }
}
