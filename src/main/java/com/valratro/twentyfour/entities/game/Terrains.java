/*
 * Typed access to the inherited mList of GameDataType, holding terrains, plus id constants for
 * sea, plain and beach terrain.
 */
package com.valratro.twentyfour.entities.game;

import com.valratro.opengl.framework.assets.GameDataType;

import java.util.List;

public class Terrains<TERRAIN> extends GameDataType {

    public static final int SEA_TERRAIN = 101;
    public static final int PLAIN_TERRAIN = 102;
    public static final int BEACH_TERRAIN = 103;

    public List<TERRAIN> getTerrains() {
        return mList;
    }
    /**
     * Replaces the contents in place, so the same list object is kept. A null argument just
     * empties it. mList must already exist.
     */
    public void setTerrains(List<TERRAIN> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
    }
}
