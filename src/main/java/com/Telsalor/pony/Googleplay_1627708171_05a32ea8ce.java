/*
 * Opens the store page for one string resource, choosing Amazon's store, an alternate store or
 * Google Play through DeviceCheck. It then logs a "Market" event for each link it hands to
 * DeviceCheck.openLink.
 */
package com.Telsalor.pony;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Googleplay_1627708171_05a32ea8ce
{
    public void runIntent(Context context)
    {
        Resources res = context.getApplicationContext().getResources();

        String sublink = res.getString(R.string.Googleplay_1627708171_05a32ea8ce_sublink);

        // Amazon is tested before the alternate store, so a device for which both checks hold
        // takes this branch.
        if (DeviceCheck.isAmazonDevice())
        {
            String asin = DeviceCheck.getAmazonLink(sublink);

            // With an empty ASIN no URI can be built, so a short toast is shown instead of a link
            // and nothing is logged.
            if (asin.length() > 0)
            {
                String intentURI = "amzn://apps/" + asin;
                String marketURI = "http://www.amazon.com/gp/mas/dl/" + asin;
                DeviceCheck.openLink(context, intentURI, marketURI);
                Analytics.logEvent("Market", intentURI, null);
            }
            else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (DeviceCheck.isAlternateStore())
        {
            String marketURI = DeviceCheck.getAlternateStoreLink(context, sublink);

            // The store URL is passed as both openLink arguments; a null or empty result is
            // dropped with no toast and no log.
            if (marketURI != null && !marketURI.equals(""))
            {
                DeviceCheck.openLink(context, marketURI, marketURI);
                Analytics.logEvent("Market", marketURI, null);
            }
        }
        else
        {
            final String intentURI = "market://" + sublink;
            String marketURI = "http://";

            if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
            {
                marketURI += "play.google.com/store/apps/" + sublink;
            }
            else if (sublink.startsWith("dev?"))
            {
                marketURI = "https://play.google.com/store/apps/" + sublink;
            }
            else
            {
                marketURI += "play.google.com/store/" + sublink;
            }

            DeviceCheck.openLink(context, intentURI, marketURI);
            Analytics.logEvent("Market", intentURI, null);
        }
    }
}
