/*
 * Opens PersonDetailActivity for the user of a tapped row, passing that user's id under UID_EXTRA
 * and starting the activity from the row view's context.
 */
package app.usercenter.adapter;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.usercenter.PersonDetailActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

public class RelationUserClickListener implements View.OnClickListener {

    public final RelationUserAdapter.RelationUserViewHolder holder;
    public final RelationUserInfo user;

    public RelationUserClickListener(RelationUserAdapter.RelationUserViewHolder holder, RelationUserInfo user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.itemView.getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, user.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
