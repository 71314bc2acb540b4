/*
 * Opens the profile screen for a hot-user card's user when the card itself is tapped, passing the
 * user id under PersonDetailActivity.UID_EXTRA; avatar taps use OpenProfileListener instead.
 */
package app.homepage.holder;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class OpenProfileItemListener implements View.OnClickListener {
    public final HotUserViewHolder holder;
    public final TabHomeHotUserInfo.HotUserInfo info;

    public OpenProfileItemListener(HotUserViewHolder holder, TabHomeHotUserInfo.HotUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // A new one is set on every bind, so the id sent is the one bound last.
        Intent intent = new Intent(holder.itemView.getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, info.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
