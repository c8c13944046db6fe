/*
 * Handles createMediumRect: builds a MediumRectAd for the host's activity from the unit list,
 * registers the context as its listener and appends it to the context's medium rectangle list.
 * Returns its position in that list.
 */
package com.lormeren.mobile.ads.ane.functions.mediumrect;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.MediumRectAd;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * createMediumRect(adUnits:Array of String [, updateIntervalMs:int]): creates a medium rectangle
 * and returns its index.
 */
public class CreateMediumRectFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<String> adUnits = getAdUnits(args[0]);
        // The interval argument is optional; without it the two-argument constructor is used.
        MediumRectAd ad = args.length > 1
                ? new MediumRectAd(context.getActivity(), adUnits, args[1].getAsInt())
                : new MediumRectAd(context.getActivity(), adUnits);
        ad.setListener(context);
        context.getMediumRectAds().add(ad);
        // The index is the list size after the append, so the first call returns 0 and the second
        // returns 1. Later medium rectangle calls take this index.
        return FREObject.newObject(context.getMediumRectAds().size() - 1);
    }
}
