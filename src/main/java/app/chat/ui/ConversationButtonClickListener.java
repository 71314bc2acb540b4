package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;

public class ConversationButtonClickListener implements View.OnClickListener {
    public final ConversationActivity activity;

    public ConversationButtonClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The camera request is left to the activity.
        ConversationActivity.requestCameraFromActivity(activity);
    }
}
