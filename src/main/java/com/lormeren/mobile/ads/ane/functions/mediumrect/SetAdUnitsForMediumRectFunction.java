package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.banner.SetAdUnitsForBannerFunction;

import java.util.List;

/**
 * setAdUnitsForMediumRect(index, adUnits:Array of String): as the banner's function, on the medium
 * rectangles.
 */
public class SetAdUnitsForMediumRectFunction extends SetAdUnitsForBannerFunction {

    @Override
    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getMediumRectAds();
    }
}
