/*
 * Common base for the plain activities: it locks each one to portrait and keeps the screen on
 * while it is shown. It also gives subclasses the shared app container and the name of the
 * preferences file that holds the privacy flag.
 */
package com.valratro.twentyfour.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.AppContainer;
import com.valratro.twentyfour.TwentyFourAppContainer;

public   class BaseActivity extends Activity {
	
	static public final String WHW_SHARED_PREFERENCE = "SharedRreference";
	static public final String PRIVACY_PREFERENCE = "PrivacyRead";
	
	/**
	 * Name of the preferences file that holds the privacy flag: the shared constant with "00"
	 * appended.
	 */
	public String getPrivacyPreference() { return WHW_SHARED_PREFERENCE + "00"; }
	
	protected AudioEffects mAudioEffects;

	
	/**
	 * Looks the singleton up through the Application on each call instead of keeping a field.
	 */
	public  AppContainer getAppContainer()	{ return TwentyFourAppContainer.getInstance(getApplication()); }
	/**
	 * Left empty, so the back key does nothing here instead of finishing the activity as the
	 * default does.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
