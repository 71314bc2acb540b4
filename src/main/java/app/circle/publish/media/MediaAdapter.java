/*
 * Backs the post editor's media grid, a list of MediaItem entries in which type 1 shows a picked
 * image with a remove button and type 2 is the add tile. addMedia inserts ahead of the trailing
 * entry, and bind wires the remove and add clicks. Every view type uses the same item layout.
 */
package app.circle.publish.media;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.base.BindableViewHolder;
import app.common.util.StringFormatter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {
    public OnMediaActionListener  listener;
    /**
     * RemoveMediaClickListener also edits this list in place; addMedia needs at least one entry
     * here.
     */
    public ArrayList<MediaItem>   items = new ArrayList<>();

    public MediaAdapter(OnMediaActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addMedia(MediaItem media) {
        if (media == null) {
            return;
        }

        // at most 6 entries: the last slot replaces the "add" entry
        if (items.size() >= 6) {
            items.remove(5);
            items.add(media);
        } else {
            // Below six entries, inserts just before the last one: with image, image, add, the new
            // image lands at index 2 and the add tile moves to 3.
            items.add(items.size() - 1, media);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type becomes the view type, though onCreateViewHolder inflates one layout for
        // all types.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent,
        int viewType
    ) {
        View view = StringFormatter.inflate(parent, R.layout.view_news_media,
                                             parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
        @NonNull RecyclerView.ViewHolder holder,
        int position) {

        ((BindableViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnMediaActionListener {
    }

    /**
     * Holds the item views and a link to its adapter, which the click listeners use to edit the
     * list.
     */
    class MediaViewHolder extends BindableViewHolder {
        final MediaAdapter adapter = MediaAdapter.this;
        public SimpleDraweeView  image;
        public TextView          addButton;
        public TextView          removeButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            addButton = itemView.findViewById(R.id.add_button);
            removeButton = itemView.findViewById(R.id.remove_button);
        }

        @Override
        public void bind(Object object) {
            MediaItem media = (MediaItem) object;

            // Type 1 loads the path as a local file URI and binds remove to this exact item; type
            // 2 shows only the add button; other types keep whatever the recycled views last
            // showed.
            if (media.type == 1) {
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                image.setImageURI(Uri.fromFile(new File(media.path)));
                removeButton.setOnClickListener(new RemoveMediaClickListener(this, media));
            } else if (media.type == 2) {
                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                addButton.setOnClickListener(new AddMediaClickListener(this));
            }
        }
    }
}
