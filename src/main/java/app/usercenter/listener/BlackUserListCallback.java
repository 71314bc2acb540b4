/*
 * Implements the black-user adapter's listener interface by holding the BlackUserListActivity,
 * which click listeners read through the public activity field.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.BlackUserListActivity;

import app.usercenter.adapter.BlackUserAdapter;

public class BlackUserListCallback implements BlackUserAdapter.BlackUserListener {

    public final BlackUserListActivity activity;

    public BlackUserListCallback(BlackUserListActivity activity) {
        this.activity = activity;
    }
}
