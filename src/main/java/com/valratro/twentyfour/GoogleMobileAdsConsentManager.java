package com.valratro.twentyfour;

import android.app.Activity;
import android.content.Context;

/**
 * Decides whether ads may be requested. The app ships no consent form, so gathering consent
 * finishes at once without an error and consent counts as not required.
 */
public class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;

    public interface ConsentError {
        int getErrorCode();
        String getMessage();
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(ConsentError error);
    }

    private GoogleMobileAdsConsentManager() {
    }

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null)
            instance = new GoogleMobileAdsConsentManager();
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }
}
