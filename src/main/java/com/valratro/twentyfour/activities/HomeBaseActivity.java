/*
 * Runs the game's home activity: it starts Play Billing and the purchase checks, loads sound
 * effects, overlays a banner ad, and builds the first screen from either an online or an offline
 * game world. It also reacts to Wi-Fi Direct broadcasts by listing nearby devices and by swapping
 * the current screen for a 1v1 match. The match starts when this device accepts a request or when
 * its own request is accepted. The shared field gameMode records which of these happened, and
 * do1v1 reads it. getStartScreen must run once before onSurfaceCreated can reload assets, and
 * do1v1 needs mGameWorld to already hold a GLScreen. While the activity is started, a minute tick
 * keeps two UTC character buffers holding the current time and date.
 */
package com.valratro.twentyfour.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.valratro.dialogs.Dialogs;
import com.valratro.dialogs.ModalDialog;
import com.valratro.dialogs.WebViewDialog;
import com.valratro.entities.Version;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.impl.GLScreen;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.rest.API;
import com.valratro.rest.Out;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.AdMobManager;
import com.valratro.twentyfour.BillingManager;
import com.valratro.twentyfour.GoogleMobileAdsConsentManager;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.HelpAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.entities.game.Products;
import com.valratro.twentyfour.games.DefaultGame;
import com.valratro.twentyfour.games.DefaultGameNoConnection;
import com.valratro.twentyfour.games.GameWorld;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer1v1;
import com.valratro.twentyfour.screens.BaseScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen1v1;
import com.valratro.twentyfour.world.TwentyFourGameWorld1v1;
import com.valratro.wifidirect.db.DBAdapter;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.notification.NotificationToast;
import com.valratro.wifidirect.transfer.DataHandler;
import com.valratro.wifidirect.transfer.DataSender;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.transfer.TransferModelGenerator;
import com.valratro.wifidirect.utils.ConnectionUtils;
import com.valratro.wifidirect.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Extends BaseGLGame, and several fields used below come from that superclass because this class
 * never declares them: mApp, mAudioEffects, gameMode, isWDConnected, localDashReceiver,
 * devicesReceived and glGraphics.
 */
public class HomeBaseActivity extends BaseGLGame {
    /**
     * Keys into mAudioEffects.getSounds(); onCreate maps each of these three numbers to a loaded
     * sound resource.
     */
    public static final int SOUNDEFFECT_PICKUP = 9;
    public static final int SOUNDEFFECT_PLOP = 10;
    public static final int SOUNDEFFECT_UNSTOPPABLE = 11;
    /**
     * Both formatters get the UTC zone in onCreate, before initServerTime first uses them, so the
     * buffers always hold UTC values.
     */
    private final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Each length matches its format pattern: "HH:mm" is 5 characters and "MM/dd/yyyy" is 10, so
     * one formatted value exactly fills its buffer.
     */
    private static final int TIME_LENGTH = 5;
    private static final int DATE_LENGTH = 10;
    /**
     * The arrays are filled in place on every refresh, so a reference taken from getServerTime or
     * getServerDate shows later minutes without being fetched again.
     */
    private char[] serverTime = new char[TIME_LENGTH];
    private char[] serverDate = new char[DATE_LENGTH];
    /**
     * Stays true until the first getStartScreen call; onSurfaceCreated uses it to reload assets
     * only once they have been created.
     */
    boolean mFirstTimeCreate = true;
    private GameWorld mGameWorld;
    private GraphicAsset mFontAsset;
    private GraphicAsset mScreenAsset;
    private GraphicAsset mUnitTypeAsset;
    private AnimatedBackgroundAssets animatedBackgroundAsset;
    private GraphicAsset helpAsset;
    private BaseScreen mScreen = null;
    /**
     * Keyed by purchase token, so the same purchase reported twice replaces its earlier entry
     * instead of adding a second one.
     */
    private final  Map<String, Purchase> mPurchases = new ConcurrentHashMap<>();
    /**
     * Divisor used in getStartScreen to turn the GL surface width into one button's width.
     */
    private static final int NUM_BUTTONS_PER_ROW = 7;
    private static final String TAG = "HomeBaseActivity";
    private BillingManager billingManager;
    private BroadcastReceiver broadcastReceiver;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private DisplayMetrics metrics;
    private int width;
    private int height;
    /**
     * Billing callbacks given to BillingManager; when a purchase is reported as acknowledged but
     * its flag is still false, it is recorded in mPurchases by its token.
     */
    private BillingManager.BillingListener billingListener = new BillingManager.BillingListener() {
        @Override
        public void onPurchaseAcknowledged(Purchase purchase) {
            if (!purchase.isAcknowledged()) {
                mPurchases.put(purchase.getPurchaseToken(), purchase);
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
            }
        }
        @Override
        public void onPurchaseFailed() {

        }
    };
    private API.CALLBACK mPurchasesCALLBACK = new API.CALLBACK() {
        @Override
        public void function(Out out) {

        }
    };

