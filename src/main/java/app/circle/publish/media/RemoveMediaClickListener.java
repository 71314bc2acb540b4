/*
 * Removes one image from the media grid and from the activity's chosen paths and descriptions,
 * then refreshes the publish state.
 */
package app.circle.publish.media;

import android.annotation.SuppressLint;
import android.view.View;

import com.velbevo.marryme.circle.publish.PublishNewsActivity;

public class RemoveMediaClickListener implements View.OnClickListener {
    public final MediaAdapter.MediaViewHolder holder;
    public final MediaItem                    item;

    public RemoveMediaClickListener(MediaAdapter.MediaViewHolder holder, MediaItem media) {
        this.holder = holder;
        this.item = media;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        MediaAdapter mediaAdapter = this.holder.adapter;
        // The index is taken before removal so that notifyItemRemoved can name the slot the item
        // held.
        int index = mediaAdapter.items.indexOf(this.item);
        mediaAdapter.items.remove(item);

        boolean contains = false;

        for (MediaItem mediaItem : mediaAdapter.items) {
            if (mediaItem.type == 2) {
                contains = true;
                break;
            }
        }

        // When no add tile remains, as after addMedia filled the sixth slot, a fresh one is
        // appended and the whole list is redrawn.
        if (!contains) {
            MediaItem media = new MediaItem();
            media.type = 2;
            mediaAdapter.items.add(media);
            mediaAdapter.notifyDataSetChanged();
        } else {
            mediaAdapter.notifyItemRemoved(index);
        }

        // The cast expects a PublishMediaActionListener; it reaches the activity, whose lists are
        // keyed by image path.
        if (mediaAdapter.listener != null) {
            String     path     = this.item.path;
            PublishNewsActivity activity = ((PublishMediaActionListener) mediaAdapter.listener).activity;
            activity.selectedImagePaths.remove(path);
            activity.imageDescriptions.remove(path);
            PublishNewsActivity.refreshPublishState(activity);
        }
    }
}
