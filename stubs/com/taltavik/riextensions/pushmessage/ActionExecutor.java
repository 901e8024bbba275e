package com.taltavik.riextensions.pushmessage;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's runner of remote actions (from promo-animation events). Runs
 * nothing and grants nothing.
 */
public class ActionExecutor {
    public static void execute(JSONObject action, boolean fromNotification) {}
}
