/*
 * Row holder whose item view is itself a RecyclerView showing a horizontal strip of users. The
 * constructor sets up the horizontal layout, a BaseUserAdapter, and item spacing of 7.5 dp
 * converted to pixels. bind replaces the adapter's items with the row's recommend list.
 */
package app.homepage.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.base.BindableViewHolder;
import app.matching.adapter.BaseUserAdapter;
import app.homepage.listener.SpacingItemDecoration;

import com.chanven.lib.cptr.utils.PtrLocalDisplay;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

public class HorizontalUserHolder extends BindableViewHolder {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public BaseUserAdapter adapter;

    public HorizontalUserHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a RecyclerView, otherwise construction throws
        // ClassCastException.
        recyclerView = (RecyclerView) itemView;

        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseUserAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration(PtrLocalDisplay.dp2px(7.5f)));
    }

    @Override
    public void bind(Object itemData) {
        ArrayList<BaseUserInfo> recommend = ((HomePageRlvInfo) itemData).getRecommendList();
        // Clearing first means a null or empty recommend list leaves the strip empty rather than
        // keeping a previous row's users.
        adapter.items.clear();
        if (recommend != null && recommend.size() != 0) {
            adapter.items.addAll(recommend);
        }
        adapter.notifyDataSetChanged();
    }
}
