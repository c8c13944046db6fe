/*
 * Destroys the interstitial at the given index, then drops it from the context's list. If the
 * index is out of range, get throws before anything changes.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartInterstitial;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * destroyInterstitial(index): destroys the interstitial and removes it from the list; later ones
 * are renumbered.
 */
public class DestroyInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<SmartInterstitial> ads = context.getInterstitials();
        int index = args[0].getAsInt();
        ads.get(index).destroy();
        // This is List.remove(int), so it removes by position. Each later interstitial moves down
        // one: removing 0 from [A, B] leaves B at index 0.
        ads.remove(index);
        return null;
    }
}
