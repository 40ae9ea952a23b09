/*
 * Terrain asset record on top of AssetID, mapped by Gson from ti and na. Its identity rests on the
 * terrain id alone.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;
import com.valratro.opengl.framework.assets.AssetID;

import java.io.Serializable;

//
// This class holds the basic information for the Terrain
//
public class Terrain extends AssetID implements Serializable{

    @SerializedName("ti")
    private int mTerrainID;

    @SerializedName("na")
    private String mName;

    public int getTerrainID() {
        return mTerrainID;
    }

    public String getName() {
        return mName;
    }

    public Terrain(int terrainID) {
        mTerrainID = terrainID;
    }

    /**
     * Equality uses only mTerrainID, and hashCode returns the id itself. So a Terrain built from
     * just an id works as a lookup probe in lists and hash sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Terrain terrain = (Terrain) o;
        return mTerrainID == terrain.mTerrainID;
    }

    @Override
    public int hashCode() {
        return mTerrainID;
    }
}
