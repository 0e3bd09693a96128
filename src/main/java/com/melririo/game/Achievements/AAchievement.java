/*
 * Abstract base for one-time achievements. unlock checks a saved flag and, if not yet set, shows a
 * custom toast with the name and icon, cancels it after a delay, saves the flag under the runtime
 * class name and sends an analytics event. isUnlocked and lock use the same flag through the
 * UserData singleton, which must already be created.
 */
package com.melririo.game.Achievements;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melririo.game.R;
import com.melririo.game.TapTwoApplication;
import com.melririo.game.UserData;

public abstract class AAchievement {

	protected String name;
	protected String description;
	protected int icon = R.drawable.trophy;

	public void unlock(Activity context) {
		unlock(context, 4000);
	}
	
	public void unlock(final Activity context, int duration) {
		// Unlocked achievements skip everything, so repeated calls show no toast and send no
		// second event.
		if (!isUnlocked()) {
			LayoutInflater inflater = context.getLayoutInflater();
			View layout = inflater.inflate(R.layout.achievement_toast_layout,
					(ViewGroup) context.findViewById(R.id.achievement_toast_layout_root));

			TextView text = (TextView) layout.findViewById(R.id.achievement_toast_text);
			text.setText(name);

			ImageView image = (ImageView) layout.findViewById(R.id.achievement_toast_icon);
			image.setScaleType(ScaleType.CENTER_INSIDE);
			image.setImageDrawable(context.getResources().getDrawable(getIconId()));
			final Toast toast = new Toast(context.getApplicationContext());
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
			
			// The no-argument Handler uses the calling thread's looper, so unlock must run on a
			// looper thread such as the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toast.cancel();
				}

			}, duration);

			// The key is the fully qualified subclass name, so moving or renaming a subclass reads
			// as locked again.
			UserData.getInstance().setAchievement(this.getClass().getName(), true);
			
			signalUnlockToAnalytics(context, this.getClass().getName());
		}
	}
	
	private void signalUnlockToAnalytics(Activity context, String achievementName) {
		// The cast requires the app's Application to be TapTwoApplication.
		Tracker t = ((TapTwoApplication)context.getApplication()).getTracker();
    	HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
    	eventBuilder.setCategory("trophy");
    	eventBuilder.setAction("unlocked");
    	eventBuilder.setLabel(achievementName);
    	t.send(eventBuilder.build());
	}

	public boolean isUnlocked() {
		return UserData.getInstance().getAchievement(this.getClass().getName());
	}

	public void lock() {
		UserData.getInstance().setAchievement(this.getClass().getName(), false);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getIconId() {
		return icon;
	}
	
	public abstract String getProgress();
}
