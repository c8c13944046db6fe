/*
 * Reuses the banner enable logic unchanged, applied to the entries of the medium rectangle list.
 */
package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.banner.SetBannerEnabledFunction;

import java.util.List;

/**
 * setMediumRectEnabled(index, enabled:Boolean): as the banner's function, on the medium
 * rectangles.
 */
public class SetMediumRectEnabledFunction extends SetBannerEnabledFunction {

    /**
     * Only the list differs; the index argument is looked up in it.
     */
    @Override
    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getMediumRectAds();
    }
}
