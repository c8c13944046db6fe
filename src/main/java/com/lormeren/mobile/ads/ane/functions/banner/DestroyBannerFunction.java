package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;

import java.util.List;

/**
 * destroyBanner(index): destroys the banner and removes it from the list; later banners are
 * renumbered.
 */
public class DestroyBannerFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<? extends SmartBanner> ads = getAds(context);
        int index = args[0].getAsInt();
        ads.get(index).destroy();
        ads.remove(index);
        return null;
    }
}
