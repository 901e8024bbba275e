package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.riextensions.guard.SaveGuard;

import java.util.HashSet;
import java.util.Map;

/**
 * Keys listed in localKeys are written to the _local file instead of the main one.
 */
public class Storage {
	public static Preferences prefs;  //the prefs read/saved to preference file
	public static Preferences localPrefs; //the prefs read first, saved to the _local file for local keys
	public static HashSet<String> localKeys;
	
	/**
	 * Opens the preference files.
	 */
	public static void initStorage() {
		localKeys = new HashSet<String>();
		
		String storageName=GameApp.instance.platform.getAppName().replace(" ", "_");
		prefs = Gdx.app.getPreferences("com.taltavik."+storageName);
		localPrefs = Gdx.app.getPreferences("com.taltavik."+storageName+"_local");
		
		/** 
		 * Initiate instance of cloud storage. 
		 */
		CloudDataManager.initialize(prefs);
	}
	
	/**
	 * Returns the value set for the key, or null if it is not set.
	 */
	public static String getValue(String key) {
		// The local file wins; the main file is only the fallback when the local one lacks the
		// key.
		return localPrefs.getString(key,prefs.getString(key, null));
	}
	public static String getValueOrDefault(String key, String defaultValue) {
		String ret= localPrefs.getString(key, prefs.getString(key, defaultValue));
		Log2.info("STORAGE READ: key: "+key+", value retrieved: "+ret);
		return ret;
	}
	
	/**
	 * Saves the value to the map<key,values> file using key as a key
	 * @param key
	 * @param value
	 */
	public static void saveValue(String key, String value) {
		// Writes are silently dropped unless one of these two flags is set.
		if(GameManager.adsBlocked || SaveGuard.saveEnabled){
			Log2.info("STORAGE SAVE: key: "+key+", value: "+value);
			if(localKeys.contains(key)){
				localPrefs.putString(key, value);
				localPrefs.flush();
			}else{
				prefs.putString(key, value);
				prefs.flush();
			}
		}
	}
	
	/**
	 * Returns all the values
	 */
	public static Map<String, String> getAllValues() {
		// Returns null if reading fails, and only the main file is read, never the local one.
		Map allValues=null;
		try {
			allValues = prefs.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allValues;
	}
}
