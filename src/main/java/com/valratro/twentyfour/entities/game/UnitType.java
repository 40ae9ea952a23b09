/*
 * Unit type asset record on top of AssetID, mapped by Gson: id, name, class name, played-by-turn,
 * move limit and game. It overrides texture region access to use the mTextureRegion field
 * inherited from AssetID. Identity rests on the id alone, so UnitTypes finds an entry by building
 * a probe with the constructor.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;
import com.valratro.opengl.framework.assets.AssetID;
import com.valratro.opengl.framework.gl.TextureRegion;

import java.io.Serializable;

//
// This class holds the basic information for the Unit Type
//
public class UnitType extends AssetID implements Serializable{

    @SerializedName("uti")
    private int mUnitTypeID;

    @SerializedName("na")
    private String mName;

    @SerializedName("cn")
    private String mClassName;

    @SerializedName("pbt")
    private Integer mPlayedByTurn;

    @SerializedName("ml")
    private Integer mMoveLimit;

    @SerializedName("g")
    private Integer mGame;

    public int getUnitTypeID() {
        return mUnitTypeID;
    }

    public String getName() {
        return mName;
    }

    public String getClassName() {
        return mClassName;
    }

    /**
     * Returns the inherited mTextureRegion; the setter below stores into the same field.
     */
    @Override
    public TextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    @Override
    public void setTextureRegion(TextureRegion textureRegion) {
        mTextureRegion = textureRegion;
    }

    /**
     * Returns null when the JSON has no pbt. Unboxing that null into an int throws. getGame
     * behaves the same way for g.
     */
    public Integer getPlayedByTurn() {
        return mPlayedByTurn;
    }

    /**
     * A missing ml means no limit: null becomes Integer.MAX_VALUE, so any move count compares
     * below it. An explicit 0 is returned as 0.
     */
    public Integer getMoveLimit() {
        if (mMoveLimit == null) {
            return Integer.MAX_VALUE;
        } else {
            return mMoveLimit;
        }
    }

    public Integer getGame() {
        return mGame;
    }

    public UnitType(int unitTypeID) {
        mUnitTypeID = unitTypeID;
    }

    /**
     * Equality uses only mUnitTypeID, and hashCode returns the id itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UnitType unitType = (UnitType) o;
        return mUnitTypeID == unitType.mUnitTypeID;
    }

    @Override
    public int hashCode() {
        return mUnitTypeID;
    }
}
