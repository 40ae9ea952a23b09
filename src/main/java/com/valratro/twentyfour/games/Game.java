/*
 * Two optional creation hooks. Both default to returning null, so an implementer overrides
 * whichever one it supports.
 */
package com.valratro.twentyfour.games;

import android.app.Activity;

import com.valratro.twentyfour.entities.Device;

public interface Game<GAMEDATA,WORLD> {
    default GameWorld create(Activity activity, Device device, GAMEDATA gameData, int hexSide) {return null;};
    default GameWorld create(Activity activity, WORLD world, int hexSide) {return null;};
}
