package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * Base of the functions that take a banner by its index, the first argument. The medium rectangle's
 * functions are these on another list.
 */
public abstract class BannerFunction extends SmartAdFunction {

    protected List<? extends SmartBanner> getAds(ExtensionContext context) {
        return context.getBanners();
    }

    protected SmartBanner getAd(ExtensionContext context, FREObject[] args) throws Exception {
        return getAds(context).get(args[0].getAsInt());
    }
}
