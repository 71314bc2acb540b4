/*
 * RecyclerView adapter over a public list of ItemBuilder entries. Each entry's getViewType chooses
 * the holder that is created, and the kind of holder decides whether it binds the entry's news or
 * the entry itself.
 */
package app.circle.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.base.BindableViewHolder;
import app.homepage.model.ItemBuilder;

import java.util.ArrayList;

public class CircleTalkAdapter extends RecyclerView.Adapter {
    /**
     * Filled from outside; nothing in this adapter adds, removes or copies entries.
     */
    public ArrayList<ItemBuilder> items = new ArrayList<>();

    /**
     * CircleTalkViewHolder binds a NewsItem, so it gets getNews(); every other holder gets the
     * whole ItemBuilder. The cast assumes each created holder is a BindableViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(holder instanceof CircleTalkViewHolder? items.get(position).getNews() : items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 gives an empty PlaceholderHolder, 1 a CircleTalkViewHolder, and 3 a
        // CircleTalkHolder; any other type returns null.
        if (viewType == 2) {
            View itemView = inflater.inflate(2131296323, parent, false);
            return new PlaceholderHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(2131296333, parent, false);
            return new CircleTalkViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(2131296322, parent, false);
            return new CircleTalkHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType (int position) {
        return items.get(position).getViewType();
    }
}
