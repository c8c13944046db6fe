/*
 * Reuses the banner destroy logic unchanged; only the list it works on differs.
 */
package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.banner.DestroyBannerFunction;

import java.util.List;

/**
 * destroyMediumRect(index): as the banner's function, on the medium rectangles.
 */
public class DestroyMediumRectFunction extends DestroyBannerFunction {

    /**
     * Supplies the medium rectangle list in place of the banner list.
     */
    @Override
    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getMediumRectAds();
    }
}
