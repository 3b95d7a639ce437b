/*
 * Reads the device's advertising ID through Play services and returns it only when the user has
 * not limited ad tracking; otherwise it returns an empty string.
 */
package net.pt.utils.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import net.calvatro.android.log.Logger;

public class Util_GooglePlayAds
{
    public static String getGoogleAdId(Context fContext)
    {
        String sGoogleId ="";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(fContext);
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                sGoogleId = adInfo.getId();
            }
        }
        catch (Throwable e)
        {
            Logger.error(e);
        }
        return sGoogleId;
    }
}
