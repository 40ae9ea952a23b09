// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here):
// a plain view that shows a placeholder where the banner would be; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    /**
     * Ignored; the SDK's AdView keeps the id and throws from loadAd when it is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Nothing to fetch offline: the placeholder stays and the listener hears "no fill".
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(new LoadAdError("No ad to show"));
        });
    }
}
