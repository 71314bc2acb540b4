/*
 * RecyclerView adapter over a growing list of NewsItem. addItems appends and redraws every row,
 * onCreateViewHolder inflates item_message_feed into a DetailViewHolder, and onBindViewHolder
 * hands the item at that position to the holder's bind. updateItemById changes one item's positive
 * count in place and notifies just that row; nothing here clears or removes items.
 */
package app.matching.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.R;

import app.chat.base.BindableViewHolder;
import app.homepage.holder.DetailViewHolder;
import app.homepage.model.LikeCount;
import app.homepage.model.NewsItem;
import app.common.util.StringFormatter;

import java.util.ArrayList;

/**
 * News feed items. Like counts can be patched in place by news id.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter {
    /**
     * Public and changed in place; getItemCount and binding read it directly, so any change made
     * from outside needs its own notify call to reach the screen.
     */
    public ArrayList<NewsItem> items;

    public NewsFeedAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Appends to the current items. Null or empty input is ignored and does not notify.
     */
    public void addItems(ArrayList<NewsItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items.addAll(items);
        // A full refresh rather than an inserted range, so every visible row binds again after
        // each append.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_message_feed,
            parent, false);
        return new DetailViewHolder(view);
    }

    /**
     * The cast relies on every holder made in onCreateViewHolder, all DetailViewHolder, also being
     * a BindableViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Updates the positive count of the first item whose news id matches. Items without news are
     * skipped. An empty id or a null count does nothing.
     */
    public void updateItemById(String newsId, LikeCount zanCount) {
        if (TextUtils.isEmpty(newsId) || null == zanCount) return;
        int size = items.size();
        // A linear scan over all items; with duplicate ids the break means only the first match
        // changes, and a missing id changes nothing and sends no notify.
        for (int i = 0; i < size; i++) {
            NewsItem item = items.get(i);
            if (item.getNews() != null
                    && TextUtils.equals(newsId, item.getNews().getId())) {
                item.getNews().setPositiveNum(zanCount.getPositiveNum());
                // The non-null payload lets RecyclerView rebind the existing holder in place. This
                // adapter has no payload-aware bind, so the full bind still runs.
                notifyItemRangeChanged(i, 1,new Object());
                break;
            }
        }
    }
}
