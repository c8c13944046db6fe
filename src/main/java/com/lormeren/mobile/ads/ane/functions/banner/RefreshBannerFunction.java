/*
 * Finds the banner at the index in the first argument through BannerFunction.getAd and calls
 * refresh() on it. An out-of-range index is logged, and the call returns null.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * refreshBanner(index): loads the banner's ad at once.
 */
public class RefreshBannerFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        getAd(context, args).refresh();
        return null;
    }
}
