/*
 * Loads and shows one interstitial ad at a time through the Google Mobile Ads SDK once user
 * consent allows ad requests. The usual order is the constructor, then initAdMob, which gathers
 * consent and, when ads may be requested, initializes the SDK once and loads the first ad. The
 * built-in load callback stores the ad, marks it available, sets the shared app state to Running
 * and attaches a full-screen callback. The default full-screen callback clears the ad after it is
 * dismissed or fails to show, and requests the next ad after a dismissal. The loadAd guards read
 * interstitialAd and adIsLoading to avoid starting a second request.
 */
package com.valratro.twentyfour;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valratro.opengl.framework.AppState;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobManager {

    private static final String TAG = "AdMobManager";
    private InterstitialAd interstitialAd;
    /**
     * volatile, so a write made in an SDK callback is seen by a reader on another thread without
     * locking.
     */
    private volatile boolean available;
    private WeakReference<Activity> weakReference;

    private boolean adIsLoading;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private OnInitializationCompleteListener defaultInitializationCompleteListener =
            new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.i(TAG, "onInitializationComplete");
                }
            };

    /**
     * A null value is replaced by the logging default in the constructor.
     */
    private OnInitializationCompleteListener initializationCompleteListener = null;

    /**
     * getAndSet makes the SDK-initialization body run only on the first call, even if the consent
     * callback fires more than once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private String interstitialId;

    // Create the callback to be notified when the ad finishes loading.
    private InterstitialAdLoadCallback interstitialAdLoadCallback =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    adIsLoading = false;
                    Log.i(TAG, "onAdLoaded");
                    available = true;
                    // The app state becomes Running after both a successful and a failed load.
                    TwentyFourAppContainer.getInstance().setAppState(AppState.Running);
                    // loadAd() copies the default into fullScreenContentCallback before
                    // requesting, so on that path both branches attach the same object.
                    if (fullScreenContentCallback != null) {
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    } else {
                        interstitialAd.setFullScreenContentCallback(defaultFullScreenContentCallback);
                    }
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    // Clearing the ad and the loading flag lets a later loadAd start a new
                    // attempt.
                    interstitialAd = null;
                    adIsLoading = false;
                    available = false;
                    TwentyFourAppContainer.getInstance().setAppState(AppState.Running);
                }
    };

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public boolean isAvailable() {
        return available;
    }

    private FullScreenContentCallback fullScreenContentCallback = null;
    /**
     * This field is not final; setFullScreenContentCallback replaces it, and every later loadAd()
     * uses the replacement.
     */
    private FullScreenContentCallback defaultFullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad was dismissed.");
            // The ad must be cleared before loadAd, because loadAd returns early while an ad is
            // still held.
            interstitialAd = null;
            available = false;
            loadAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("TAG", "The ad failed to show.");
            // No reload happens here; the next showInterstitial or getNextAd call starts one.
            interstitialAd = null;
            available = false;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("TAG", "The ad was shown.");
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            Log.d("TAG", "The ad Impression was shown.");
        }


        @Override
        public void onAdClicked() {
            // Called when ad is clicked.
            Log.d("TAG", "The ad was clicked.");
        }
    };

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /**
     * Both fields are replaced, so the caller's callback survives loadAd(), which copies the
     * default into the active field.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
        defaultFullScreenContentCallback = fullScreenContentCallback;
    }


    /**
     * When no ad is held, nothing is shown and only a load is started, so the caller must call
     * again after the ad arrives.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(weakReference.get());
        } else {
            // googleMobileAdsConsentManager is assigned only in initAdMob, so that method must run
            // before this one.
            if(googleMobileAdsConsentManager.canRequestAds())
                loadAd();
        }
    }

    /**
     * Returns availability as of this call. Loading is asynchronous, so a freshly started request
     * reports false until onAdLoaded runs.
     */
    public boolean getNextAd() {
        if(googleMobileAdsConsentManager.canRequestAds())
            loadAd();
        return available;
    }

    public void initAdMob() {
        if (weakReference == null) return;
        // This first initialization uses the constructor's listener and starts before consent. The
        // consent-gated initialize below has its own listener, whose completion triggers the first
        // load.
        MobileAds.initialize(weakReference.get(), initializationCompleteListener);
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(weakReference.get().getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(
                weakReference.get(),
                consentError -> {
                    // A consent error is only logged; the canRequestAds check below still decides,
                    // so consent kept from an earlier session can still allow ads.
                    if (consentError != null) {
                        // Consent not obtained in current session.
                        Log.w(TAG, String.format("%s: %s",
                                consentError.getErrorCode(), consentError.getMessage()));
                    }

                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }


                }
        );

    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(
                weakReference.get(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        loadAd();
                    }
                });
    }


    /**
     * The constructor only stores its arguments; no SDK work happens until initAdMob.
     */
    public AdMobManager(Activity activity , String interstitialID, OnInitializationCompleteListener initializationCompleteListener) {
        weakReference = new WeakReference<>(activity);
        this.initializationCompleteListener = initializationCompleteListener;
        interstitialId = interstitialID;
        available = false;
        if(this.initializationCompleteListener == null) {
            this.initializationCompleteListener = defaultInitializationCompleteListener;
        }
    }

    public void clearInterstitialAd() {
        interstitialAd = null;
    }

    public void loadAd() {
        // The argument is a FullScreenContentCallback, so the overload with that parameter is
        // chosen. That overload does not check adIsLoading, so the check is made here: only one
        // request can be in flight, and no new request starts while an unshown ad is held.
        if (adIsLoading || interstitialAd != null) {
            return;
        }
        loadAd(fullScreenContentCallback = defaultFullScreenContentCallback);
    }

    /**
     * With a caller's load callback, completion updates none of this class's fields, since only
     * the built-in callback writes interstitialAd, adIsLoading and available.
     */
    public void loadAd(InterstitialAdLoadCallback interstitialAdLoadCallback_) {
        if (adIsLoading || interstitialAd != null) {
            return;
        }
        adIsLoading = true;
        // A fresh request with no extras is built for every load.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                weakReference.get(),
                interstitialId,
                adRequest,
                interstitialAdLoadCallback_
                );

    }
    public void loadAd(FullScreenContentCallback fullScreenContentCallback_) {
            adIsLoading = true;
            // The stored callback is attached by onAdLoaded when the ad arrives.
            fullScreenContentCallback = fullScreenContentCallback_;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    weakReference.get(),
                    interstitialId,
                    adRequest,
                    interstitialAdLoadCallback);
    }
}
