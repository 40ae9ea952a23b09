/*
 * Keeps one process-wide instance that reads and writes two boolean flags in the app-private
 * preferences file: whether the privacy text was read, and whether the help screen should show.
 * Callers get it through getInstance, and only the first caller's context is used to open the
 * file.
 */
package com.valratro;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder for the "SharedPreferences" file, opened private to the app.
 */
public class Preferences {

	private final static String SHARED_PREFERENCES = "SharedPreferences";
	private final static String PRIVACY = "Privacy";
	private final static String HELP = "Help";
	
	private SharedPreferences sharedPreferences; 
	private WeakReference<Context> context;

	private volatile static Preferences INSTANCE = null; 
	
	private Preferences(Context context) {
		if(INSTANCE != null) 
	        throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		this.context = new WeakReference<Context>(context);
		sharedPreferences = this.context.get().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	/**
	 * Double-checked locking: the check inside the lock stops two threads that both saw null from
	 * each creating an instance, and volatile lets the unlocked check see a fully built one.
	 */
	public static Preferences getInstance(Context context) {
		if (INSTANCE == null) 
	    	synchronized(Preferences.class) {
	        if (INSTANCE == null)
	            INSTANCE = new Preferences(context);
	    }
	    return INSTANCE;
	}
	
	public Boolean getPrivacyRead() {return getBooleanPreference(PRIVACY);}
	
	public void setPrivacyRead(Boolean show) {setPreference(PRIVACY, show);}

	/**
	 * Defaults to true, so help shows until setHelp(false) is stored; the privacy flag defaults to
	 * false.
	 */
	public Boolean getShowHelpScreen() {return getBooleanPreference(HELP, true);}
	
	public void setHelp(Boolean show) {setPreference(HELP, show);}
	


	protected Boolean getBooleanPreference(String key, boolean defaultValue) {return sharedPreferences.getBoolean(key, defaultValue);}

	protected Boolean getBooleanPreference(String key) {return sharedPreferences.getBoolean(key, false);}

	protected void setPreference(String key, Boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes before returning; its result is ignored, and a null value throws when
		// unboxed by putBoolean.
		editor.commit();
	}

	
	
}
