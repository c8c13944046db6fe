/*
 * Builds a SmartBanner from the ad-unit array and the size name, passing an update interval only
 * when a third argument is present. It makes the context the banner's listener and appends the
 * banner to the context's banner list.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdSize;
import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * createBanner(adUnits:Array of String, size:String naming an AdSize constant [,
 * updateIntervalMs:int]): creates a banner and returns its index.
 */
public class CreateBannerFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<String> adUnits = getAdUnits(args[0]);
        // Reads the public static AdSize field with that exact name, so "BANNER" gives
        // AdSize.BANNER. An unknown name throws NoSuchFieldException, which the base class logs,
        // and the call returns null.
        AdSize size = (AdSize) AdSize.class.getField(args[1].getAsString()).get(null);
        SmartBanner banner = args.length > 2
                ? new SmartBanner(context.getActivity(), adUnits, size, args[2].getAsInt())
                : new SmartBanner(context.getActivity(), adUnits, size);
        banner.setListener(context);
        context.getBanners().add(banner);
        // The new banner is last in the list, so its index is size - 1; the first banner created
        // gets 0.
        return FREObject.newObject(context.getBanners().size() - 1);
    }
}
