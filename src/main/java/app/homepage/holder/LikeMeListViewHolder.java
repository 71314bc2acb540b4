/*
 * Shows a horizontal strip of "like me" people inside one row of the home list. The row's itemView
 * is itself the RecyclerView.
 */
package app.homepage.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;

import java.util.ArrayList;

import app.chat.base.BindableViewHolder;
import app.matching.adapter.LikeMeAdapter;

public class LikeMeListViewHolder extends BindableViewHolder {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public LikeMeAdapter adapter;

    public LikeMeListViewHolder(View itemView) {
        super(itemView);

        // The cast throws ClassCastException if the row's root view is not a RecyclerView.
        recyclerView = (RecyclerView) itemView;
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LikeMeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(Object item) {
        ArrayList<HomePageRlvInfo.LikeMePeople> list = ((HomePageRlvInfo) item).getLikeMeList();
        // Items are cleared first, so a null or empty list leaves the strip empty instead of
        // keeping the previous row's people. notifyDataSetChanged then redraws the whole strip.
        adapter.items.clear();
        if (list != null && list.size() != 0) {
            adapter.items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
