/*
 * Reads the new ad-unit array from the second argument and gives it to the indexed full-screen ad.
 * setAdUnits then rebuilds one ad view per unit, replacing the earlier views.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setAdUnitsForFullscreenAd(index, adUnits:Array of String): replaces the full-screen ad's ad
 * units.
 */
public class SetAdUnitsForFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).setAdUnits(getAdUnits(args[1]));
        return null;
    }
}
