/*
 * Pauses the Fresco image pipeline while a RecyclerView is being dragged or is settling after a
 * fling. It resumes the pipeline once scrolling goes idle, so image requests wait until the list
 * stops moving.
 */
package app.homepage.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbevo.marryme.homepages.widget.StopLoadingWhenScrollRecycleView;

public class FrescoScrollListener extends RecyclerView.OnScrollListener {
    public FrescoScrollListener(StopLoadingWhenScrollRecycleView recycleView) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int status) {
        switch (status) {
            // A finger drag and the coasting after release both count as moving.
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                Fresco.getImagePipeline().pause();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                Fresco.getImagePipeline().resume();
                break;
            default:
                break;
        }
    }

}
