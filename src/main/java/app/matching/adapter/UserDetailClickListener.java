/*
 * Opens PersonDetailActivity for whichever user the holder shows at the moment of the tap, because
 * it reads holder.info through getUserInfo at click time. The context comes from the view passed
 * in, which BaseUserViewHolder gives as its own item view.
 */
package app.matching.adapter;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class UserDetailClickListener implements View.OnClickListener {
    public final BaseUserAdapter.BaseUserViewHolder holder;
    public final View view;

    public UserDetailClickListener(BaseUserAdapter.BaseUserViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, BaseUserAdapter.BaseUserViewHolder.getUserInfo(holder).getId());
        view.getContext().startActivity(intent);
    }
}