    /**
     * Returns the live buffer rather than a copy, so its characters change on each minute tick.
     */
    public char[] getServerTime() {
        return serverTime;
    }

    public char[] getServerDate() {
        return serverDate;
    }
    /**
     * Orders product details by the natural String order of their product ids, so "p10" sorts
     * before "p9".
     */
    class SortByProductID implements Comparator<ProductDetails> {
        @Override
        public int compare(ProductDetails first, ProductDetails second) {
            return first.getProductId().compareTo(second.getProductId());
        }
    }
    /**
     * The Mobile Ads SDK initialization state.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private AdMobManager adMobManager;

    private InterstitialAd interstitialAd;
    private String INTERSTITIAL_UNIT_ID ="YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdView adView;
    private boolean adIsLoading;
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
    public GraphicAsset getUnitTypeAsset() {
        return mUnitTypeAsset;
    }
    /**
     * Casts the stored asset, so it returns null until getStartScreen has run for the first time.
     */
    public UnitTypeAssets getUnitTypeAssets() {
        return (UnitTypeAssets)mUnitTypeAsset;
    }
    public FontAssets getFontAsset() {
        return (FontAssets) mFontAsset;
    }

    public WordjongScreenAssets getScreenAsset() {
        return (WordjongScreenAssets)mScreenAsset;
    }
    public HelpAssets getHelpAsset() {
        return (HelpAssets)helpAsset;
    }

