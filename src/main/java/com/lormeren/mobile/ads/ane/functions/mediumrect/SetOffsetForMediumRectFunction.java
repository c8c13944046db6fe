package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.banner.SetOffsetFunction;

import java.util.List;

/**
 * setOffsetForMediumRect(index, horizontal:int, vertical:int): as the banner's function, on the
 * medium rectangles.
 */
public class SetOffsetForMediumRectFunction extends SetOffsetFunction {

    @Override
    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getMediumRectAds();
    }
}
