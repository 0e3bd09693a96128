package com.melririo.game;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// Puts a banner ad into the given layout and asks it to load an ad.
public class AdManager {
    // Google's sample banner unit: the game's own unit id is not in the repository.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    public static void loadAd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
