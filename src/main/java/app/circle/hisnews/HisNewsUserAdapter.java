/*
 * RecyclerView adapter for HisNewsPage.HisNewsUser entries. Each row inflates one layout into a
 * HisNewsUserHolder, and its bind loads the entry's avatar thumbnail and shows its nickname.
 * Callers fill items directly, and the adapter only reads it by position.
 */
package app.circle.hisnews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.base.BindableViewHolder;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Every row of users uses one layout and one holder type.
 */
public class HisNewsUserAdapter extends RecyclerView.Adapter {

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class HisNewsUserHolder extends BindableViewHolder {

        public TextView nameView;
        public SimpleDraweeView avatarView;
        public TextView levelView;
        public TextView tagView;
        public SimpleDraweeView backgroundView;
        public TextView infoView;

        /**
         * Only the avatar and nickname are bound, and both are skipped when the entry has no user.
         */
        @Override
        public void bind(Object item) {
            // The cast assumes items holds only HisNewsUser entries; any other type throws
            // ClassCastException.
            HisNewsPage.HisNewsUser user = (HisNewsPage.HisNewsUser)item;
            if (user.user != null) {
                AppUtils.loadThumbnail(this.avatarView, user.user.getAvatar(), 82);
                nameView.setText(user.user.getNickname());
            }
        }

        /**
         * Views are found once per holder by numeric id and must exist in the layout inflated by
         * onCreateViewHolder.
         */
        public HisNewsUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131165409);
            nameView = itemView.findViewById(2131165504);
            levelView = itemView.findViewById(2131165638);
            tagView = itemView.findViewById(2131165646);
            infoView = itemView.findViewById(2131165506);
            backgroundView = itemView.findViewById(2131165527);
        }
    }

    /**
     * The list is public, so callers that change it must notify the adapter themselves.
     */
    public ArrayList<HisNewsPage.HisNewsUser> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder)holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View tabView = inflater.inflate(2131296331, parent, false);
        return new HisNewsUserHolder(tabView);
    }

    @Override
    public int getItemCount() {
        // The row count follows items directly, so an empty list shows no rows.
        return items.size();
    }
}
