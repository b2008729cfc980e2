/*
 * Stand-in for Google Analytics' Tracker: keeps the screen name and logs each hit it is sent
 * (tag GAv4) instead of sending it to Google.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        Log.i("GAv4", "Hit " + all.get("&t") + " for screen " + all.get("&cd") + " to " + all.get("&tid"));
    }
}
