/*
 * Opens PersonDetailActivity for the user captured when the row was bound, passing that user's id
 * under UID_EXTRA. The holder is used only to get a context from its item view.
 */
package app.matching.adapter;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.login.bean.BaseUserInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class BaseUserClickListener implements View.OnClickListener {
    public final BaseUserAdapter.BaseUserViewHolder holder;
    public final BaseUserInfo info;

    public BaseUserClickListener(BaseUserAdapter.BaseUserViewHolder holder, BaseUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(holder.itemView.getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, info.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
