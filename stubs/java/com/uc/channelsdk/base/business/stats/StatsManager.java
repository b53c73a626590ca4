// Stand-in for the UC channel SDK's statistics (an ad SDK, not served by any registry): there
// is no statistics server, so a recorded event goes to the platform log, and the reporter of
// install events stays off.
package com.uc.channelsdk.base.business.stats;

import android.util.Log;

import java.util.HashMap;

public class StatsManager {

    public final Reporter reporter = new Reporter();

    public void record(String event, HashMap<String, String> params) {
        Log.d("ChannelSDK", "stat " + event + " " + params);
    }

    public static class Reporter {

        public boolean enabled;

        public void report(String category, String event, HashMap<String, String> params) {
            Log.d("ChannelSDK", "report " + category + "/" + event + " " + params);
        }
    }
}
