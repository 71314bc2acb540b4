/*
 * Opens PersonDetailActivity for the liked-me person captured at bind time, passing that person's
 * id under UID_EXTRA. The activity is started from the context of the holder's item view.
 */
package app.matching.adapter;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class LikeMeClickListener implements View.OnClickListener {
    public final LikeMeAdapter.LikeMeViewHolder holder;
    public final HomePageRlvInfo.LikeMePeople people;

    public LikeMeClickListener(LikeMeAdapter.LikeMeViewHolder holder, HomePageRlvInfo.LikeMePeople people) {
        this.holder = holder;
        this.people = people;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.itemView.getContext(), PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, people.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
