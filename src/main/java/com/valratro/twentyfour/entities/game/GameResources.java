/*
 * Gson-mapped list of resource definitions under grs, together with resource id constants. Device
 * uses GOLD to find its gold entry.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameResources {
    @SerializedName("grs")
    List<GameResource> gameResources;

    public static final int BASE = 0;
    public static final int GOLD = 1;

    public List<GameResource> getGameResources() {
        return gameResources;
    }



}
