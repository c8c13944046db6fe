/*
 * Passes the Boolean second argument to setEnabled of the banner at the index given first. A bad
 * index or argument type is logged by the base class.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setBannerEnabled(index, enabled:Boolean).
 */
public class SetBannerEnabledFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        getAd(context, args).setEnabled(args[1].getAsBool());
        return null;
    }
}
