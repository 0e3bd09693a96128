package com.melririo.game;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

// Sets up the GA tracker and the user data when the app starts.
public class TapTwoApplication extends Application {
    Tracker tracker;

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            tracker = ga.newTracker(R.xml.tracker);
        }
        return tracker;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        getTracker();
        UserData.createInstance(getApplicationContext());
    }
}
