package com.lormeren.mobile.ads.ane.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.GLog;
import com.lormeren.mobile.ads.SmartAd;
import com.lormeren.mobile.ads.ane.ExtensionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the extension's functions. A failure to read the arguments or to find the ad (a wrong
 * type, an index out of range) is logged and the call returns null.
 */
public abstract class SmartAdFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            return call((ExtensionContext) context, args);
        } catch (Exception e) {
            GLog.e(getClass().getName(), "call failed: " + e);
            return null;
        }
    }

    protected abstract FREObject call(ExtensionContext context, FREObject[] args) throws Exception;

    /**
     * Reads an ActionScript Array of String.
     */
    protected static List<String> getAdUnits(FREObject adUnits) throws Exception {
        FREArray array = (FREArray) adUnits;
        List<String> list = new ArrayList<String>();
        for (long i = 0; i < array.getLength(); i++) {
            list.add(array.getObjectAt(i).getAsString());
        }
        return list;
    }

    /**
     * @return the ads of every type
     */
    protected static List<SmartAd> getAllAds(ExtensionContext context) {
        List<SmartAd> ads = new ArrayList<SmartAd>(context.getBanners());
        ads.addAll(context.getInterstitials());
        ads.addAll(context.getFullscreenAds());
        ads.addAll(context.getMediumRectAds());
        return ads;
    }
}
