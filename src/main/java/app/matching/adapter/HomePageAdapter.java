/*
 * Builds a home page out of mixed sections: a title, a horizontal like-me list, a horizontal
 * recommended list and a hot-user block. Each section's getPosition value serves as its view type,
 * and onCreateViewHolder picks the matching holder. Every holder is bound through
 * BindableViewHolder.bind with the whole section object.
 */
package app.matching.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.homepages.widget.FixScrollerRecyclerView;

import app.chat.base.BindableViewHolder;
import app.homepage.holder.HomeTitleHolder;
import app.homepage.holder.HorizontalUserHolder;
import app.homepage.holder.HotUserViewHolder;
import app.homepage.holder.LikeMeListViewHolder;
import app.homepage.model.HomeItemType;
import app.common.util.StringFormatter;

import java.util.ArrayList;

public class HomePageAdapter extends RecyclerView.Adapter {
    public ArrayList<HomePageRlvInfo> sections;

    public HomePageAdapter() {
        sections = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same data shows the sections
     * twice. Null or empty input changes nothing and skips the refresh.
     */
    public void addRows(ArrayList<HomePageRlvInfo> sections) {
        if (null == sections || sections.size() == 0) return;
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindableViewHolder viewHolder = null;

        // Any view type other than these four constants leaves viewHolder null, and null is
        // returned.
        if (viewType == HomeItemType.HOME_TITLE) {
            View view = StringFormatter.inflate(parent, R.layout.item_home_title,
                parent, false);
            viewHolder = new HomeTitleHolder(view);
        } else if (viewType == HomeItemType.HOME_LIKE_ME) {
            // The two horizontal rows are FixScrollerRecyclerView instances built in code with a
            // horizontal LinearLayoutManager, not inflated from a layout.
            RecyclerView rlv = new FixScrollerRecyclerView(parent.getContext());
            rlv.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
            viewHolder = new LikeMeListViewHolder(rlv);
        } else if (viewType == HomeItemType.HOME_RECOMMEND) {
            RecyclerView rlv = new FixScrollerRecyclerView(parent.getContext());
            rlv.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
            viewHolder = new HorizontalUserHolder(rlv);
        } else if (viewType == HomeItemType.HOME_HOT_USER) {
            View view = StringFormatter.inflate(parent, R.layout.item_hot_users,
                parent, false);
            viewHolder = new HotUserViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(sections.get(position));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getPosition holds a HomeItemType value, not an index. It must equal one of the constants
        // checked in onCreateViewHolder.
        return sections.get(position).getPosition();
    }
}
