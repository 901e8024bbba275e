/*
 * Starts a set of SDK modules and holds back the consent-dependent ones until consent is known.
 * init stores the host objects, bumps a persisted launch counter, starts the modules that need no
 * consent and fetches the consent page on a background thread. On a repeat launch with a stored
 * consent answer it goes straight to initModulesAndServices. Otherwise a second thread detects the
 * country and calls onCountryChecked, which grants consent itself or shows the consent dialog. The
 * static onX2 methods fan host lifecycle events out to the listeners list.
 */
package com.taltavik.riextensions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.consent.ConsentDialog;
import com.taltavik.riextensions.social.facebook.FacebookManager;
import com.taltavik.riextensions.social.links.SocialLinks;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.playgames.GooglePlayGames;
import com.taltavik.riextensions.notifications.NotificationCenter;
import com.taltavik.riextensions.ui.dialogs.MessageBox;
import com.taltavik.riextensions.ui.dialogs.PlatformListener;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.riextensions.utilities.Preferences2;
import com.taltavik.riextensions.utilities.ScreenUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ExtensionManager implements ConsentCallback {
    /**
     * Reset to null at the start of each loadRemoteConfig and set only when a non-consent response
     * parses as JSON, so readers on other threads may see null.
     */
    public static JSONObject config = null;
	/**
	 * Held as Object and cast to Context or Activity where used; detectCountry returns null while
	 * it is null.
	 */
	public static Object activity = null;
    /**
     * Set from the stored userConsent value or by onCountryChecked; read by initModulesAndServices
     * and by loadRemoteConfig when deciding whether to send the device UID.
     */
    public static boolean consentGiven;
    public static int launchCount;
    public static String countryCode;
    /**
     * Instance created in init before the country thread starts, so that thread can call
     * onCountryChecked on it.
     */
    public static ConsentCallback consentCallback;
	public static Object sdkContext = null;
	/**
	 * Kept so onCountryChecked can pass the same ids to initModulesAndServices.
	 */
	public static EventParams idsDict = null;

	/**
	 * Target of the non-consent remote config request in loadRemoteConfig.
	 */
	public static String adApiUrl = "https://api.example/adManager/adapi2.php";
	
	public static int platformId = -1;
	/**
	 * Created empty by init; every dispatcher returns early while it is null or empty.
	 */
	static public ArrayList<ExtensionListener> listeners = null;
	
	public static int connectTimeout = 6000;
	/**
	 * Cleared by init and set by onExit2.
	 */
	public static boolean exiting = false;
	/**
	 * Tracks the latest pause or resume event.
	 */
	public static boolean resumed = false;

    /**
     * Reached after the delayed connectivity check and from the dialog's Try Again button while
     * the network is still down, so the dialog keeps reappearing until the network returns or the
     * user exits.
     */
    static void retryConnection() {
        showNoInternetDialog();
    }

    /**
     * o is the host activity and o2 the SDK context. A null eventParams throws before any static
     * state is touched.
     */
    public static void init(Object o, EventParams eventParams, Object o2) {
        // Resets the JVM default locale to English; pause, resume and activity-result handling
        // repeat this.
        Locale.setDefault(Locale.ENGLISH);
        if (eventParams == null)
            throw new InvalidParameterException("ExtensionManager-> idsDict can not be null");

        Logger.log("IDS DICTIONARY==========================================================>");
        Object[] keys = eventParams.keys();
        for (int i = 0; i < keys.length; i++) {
            Logger.log(keys[i] + " ==> " + eventParams.get(keys[i]));
        }
        Logger.log("==========================================================================>");
        activity = o;
        sdkContext = o2;
        idsDict = eventParams;

        platformId = ScreenUtils.getPlatformId();

        listeners = new ArrayList<ExtensionListener>();

        exiting = false;

        // The stored string defaults to "0", so the first launch records 1; a stored "4" becomes 5
        // and is saved back as "5". A non-numeric stored value makes parseInt throw.
        launchCount = Integer.parseInt(ScreenUtils.getValue("launchCount", "0"));
        launchCount++;
        ScreenUtils.saveValue("launchCount", "" + launchCount);
        // Loads and initialises the AsyncTask class on this thread; any failure, including the
        // class being absent, is swallowed.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        consentCallback = new ExtensionManager();

        initModules();
        // With true, this only fetches the consent page HTML; config itself is loaded later by
        // initModulesAndServices.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                loadRemoteConfig(true);
            }
        });
        thread.start();
        // Fast path needs all three: not the first launch, unknownCountry not stored as "true"
        // (parseBoolean of null is false), and a stored userConsent. For example launch 3,
        // unknownCountry "false" and userConsent "false" start the modules with consent off.
        if (launchCount != 1 && !Boolean.parseBoolean(ScreenUtils.getValue("unknownCountry", null))
                && ScreenUtils.getValue("userConsent", null) != null) {
            consentGiven = Boolean.parseBoolean(ScreenUtils.getValue("userConsent", "true"));
            initModulesAndServices(o, eventParams);
        } else {
            // Country detection may do network requests and geocoding, so it runs off the calling
            // thread; onCountryChecked then moves back to the UI thread.
            Thread thread2 = new Thread(new Runnable() {
                public void run() {
                    countryCode = detectCountry();
                    if (countryCode == null || countryCode.isEmpty())
                        ScreenUtils.getValue("unknownCountry", "true");
                    else
                        ScreenUtils.getValue("unknownCountry", "false");
                    consentCallback.onCountryChecked();
                    Logger.log("Country Reached hereeee");
                }
            });
            thread2.start();

        }
    }

    /**
     * Each guarded step is wrapped on its own so one failure does not stop the next. preInit is
     * unguarded, so its exceptions reach init, and Preferences2 is guarded only against
     * NoClassDefFoundError.
     */
    private static void initModules()//These modules are those that don't require consent (Can be initialized at any point)
    {
        AdManager.preInit();
        try {
            com.taltavik.riextensions.admanager.setup.AdSetup.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ScreenUtils.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Preferences2.init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    /**
     * When the condition holds, a new thread waits 2 seconds and then shows the no-internet
     * dialog; otherwise only a log line is written.
     */
    private static void checkConnectivity() {
        if (!ScreenUtils.isNetworkAvailable() && launchCount > 99999999 && !AdManager.isAdFree()) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryConnection();
                }
            });
            t.start();
        } else
            Logger.log("Internet is available");
    }


    /**
     * Passes one flag to ads, push messages and analytics; initModulesAndServices calls this
     * before those modules are initialised.
     */
    private static void applyConsent(boolean consentGiven) {
        AdManager.setConsent(consentGiven);
        com.taltavik.riextensions.pushmessage.PushMessageManager.setConsent(consentGiven);
        Analytics.setConsent(consentGiven);
    }

    /**
     * Button 0 finishes the host, which must then be an Activity; button 1 rechecks the network
     * and re-enters retryConnection if it is still down.
     */
    private static void showNoInternetDialog() {
        ScreenUtils.sleep(250);

        MessageBox.show(123, "No Internet Connection",
                "Please Connect to Internet or purchase anything in the store to play without internet.",
                new String[]{"Exit", "Try Again"}, null, new PlatformListener() {
                    @Override
                    public void onResult(int requestId, int buttonIndex, Runnable[] callbacks) {
                        if (buttonIndex == 0) {
                            ((Activity) activity).finish();
                        } else if (buttonIndex == 1) {
                            Logger.log("Try Again for net connectivity");
                            if (!ScreenUtils.isNetworkAvailable())
                                retryConnection();
                        }
                    }
                });
    }

	/**
	 * The whole loop shares one try, so a throw from one listener skips the rest for this event
	 * and is only printed; the other dispatchers below work the same way.
	 */
	public static void onPause2(Object o) {
        Logger.log("ExtensionManager#onPause()");
		Locale.setDefault(Locale.ENGLISH);
		resumed = false;
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onPause(o);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

	public static void onResume2(Object o) {
        Logger.log("ExtensionManager#onResume()");
		Locale.setDefault(Locale.ENGLISH);
		resumed = true;
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onResume(o);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * Sets exiting and notifies Analytics even when no listener is registered.
	 */
	public static void onExit2(Object o) {
        Logger.log("ExtensionManager#onExit()");
        exiting = true;
        Analytics.onExit();
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onExit(o);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

	public static void onBackKey2(Object o) {
        Logger.log("ExtensionManager#onBackKey()");
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onBackKey(o);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * Forwards to each listener's onActivityResult2.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Object data) {
		Locale.setDefault(Locale.ENGLISH);
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onActivityResult2(requestCode, resultCode, data);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

	public static void onStop2() {
		Logger.log("ExtensionManager#onStop()");
		if (listeners == null || listeners.size() == 0)
			return;
		try {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onStop();
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
	}

    /**
     * Makes blocking requests, so the callers here run it on background threads. true fetches only
     * the consent page; false posts the game options to adApiUrl, sends the device UID when
     * consent is given, and parses the response.
     */
    public static void loadRemoteConfig(boolean useConsent) {
        config = null;
        EventParams gameOptions = ScreenUtils.getGameOptions();
        String postData = ScreenUtils.toPostData(gameOptions);
        if(useConsent){
            ConsentDialog.consentPageHtml = ScreenUtils.sendRequest("https://api.example/PrivacyPolicyGDPR/permission.php", postData, "POST");
        }else{
            String response = ScreenUtils.sendRequest(adApiUrl, postData, "POST");
            if (consentGiven)
                sendDeviceUid(gameOptions);
            try {
                config = new JSONObject(response);
                ScreenUtils.onConfigLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The UID is read from the game options under the "deviceUID" key.
     */
    private static void sendDeviceUid(EventParams gameOptions) {
        Analytics.setDeviceUid((String) gameOptions.get("deviceUID"));
    }

    /**
     * Tries three sources in order: the network country from TelephonyManager, then a country
     * request to the server, then geocoding the last known location when a location permission is
     * granted. Results are upper-cased, so "fr" becomes "FR"; the geocoder gives a country name
     * rather than a two-letter code.
     */
    public static String detectCountry() {
        if (activity == null) return null; // a desktop host has no telephony or location: the country is unknown
        String countryName = null;
        Logger.log("Country name after initializatioon" + countryName);
        TelephonyManager tm = (TelephonyManager) ((Context) activity).getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            countryName = tm.getNetworkCountryIso();
            Logger.log("Country name recieved" + countryName);
            // getNetworkCountryIso may return null, which is logged here the same as an empty
            // value.
            Logger.log("Country check" + (countryName == null || countryName.isEmpty()));
            if (countryName != null && !countryName.isEmpty()) {
                return countryName.toUpperCase();
            }
        }

        EventParams p = ScreenUtils.getGameOptions();
        // The device UID is dropped from the options before posting the country request.
        p.remove("deviceUID");
        String postData = ScreenUtils.toPostData(p);
        countryName = ScreenUtils.sendRequest("https://api.example/misc/country.php", postData, "POST");
        if (countryName == null || countryName.isEmpty()) {
            //If sim is not present
            LocationManager locationManager = (LocationManager) ((Context) activity).getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission((Context) activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission((Context) activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                Location location = null;
                // The last enabled provider with a non-null fix wins, since each hit overwrites
                // location.
                List<String> providers = locationManager.getProviders(true);
                if (providers != null) {
                    for (String provider : providers) {
                        Location l = locationManager.getLastKnownLocation(provider);
                        if (l != null) {
                            location = l;
                        }
                    }
                }
                // Checked as a last resort when no enabled provider had a fix.
                if (location == null)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                Geocoder gcd = new Geocoder((Context) activity, Locale.getDefault());
                if (location != null) {
                    try {
                        // Asks for at most one address and uses its country name; geocoding errors
                        // are printed and leave countryName as the empty or null server reply.
                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty())
                            countryName = addresses.get(0).getCountryName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else
                countryName = null;
        }
        // A null result stays null, which onCountryChecked treats like an unknown country.
        if (countryName != null) {
            return countryName.toUpperCase();
        } else return countryName;
    }

    /**
     * Config loads on its own thread while modules start here. Tracking starts only with consent.
     * Each module catches NoClassDefFoundError, so an absent SDK is skipped without stopping the
     * rest.
     */
    public static void initModulesAndServices(Object o, EventParams eventParams) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                loadRemoteConfig(false);
            }
        });
        thread.start();
        if (consentGiven) {
            applyConsent(consentGiven);
            try {
                com.taltavik.riextensions.tracking.core.TrackingManager.init();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }

        } else {
            applyConsent(consentGiven);
        }
        try {
            AdManager.init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            Analytics.init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            EventParams d = new EventParams();
            d.put("_RIE_isRooted", ScreenUtils.isRooted());
            Analytics.logEvent("RIE_isRooted", d, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SocialLinks.init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            IapManager.init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        try {
			GooglePlayGames.init();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}

        // Facebook login setup runs only on API level 11 or higher and catches any exception as
        // well.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                FacebookManager.initLogin();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 23)
            try {
                Logger.log("Will init permission Manager");
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
            Logger.log("Not requesting Permission since api level is lower than required!!!");


        try {
            // The + "" turns a missing id into the string "null" rather than passing null.
            NotificationCenter.init(eventParams.get("applicationPackage") + "",
                    eventParams.get("mainActivityPackage") + "");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }


        try {
			com.taltavik.riextensions.guard.SaveGuard.init();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}

		try {
			com.taltavik.riextensions.pushmessage.PushMessageManager.init();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
        // Reads the "notification" extra from the launching intent; an intent with no extras
        // throws NullPointerException, which is swallowed, so null is passed on.
        try {
            String notificationString = null;
            try {
                notificationString = ((Activity) o).getIntent().getExtras().getString("notification");
            }catch (NullPointerException npe){

            }
			com.taltavik.riextensions.pushmessage.PushMessageManager.handleNotification(notificationString);
        } catch (Exception e) {
            Logger.log("Exception while processing notification");
            e.printStackTrace();
        }

        // Runs last, after every module has been started.
        checkConnectivity();
    }

    /**
     * Returns true when countryName is null or matches a listed two-letter code or upper-case
     * name, false otherwise. "FR" and "FRANCE" give true, "US" gives false.
     */
    public static boolean isEuCountry(String countryName) {

        boolean gdprReq = true;
        if (countryName != null) {
            EventParams p = new EventParams();
            p.put("AL", "ALBANIA");
            p.put("AM", "ARMENIA");
            p.put("AD", "ANDORRA");
            p.put("AT", "AUSTRIA");
            p.put("AZ", "AZERBAIJAN");
            p.put("BE", "BELGIUM");
            p.put("BY", "BELARUS");
            p.put("BA", "BOSNIA AND HERZEGOVINA");
            p.put("BG", "BULGARIA");
            p.put("CY", "CYPRUS");
            p.put("CZ", "CZECH REPUBLIC");
            p.put("DK", "DENMARK");
            p.put("EE", "ESTONIA");
            p.put("FI", "FINLAND");
            p.put("FR", "FRANCE");
            p.put("GE", "GEORGIA");
            p.put("GR", "GREECE");
            p.put("DE", "GERMANY");
            p.put("HR", "CROATIA");
            p.put("HU", "HUNGARY");
            p.put("IS", "ICELAND");
            p.put("IE", "IRELAND");
            p.put("IT", "ITALY");
            p.put("KZ", "KAZAKASTAN");
            p.put("LV", "LATVIA");
            p.put("LI", "LIECHTENSTEIN");
            p.put("LT", "LITHUANIA");
            p.put("LU", "LUXEMBOURG");
            p.put("MK", "MACEDONIA");
            p.put("MT", "MALTA");
            p.put("MD", "MOLDOVA");
            p.put("MC", "MONACO");
            p.put("NL", "NETHERLANDS");
            p.put("PL", "POLAND");
            p.put("PT", "PORTUGAL");
            p.put("RO", "ROMANIA");
            p.put("RU", "RUSSIAN FEDERATION");
            p.put("SM", "SAN MARINO");
            p.put("SK", "SLOVAKIA");
            p.put("SI", "SLOVENIA");
            p.put("ES", "SPAIN");
            p.put("SE", "SWEDEN");
            p.put("CH", "SWITZERLAND");
            p.put("TR", "TURKEY");
            p.put("UA", "UKRAINE");
            p.put("GB", "UNITED KINGDOM");
            p.put("RS", "SERBIA");
            p.put("VA", "HOLY SEE (VATICAN CITY STATE)");

            // Checking the values as well as the keys lets full names from the geocoder match, not
            // only two-letter codes.
            if (p.containsKey(countryName) || p.map.containsValue(countryName))
                gdprReq = true;
            else
                gdprReq = false;
        }
        return gdprReq;
    }

    /**
     * On the UI thread, a known country that is not listed gets consent saved as "true" and the
     * modules started. An unknown or listed country shows the consent dialog and does not call
     * initModulesAndServices here. For example "US" starts the modules, while "DE" or null shows
     * the dialog.
     */
    @Override
    public void onCountryChecked() {
        ScreenUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (countryCode != null && !countryCode.isEmpty() && !isEuCountry(countryCode)) {
                    consentGiven = true;
                    ScreenUtils.saveValue("userConsent", "true");
                    initModulesAndServices(activity, idsDict);
                } else
                    ConsentDialog.showConsentDialog("https://api.example/PrivacyPolicyGDPR/permission.php");
            }
        });
    }

}