    public AnimatedBackgroundAssets getAnimatedBackgroundAsset() {
        return animatedBackgroundAsset;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public AdMobManager getAdMobManager() {
        return adMobManager;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        initServerTime();
        billingManager = new BillingManager(this, billingListener);
        billingManager.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Setup finishes asynchronously; on any response other than OK, neither products
                // nor purchases are fetched.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    getProducts(TwentyFourAppContainer.getInstance().getProducts());
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // The receiver routes three Wi-Fi Direct actions by their action string: device list
        // updates, incoming game requests, and replies to this device's own requests.
        localDashReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "device_list_updated":
                        // gameMode 0 means only browsing devices; it later becomes 2 when this
                        // side accepts a request and 1 when the other side accepts ours.
                        gameMode = 0;
                        int deviceCount = 0;
                        ArrayList<DeviceDTO> deviceList = DBAdapter.getInstance(HomeBaseActivity.this).getDeviceList();
                        if (deviceList != null)
                            deviceCount = deviceList.size();
                        // The connected flag is only ever set to true here; an empty list leaves
                        // it as it was.
                        if (deviceCount > 0) {
                            isWDConnected.set(true);
                        }
                        // Update discovered devices list
                        if (devicesReceived!=null) devicesReceived.onDevicesReceived(deviceList);
                        break;

                    // game request received
                    case "game_request_received":
                        String from;
                        final DeviceDTO gameRequesterDevice = (DeviceDTO) intent.getSerializableExtra("game_request_or_responder");
                        // The dialog caption shows the requester as "player(device)", for example
                        // "Ann(Pixel)".
                        from = gameRequesterDevice.getPlayerName() + "(" + gameRequesterDevice.getDeviceName() + ")";
                        String caption = String.format(getString(R.string.chat_request_title), from);
                        ModalDialog dialog = Dialogs.YellowModalDialog(HomeBaseActivity.this, "14 + .free", caption,
                                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
                        dialog.setPositiveCallback(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds this device's own descriptor, with its port, its stored
                                // IP and its player name if one is stored, so the requester knows
                                // where to reach it.
                                DeviceDTO myDeviceDTO = new DeviceDTO();
                                int port = ConnectionUtils.getPort(context);
                                myDeviceDTO.setPort(port);
                                String name = Utility.getString(context, "username");
                                if (name != null)
                                    myDeviceDTO.setPlayerName(name);
                                myDeviceDTO.setIp(Utility.getString(context, "myip"));

                                ITransferable model = TransferModelGenerator
                                        .generateResponseModel(DataHandler.CHAT_ACCEPTED, myDeviceDTO);
                                // gameMode must be set before do1v1, which copies it into the 1v1
                                // world builder.
                                gameMode = 2;
                                TwentyFourAppContainer.getInstance().setDeviceDTO(gameRequesterDevice);
                                DataSender.sendData(HomeBaseActivity.this, gameRequesterDevice.getIp(),
                                        gameRequesterDevice.getPort(), model);
                                // The acceptance is sent either way, but the screen only changes
                                // when a world with a screen exists.
                                if (mGameWorld != null  && mGameWorld.getScreen() != null) {
                                    ((GLScreen)mGameWorld.getScreen()).getGlGame().gotoPreviousScreen();
                                    do1v1(gameRequesterDevice);
                                }
                            }
                        });
                        dialog.setNegativeCallback(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining sends a false reply to the requester's IP and port,
                                // which that device receives as a rejected request.
                                DataSender.sendChatResponse(HomeBaseActivity.this, gameRequesterDevice.getIp(),
                                        gameRequesterDevice.getPort(), false);
                            }
                        });
                        dialog.show();
                        break;

                    case "game_request_response_received":
                        // The extra name is read exactly as the sending side writes it; if the
                        // extra is absent, the request counts as rejected.
                        boolean isRequestAccepted = intent.getBooleanExtra("is_game_request_Accespter", false);
                        if (!isRequestAccepted) {
                            String msg = "Chat request rejected";
                            NotificationToast.showRedToast(HomeBaseActivity.this, msg);
                        } else {
                            DeviceDTO deviceDTO = (DeviceDTO) intent.getSerializableExtra("game_request_or_responder");
                            Log.d("ChatResponse", deviceDTO.toString());
                            TwentyFourAppContainer.getInstance().setDeviceDTO(deviceDTO);
                            // This device sent the request, so gameMode 1 marks it as the
                            // requesting side in the coming match.
                            gameMode = 1;
                            if (mGameWorld != null && mGameWorld.getScreen() != null) {
                                ((GLScreen) mGameWorld.getScreen()).getGlGame().gotoPreviousScreen();
                                do1v1(deviceDTO);
                            }
                        }
                        break;

                }
            }
        };

        // Sounds are loaded only when the app container has an AudioEffects; each loaded id is
        // stored under the constant used to play it.
        mAudioEffects = TwentyFourAppContainer.getInstance().getAudioEffects();


        if (mAudioEffects != null) {
            mAudioEffects.getSounds().put(SOUNDEFFECT_PLOP,
                    mAudioEffects.getSoundEffects().load(this, R.raw.plop, 1));
            mAudioEffects.getSounds().put(SOUNDEFFECT_UNSTOPPABLE,
                    mAudioEffects.getSoundEffects().load(this, R.raw.unstoppable, 1));
            mAudioEffects.getSounds().put(SOUNDEFFECT_PICKUP,
                    mAudioEffects.getSoundEffects().load(this, R.raw.pickup, 1));
        }

        // build Admanager
        adMobManager = new AdMobManager(this, AD_UNIT_ID, null);
        adMobManager.initAdMob();
        // The same parameters (full width, content height, centred) are used both for the banner
        // inside its layout and for the layout added over the GL content.
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout layout = new RelativeLayout(this);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADVIEW_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // Each callback only passes the event to AdListener's default handling.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });
        layout.addView(adView, adParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // addContentView adds the banner layout on top of the existing content view instead of
        // replacing the game view.
        addContentView(layout, adParams);

        // The device table is emptied on each create, so the discovered-device list starts out
        // empty.
        DBAdapter.getInstance(this).clearDatabase();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (!mFirstTimeCreate) {
            mUnitTypeAsset.reload();
            mScreenAsset.reload();
            mFontAsset.reload();
            animatedBackgroundAsset.reload();
            helpAsset.reload();
        }
    }

    @Override
    public Screen getStartScreen() {
        // Runs once per activity instance: it sizes buttons, creates all five assets and applies
        // the sound settings.
        if (mFirstTimeCreate) {
            mFirstTimeCreate = false;
            // Device setting 5 is a percentage, and 100 is used when there is no device. Example:
            // width 1080 and setting 80 gives 1080/7, about 154, times 0.8, which the int cast
            // turns into 123.
            int buttonDisplayScale = mApp.getDevice()!=null ?
                    mApp.getDevice().getSettingSelectedValue(5):100;
            float scale = (float)buttonDisplayScale/100.0f;
            int logicalButtonSize = (int)(glGraphics.getWidth()/NUM_BUTTONS_PER_ROW*scale);
            if (mApp.getDevice()!=null)
                mApp.getDevice().setButtonDisplayScale(logicalButtonSize);
            mUnitTypeAsset = UnitTypeAssets.getInstance(this, getResources().getString(R.string.unitTypeAsset));
            mFontAsset = FontAssets.getInstance(this, getResources().getString(R.string.fontAsset));

            mScreenAsset = WordjongScreenAssets.getInstance(this, getResources().getString(R.string.screenAsset));
            animatedBackgroundAsset = AnimatedBackgroundAssets.getInstance(this,
                    getResources().getString(R.string.animatedbackground));
            helpAsset = HelpAssets.getInstance(this, getResources().getString(R.string.helpAsset));

            // Disable sounds and music if device settings have been changed.
            AudioEffects audioEffects = TwentyFourAppContainer.getInstance().getAudioEffects();
            if (mApp.getDevice() != null) {
                // Settings 2 and 1 turn sound and music on only when their value is 1; with no
                // device, both stay on.
                audioEffects.setPlaySound(mApp.getDevice().getSettingSelectedValue(2) == 1);
                audioEffects.setPlayMusic(mApp.getDevice().getSettingSelectedValue(1) == 1);
            }
            else {
                audioEffects.setPlaySound(true);
                audioEffects.setPlayMusic(true);
            }
            Button.setAudioEffect(mApp.getAudioEffects());
        } //if

        mApp.AppRunning();
        // The online world is built only when the network is up and no screen has been kept; if
        // the network is up and a screen is kept, mGameWorld stays as it was.
        if (mApp.isNetworkUp()) {
            if (mScreen == null) {
                // Generate the world to display.
                try {
                    // If building the world throws, the error is printed and the offline world is
                    // shown instead, as when the server is down.
                    mGameWorld = new DefaultGame().create(this, mApp.getDevice(), null, 0);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    mApp.setServerDown();
                    mGameWorld = new DefaultGameNoConnection().create(this, null, null, 0);
                }
            } // if
        }
        else {
            // With no network, the offline world is built without a device.
            mGameWorld = new DefaultGameNoConnection().create(this, null, null, 0);
        }
        // Casts the world's screen to Screen; every branch above assigns mGameWorld, except the
        // network-up case where mScreen is set.
        return (Screen) mGameWorld.getScreen();
    }

    /**
     * Returns true only for version 0.0: for example, 0.0 is true, while 0.3 and 1.0 are false.
     */
    private boolean versionOk() {
        Version v = mApp.getDevice().getVersion();
        return (v.getMajor() > 0) ? false : ((v.getMinor() > 0) ? false : true);
    }

    /**
     * Shows the bad version dialog.
     *
     * @param game
     * @return always null
     */
    public Screen BadVersionScreen(final GLGame game) {
        BadVersionDialog();
        return null;
    }

    /**
     * Builds both dialogs on the UI thread, because Android views must be created there and this
     * method can be called from other threads.
     */
    public void ShowPrivacy() {
        runOnUiThread(new Runnable() {
            // Held as a field of the Runnable so the click listeners created before it is assigned
            // can still dismiss it; it is set before the dialog is shown.
            Dialog privacy=null;
            @Override
            public void run() {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mApp.AppRunning();
                        privacy.dismiss();
                    }
                }; //  listener
                // Tells the web dialog whether the user has already accepted, judged by whether an
                // acceptance date is stored.
                boolean privacySacceptedOn = mApp.getDevice().getPrivacyAcceptedOn()!=null;
                String title = getString(R.string.PRIVACY);
                privacy = new WebViewDialog(HomeBaseActivity.this, privacySacceptedOn, listener, title);
                new ModalDialog.Builder<>(HomeBaseActivity.this)
                        .Message(getResources().getString(R.string.exit_dialog_message))
                        .Caption("14 + .free")
                        .PositiveCallback(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                privacy.dismiss();
                            }
                        })
                        .Dialog(privacy)
                        .build()
                        .show();
            } // run
        }); // runOnUiThread
    }

    @Override
    public void ExitScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ModalDialog dialog = Dialogs.RedModalDialog(HomeBaseActivity.this, "14 + .free",
                        getResources().getString(R.string.exit_dialog_message),
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
                dialog.setPositiveCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mApp.AppSaving();
                        HomeBaseActivity.this.onDestroy();
                        HomeBaseActivity.this.finishAffinity();
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Handles each purchase by its state: valid, unacknowledged purchases are recorded and
     * consumed, while pending and unknown states only show a toast.
     */
    void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase:purchases) {
            //if item is purchased
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {
                // An invalid signature skips this purchase; later ones are still handled.
                if (!billingManager.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Invalid purchase
                    // show error to user
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    continue;
                }
                // else purchase is valid
                //if item is purchased and not acknowledged
                if (!purchase.isAcknowledged()) {
                    // Recorded by token before consuming, so the entry exists when BillingManager
                    // reports back.
                    mPurchases.put(purchase.getPurchaseToken(), purchase);
                    billingManager.consumePurchase(purchase);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The query is asynchronous; results with any code other than OK are dropped without a
     * message.
     */
    private void queryPurchases() {
        billingManager.queryPurchases(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Process the result.
                   handlePurchases(list);
                }
            }
        });
    }
    /**
     * With a null product list, nothing is queried and any previous details are left in place.
     */
    private void getProducts(List<Products> list) {

        if (list == null )
            return;

        billingManager.queryProducts(list, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // The list is created on first use and later cleared and refilled, so anything
                    // holding the app's list sees the new details.
                    if (mApp.getProductDetails() == null)
                        mApp.setProductDetails(new ArrayList<>());
                    else
                        mApp.getProductDetails().clear();
                    mApp.getProductDetails().addAll(productDetails);
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Refresh the server time every minute.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
                    initServerTime();
            } //onReceive
        }; //broadcastReceiver
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    } //onStart

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; each start creates a new receiver, which this
        // stop removes.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver); //Unregister your time receiver
    } //onStop
    /**
     * Formats the current instant in UTC and copies it into the fixed buffers; a string longer
     * than its buffer is cut off at the buffer length. Example: 14:07 UTC on March 2 gives "14:07"
     * and "03/02/2024".
     */
    private void initServerTime()
    {
        Date dateTime = new Date();
        String sTime = sdfTime.format(dateTime);
        for (int i = 0; i < sTime.length();i++){
            if (i>=serverTime.length)
                break;
            serverTime[i] = sTime.charAt(i);
        }
        String sDate = sdfDate.format(dateTime);
        for (int i = 0; i < sDate.length();i++){
            if (i>=serverDate.length)
                break;
            serverDate[i] = sDate.charAt(i);
        }
    }

    /**
     * Formats now in UTC with the default locale pattern and parses it back, so the result loses
     * whatever that pattern leaves out, such as seconds. If parsing fails, the plain current time
     * is returned.
     */
    public Date getSeverDateTime(){
        Date result = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            result = formatter.parse(formatter.format(result));
        }
        catch (ParseException e) {

        }
        return result;
    }
    /**
     * Builds a 1v1 world, its renderer and a 5-column, 7-row screen, all sized to the current GL
     * graphics. The caller must make sure mGameWorld has a GLScreen and must set gameMode first.
     */
    protected void do1v1(DeviceDTO deviceDTO) {
        TwentyFourGameWorld1v1 world1v1 = new TwentyFourGameWorld1v1.Builder<>()
                .GLGame(((GLScreen)mGameWorld.getScreen()).getGlGame())
                .width(((GLScreen)mGameWorld.getScreen()).getGlGame().getGLGraphics().getWidth())
                .height(((GLScreen)mGameWorld.getScreen()).getGlGame().getGLGraphics().getHeight())
                .Device(mApp.getDevice())
                .DeviceDTO(deviceDTO)
                .GameMode(gameMode)
                .build();
        TwentyFourGameRenderer1v1 renderer = new TwentyFourGameRenderer1v1(
                world1v1,
                (UnitTypeAssets) mUnitTypeAsset,
                (WordjongScreenAssets) mScreenAsset,
                (FontAssets) mFontAsset,
                null,
                getAnimatedBackgroundAsset());
        TwentyFourGameScreen1v1 twentyFourGameScreen1v1 = new TwentyFourGameScreen1v1.Builder<>(((GLScreen)mGameWorld.getScreen()).getGlGame())
                .World(world1v1)
                .Width(((GLScreen)mGameWorld.getScreen()).getGlGame().getGLGraphics().getWidth())
                .Height(((GLScreen)mGameWorld.getScreen()).getGlGame().getGLGraphics().getHeight())
                .Cols(5)
                .Rows(7)
                .Renderer(renderer)
                .FontAsset((FontAssets) mFontAsset)
                .ScreenAsset((WordjongScreenAssets) mScreenAsset)
                .AudioEffects(TwentyFourAppContainer.getInstance().getAudioEffects())
                .UnitTypeAsset((UnitTypeAssets) mUnitTypeAsset)
                .HelpAsset(helpAsset)
                .build();
        ((GLScreen)mGameWorld.getScreen()).getGlGame().setScreen(twentyFourGameScreen1v1);
    }

    private void BadVersionDialog() {

    }
}
