/*
 * One playable sound; play takes the volume for that playback.
 */
package com.valratro.opengl.framework;

public interface Sound {
	void play(float volume);
}
