/*
 * Drives Play Billing for one-time products. The constructor builds a client that reports
 * purchases back to this object, and startConnection connects it. The query methods look up
 * product details and owned purchases, and purchaseProduct fetches one product's details before
 * opening the purchase screen. Completed purchases arrive in onPurchasesUpdated, where each one in
 * the PURCHASED state has its signature checked and is reported to the listener as acknowledged or
 * failed. Consuming a purchase, so the product can be bought again, is a separate call the owner
 * must make.
 */
package com.valratro.twentyfour;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.valratro.twentyfour.entities.game.Products;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the Play billing client for one-time (INAPP) products. Purchase results go to the
 * BillingListener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /**
     * The app's licence key (base64 RSA public key). It is not part of the sources, so no
     * signature verifies and every purchase is refused.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * onPurchaseAcknowledged only means the signature verified. onPurchaseFailed carries no cause
     * and is used alike for query errors, cancellations and bad signatures.
     */
    public interface BillingListener {
        void onPurchaseAcknowledged(Purchase purchase);
        void onPurchaseFailed();
    }

    private final Activity activity;
    private final BillingListener billingListener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingListener billingListener) {
        this.activity = activity;
        this.billingListener = billingListener;
        // The billing library requires enablePendingPurchases before build; without it, build
        // throws.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * The client has to be connected before the query and purchase methods are used; the listener
     * hears when setup finishes or the connection drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        billingClient.startConnection(listener);
    }

    /**
     * Product IDs are sent in list order, all as INAPP products, and the details arrive
     * asynchronously in the listener.
     */
    public void queryProducts(List<Products> products, ProductDetailsResponseListener listener) {
        List<String> productIds = new ArrayList<>();
        for (Products product : products)
            productIds.add(product.getProductID());
        queryProductDetails(productIds, listener);
    }

    private void queryProductDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds)
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(), listener);
    }

    public void queryPurchases(PurchasesResponseListener listener) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                listener);
    }

    /**
     * Starts the purchase flow for one product. The outcome arrives in onPurchasesUpdated.
     */
    public void purchaseProduct(String productId) {
        // A lookup of the single product supplies the ProductDetails that launchBillingFlow needs.
        queryProductDetails(Collections.singletonList(productId), (billingResult, productDetails) -> {
            // An error or an empty result, such as an unknown product ID, ends the attempt with
            // onPurchaseFailed.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetails.isEmpty()) {
                billingListener.onPurchaseFailed();
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails.get(0))
                                    .build()))
                    .build();
            // A failed launch is reported at once; a successful launch returns before the user has
            // decided anything.
            if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingClient.BillingResponseCode.OK)
                billingListener.onPurchaseFailed();
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled purchase also takes this branch, because its response code is not OK.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            billingListener.onPurchaseFailed();
            return;
        }
        // Pending purchases are left for queryPurchases on a later start.
        for (Purchase purchase : purchases) {
            // Each purchase is judged on its own, so one update can produce both an
            // acknowledgement and a failure.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature()))
                billingListener.onPurchaseAcknowledged(purchase);
            else
                billingListener.onPurchaseFailed();
        }
    }

    public void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The consume result is only logged; the listener hears nothing whether it succeeds or
        // fails.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) ->
                Log.i(TAG, "consume " + purchaseToken + ": " + billingResult.getResponseCode()));
    }

    /**
     * Checks Play's SHA1withRSA signature of the purchase JSON against the licence key. Any
     * failure, a missing key included, counts as invalid.
     */
    public boolean verifyValidSignature(String signedData, String signature) {
        try {
            // The key is parsed on every call, from its base64 X.509 form into an RSA public key.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            // The signature arrives as base64 text; Base64.decode rejects malformed input, and
            // that exception lands in the catch.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
