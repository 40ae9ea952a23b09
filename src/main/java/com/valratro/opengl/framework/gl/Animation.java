/*
 * Picks a frame from a fixed list by elapsed time, each frame lasting mFrameDuration of stateTime.
 */
package com.valratro.opengl.framework.gl;

public class Animation {
	final TextureRegion[] mKeyFrames;
	float mFrameDuration;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		mFrameDuration = frameDuration;
		mKeyFrames = keyFrames;
	}

	public void setFrameDuration(float frameDuration) {
		mFrameDuration = frameDuration;
	}

	/**
	 * mode 0 loops; any other mode stops on the last frame.
	 */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		// With duration 0.1 and time 0.35 this is frame 3; with 3 frames, mode 0 shows frame 0 and
		// any other mode shows frame 2.
		int frame = (int) (stateTime / mFrameDuration);
		return mKeyFrames[mode == 0 ? frame % mKeyFrames.length : Math.min(frame, mKeyFrames.length - 1)];
	}
}
