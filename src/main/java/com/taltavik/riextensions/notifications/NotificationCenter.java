/*
 * Keeps the notification API key and sender id passed to init in static fields for other code to
 * read.
 */
package com.taltavik.riextensions.notifications;

import com.taltavik.riextensions.utilities.Logger;

public class NotificationCenter {
	public static String apiKey;
	public static String senderId;

	public static void init(String apiKey,String senderId){
		Logger.log("NotificationCenter Init");

		NotificationCenter.apiKey	= apiKey;
		NotificationCenter.senderId = senderId;
	}

}
