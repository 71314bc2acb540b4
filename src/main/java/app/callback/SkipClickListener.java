package app.callback;

import android.view.View;

import com.velbevo.marryme.SplashActivity;

public class SkipClickListener implements View.OnClickListener  {
    public final SplashActivity activity;
    public SkipClickListener(SplashActivity activity ) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // A null token clears every pending message, so a queued countdown tick cannot also call
        // navigateToMain after the skip.
        SplashActivity.getHandler(activity).removeCallbacksAndMessages(null);
        SplashActivity.navigateToMain(activity);
    }
}
