/*
 * Reuses the banner refresh logic unchanged, on the medium rectangle list instead.
 */
package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.banner.RefreshBannerFunction;

import java.util.List;

/**
 * refreshMediumRect(index): as the banner's function, on the medium rectangles.
 */
public class RefreshMediumRectFunction extends RefreshBannerFunction {

    /**
     * Only the list differs from the banner version.
     */
    @Override
    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getMediumRectAds();
    }
}
