/*
 * Opens the profile screen for a hot-user card's user when the avatar is tapped, passing the user
 * id under PersonDetailActivity.UID_EXTRA.
 */
package app.homepage.holder;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class OpenProfileListener implements View.OnClickListener {
    public final HotUserViewHolder holder;
    public final TabHomeHotUserInfo.HotUserInfo info;

    public OpenProfileListener(HotUserViewHolder holder, TabHomeHotUserInfo.HotUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the avatar view, and the info is the one this listener was given
        // at bind time.
        Intent intent = new Intent(HotUserViewHolder.getAvatarView(holder).getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, info.getId());
        HotUserViewHolder.getAvatarView(holder).getContext().startActivity(intent);
    }
}
