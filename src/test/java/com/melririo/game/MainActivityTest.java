package com.melririo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int tileSize = main.getResources().getDisplayMetrics().heightPixels / 5;
        ViewGroup.LayoutParams tile = main.findViewById(R.id.main_activity_w).getLayoutParams();
        assertEquals(tileSize, tile.width);
        assertTrue(main.findViewById(R.id.join_button).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.join_button).findViewById(R.id.view_uibutton_root).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }
}
