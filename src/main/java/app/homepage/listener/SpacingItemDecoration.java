package app.homepage.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the view at adapter position 0 gets a left offset. All others get none.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }

}
