/*
 * RecyclerView adapter for one user's post timeline. Posts accumulate in items through addItems.
 * onCreateViewHolder inflates the single row layout into a HisNewsPostHolder, and onBindViewHolder
 * gives that holder the post at its position. bind fills the date, counters, address, text and
 * image strip, hides the empty parts, and wires the thumb-up and row click listeners with the
 * bound post.
 */
package app.circle.hisnews;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.base.BindableViewHolder;
import app.homepage.model.Post;
import app.common.util.CircleTabImageBinder;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists one user's posts by day and month. All rows share one layout.
 */
public class HisNewsPostAdapter extends RecyclerView.Adapter {

    /**
     * Views are looked up once in the constructor and reused across rebinds; every bind installs
     * new listeners so they carry the current post.
     */
    static class HisNewsPostHolder extends BindableViewHolder {

        public TextView addressView;
        public TextView dayView;
        public TextView monthView;
        public TextView thumbUpView;
        public TextView commentCountView;
        public TextView quoteView;
        public TextView quoteLabelView;

        public LinearLayout imageContainer;

        /**
         * Static accessors let listeners such as TalkThumbUpListener reach the holder's views.
         */
        public static TextView getThumbUpView(HisNewsPostHolder holder) {
            return holder.thumbUpView;
        }

        public static TextView getQuoteView(HisNewsPostHolder holder) {
            return holder.quoteView;
        }

        public static TextView getQuoteLabelView(HisNewsPostHolder holder) {
            return holder.quoteLabelView;
        }

        @Override
        public void bind(Object item) {
            Post post = (Post)item;
            dayView.setText(post.getDay());
            // Appends the month suffix, so month 5 shows as "5月".
            monthView.setText(post.getMonth() + "月");
            commentCountView.setText(post.getCommentNum());
            thumbUpView.setText(post.getPositiveNum());
            thumbUpView.setOnClickListener(new TalkThumbUpListener(this, post));
            // A null or empty address hides the view. The else branch makes it visible again,
            // which a recycled row that was hidden before needs.
            if (TextUtils.isEmpty(post.getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setText(post.getAddress());
                addressView.setVisibility(View.VISIBLE);
            }
            // With no content, both quote and label are hidden and no ellipsis check is posted.
            if (TextUtils.isEmpty(post.getContent())) {
                quoteView.setVisibility(View.GONE);
                quoteLabelView.setVisibility(View.GONE);
            } else {
                quoteView.setVisibility(View.VISIBLE);
                quoteView.setText(post.getContent());
                // Delayed 100 ms so the quote is laid out before EllipsisVisibilityTask reads its
                // Layout.
                new Handler().postDelayed(new EllipsisVisibilityTask(this), 100);
            }
            // A click anywhere on the row goes to OpenCircleDetailListener, built with this holder
            // and post.
            itemView.setOnClickListener(new OpenCircleDetailListener(this, post));
            // Images get the screen width less dpToPx(90). For example, if that gives 270 on a
            // 1080 screen, the images get 810.
            CircleTabImageBinder.populateImages(imageContainer, AppUtils.getScreenWidth(imageContainer.getContext()) - AppUtils.dpToPx(90), post);
        }

        /**
         * Each view is found once by numeric id; the ids must exist in the layout inflated by
         * onCreateViewHolder.
         */
        public HisNewsPostHolder(View itemView) {
            super(itemView);

            dayView = itemView.findViewById(2131165356);
            monthView = itemView.findViewById(2131165493);
            quoteView = itemView.findViewById(2131165507);
            quoteLabelView = itemView.findViewById(2131165611);
            imageContainer = itemView.findViewById(2131165614);
            addressView = itemView.findViewById(2131165470);
            thumbUpView = itemView.findViewById(2131165460);
            commentCountView = itemView.findViewById(2131165495);
        }
    }

    /**
     * Public backing list that this class only appends to; getItemCount and onBindViewHolder read
     * it by position.
     */
    public ArrayList<Post> items = new ArrayList<>();

    /**
     * Appends a page. A null or empty page adds nothing but still triggers a full refresh.
     */
    public void addItems(ArrayList<Post> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // notifyDataSetChanged rebinds every visible row, old ones included, instead of signalling
        // only the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder)holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View tabView = inflater.inflate(2131296330, parent, false);
        return new HisNewsPostHolder(tabView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
