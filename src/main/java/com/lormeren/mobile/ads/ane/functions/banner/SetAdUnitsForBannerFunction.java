/*
 * Reads the new ad-unit array from the second argument and passes it to setAdUnits of the banner
 * at the given index, which rebuilds that banner's ad views for the new list.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setAdUnitsForBanner(index, adUnits:Array of String): replaces the banner's ad units.
 */
public class SetAdUnitsForBannerFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        getAd(context, args).setAdUnits(getAdUnits(args[1]));
        return null;
    }
}
