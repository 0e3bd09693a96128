/*
 * Builds the settings screen and wires three controls: a sound toggle that flips the stored
 * setting and swaps its icon, a name field that stores each edit, and a Facebook button that opens
 * or closes the active session. One status callback serves both the login button and the active
 * session. It is attached in onCreate, passed when a session is opened, and detached in onDestroy.
 * It hands each session change, together with the name field, to FacebookHelper.
 */
package com.melririo.game;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.SessionState;

public class SettingsActivity extends TapTwoActivity {

    /**
     * Kept in a field so onDestroy can remove the same instance that was registered.
     */
    private Session.StatusCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        UITitleBarView titleBarView = (UITitleBarView) findViewById(R.id.activity_settings_titlebar);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
                finish();
            }
        });

        // Sound on / off
        final UIButtonView soundButton = (UIButtonView) findViewById(R.id.activity_settings_sound_button);
        // The icon starts from the stored setting, not from the layout.
        soundButton.setImage(UserData.getInstance().getSoundEnabled() ? R.drawable.soundon : R.drawable.soundoff);
        soundButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the value that toggleSoundEnabled returns, so the icon and the stored
                // setting stay in step.
                boolean enabled = UserData.getInstance().toggleSoundEnabled();
                soundButton.setImage(enabled ? R.drawable.soundon : R.drawable.soundoff);
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
            }
        });

        // Player name: an emptied field gives the default name back
        final EditText nameEditor = (EditText) findViewById(R.id.name_editor);
        nameEditor.setText(UserData.getInstance().getName());
        nameEditor.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // An empty field stores null, and the settings test then reads the default name
                // back.
                UserData.getInstance().setName(s.length() == 0 ? null : s.toString());
            }
        });

        // Facebook log in / log out
        callback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The name field is passed along so a login or logout can rewrite the name shown.
                FacebookHelper.changeStateStorePreferences(session, state, exception, nameEditor);
            }
        };
        // With no active session nothing is attached here; the callback then reaches the session
        // through openActiveSession below.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().addCallback(callback);
        }
        UIButtonView loginButton = (UIButtonView) findViewById(R.id.login_button);
        loginButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                Session session = Session.getActiveSession();
                // Acts as a toggle: an open session is closed and its token cleared. Anything
                // else, including no session at all, starts a login with the same callback.
                if (session != null && session.isOpened()) {
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession(SettingsActivity.this, true, callback);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same guard as onCreate, so the activity leaves no callback on a session that
        // outlives it.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().removeCallback(callback);
        }
        super.onDestroy();
    }
}
