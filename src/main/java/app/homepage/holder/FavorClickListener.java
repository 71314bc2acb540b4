/*
 * Sends a favor for the user on a hot-user card. It reads the holder's current info at each tap,
 * so the one listener follows rebinds.
 */
package app.homepage.holder;

import android.view.View;

import app.util.AppUtils;

public class FavorClickListener implements View.OnClickListener {
    public final HotUserViewHolder holder;

    public FavorClickListener(HotUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppUtils.favorUser(HotUserViewHolder.getFavorView(holder), HotUserViewHolder.getInfo(holder).getId());
    }
}
