/*
 * Holds one product: an id under sku, a description under pd and a quantity under qty. Gson maps
 * these keys, and the type is Serializable. The three values are set in the constructor and have
 * no setters.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Products implements Serializable {

    public Products(String productID, String productDesription, int qty) {
        this.mProductID = productID;
        this.mProductDesription = productDesription;
        this.mQty = qty;
    }

    @SerializedName("sku")
    private String mProductID;
    @SerializedName("pd")
    private String mProductDesription;
    @SerializedName("qty")
    private int mQty;

    public String getProductID() {
        return mProductID;
    }

    public String getProductDesription() {
        return mProductDesription;
    }

    public int getQty() {
        return mQty;
    }
}
