// Stand-in for the Facebook SDK 3.x Session (sign-in is not rebuilt): a login opens at once as the
// account of the file that Request reads, and is remembered in the app's preferences until logout.
package com.facebook;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final String PREFS = "com.facebook.session";
    private static final String LOGGED_IN = "loggedIn";

    private static Session activeSession;

    private final SharedPreferences prefs;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Opens a new active session when login UI is allowed or a login is remembered;
     * otherwise opens nothing and returns null.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, 0);
        if (!allowLoginUI && !prefs.getBoolean(LOGGED_IN, false)) {
            return null;
        }
        Session session = new Session(prefs);
        activeSession = session;
        session.addCallback(callback);
        prefs.edit().putBoolean(LOGGED_IN, true).commit();
        session.setState(SessionState.OPENED);
        return session;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void closeAndClearTokenInformation() {
        prefs.edit().remove(LOGGED_IN).commit();
        setState(SessionState.CLOSED);
    }

    private void setState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, null);
        }
    }
}
