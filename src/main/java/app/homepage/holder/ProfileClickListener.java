/*
 * Opens the profile screen of a news card's author when the avatar is tapped, sending the author's
 * id as the only extra.
 */
package app.homepage.holder;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.usercenter.PersonDetailActivity;

import app.homepage.model.NewsItem;

public class ProfileClickListener implements View.OnClickListener {
    public final DetailViewHolder owner;
    public final NewsItem profile;

    public ProfileClickListener(DetailViewHolder owner, NewsItem profile) {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(DetailViewHolder.getAvatarView(owner).getContext(), PersonDetailActivity.class);
        // DetailViewHolder attaches this listener only inside its check that getUser() is not null
        // for the item being bound.
        intent.putExtra(PersonDetailActivity.UID_EXTRA, profile.getUser().getId());
        DetailViewHolder.getAvatarView(owner).getContext().startActivity(intent);
    }
}
