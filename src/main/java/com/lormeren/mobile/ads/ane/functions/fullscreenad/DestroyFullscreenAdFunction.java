package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartFullscreenAd;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * destroyFullscreenAd(index): destroys the full-screen ad and removes it from the list; later ones
 * are renumbered.
 */
public class DestroyFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<SmartFullscreenAd> ads = context.getFullscreenAds();
        int index = args[0].getAsInt();
        ads.get(index).destroy();
        ads.remove(index);
        return null;
    }
}
