/*
 * Runs the sound toggle, name field and Facebook button in order on one settings activity. It then
 * checks that a login remembered by the session refills the friend map when MainActivity starts
 * again.
 */
package com.melririo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void soundNameAndFacebookLogInAndOut() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UserData userData = UserData.getInstance();

        // The icon is the inner image of the UIButtonView; sound starts on.
        ImageView soundIcon = settings.findViewById(R.id.activity_settings_sound_button).findViewById(R.id.view_uibutton_icon);
        assertEquals(R.drawable.soundon, shadowOf(soundIcon.getDrawable()).getCreatedFromResId());
        click(settings, R.id.activity_settings_sound_button);
        assertFalse(userData.getSoundEnabled());
        assertEquals(R.drawable.soundoff, shadowOf(soundIcon.getDrawable()).getCreatedFromResId());

        EditText nameEditor = settings.findViewById(R.id.name_editor);
        // With no stored name, the field shows the default Guest.
        assertEquals("Guest", nameEditor.getText().toString());
        nameEditor.setText("Tapper");
        assertEquals("Tapper", userData.getName());
        // Emptying the field stores null, and the stored name reads back as Guest.
        nameEditor.setText("");
        assertEquals("Guest", userData.getName());

        click(settings, R.id.login_button);
        // The session's callbacks run on the main looper. After idling, the profile name fills
        // both the field and UserData, along with the Facebook id and a two-entry friend map.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mel Ririo", nameEditor.getText().toString());
        assertEquals("Mel Ririo", userData.getName());
        assertEquals("100001", userData.getFacebookId());
        assertEquals("Ada Tapper", userData.getFacebookFriendMap().get("100002"));
        assertEquals(2, userData.getFacebookFriendMap().size());

        // A second click on the open session logs out: the name returns to Guest, and the id and
        // friend map are cleared.
        click(settings, R.id.login_button);
        assertEquals("Guest", nameEditor.getText().toString());
        assertNull(userData.getFacebookId());
        assertNull(userData.getFacebookFriendMap());
    }

    @Test
    public void aRememberedLoginFillsTheFriendMapAtTheNextStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without a login, starting the menu leaves the friend map null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserData.getInstance().getFacebookFriendMap());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.login_button);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that only the next MainActivity start can fill it.
        UserData.getInstance().setFacebookFriendMap(null);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserData.getInstance().getFacebookFriendMap().containsKey("100003"));
        // Logs out so the session is not left open for other tests.
        Session.getActiveSession().closeAndClearTokenInformation();
    }

    private static void click(SettingsActivity settings, int buttonId) {
        settings.findViewById(buttonId).findViewById(R.id.view_uibutton_root).performClick();
    }
}
