/*
 * Connects MediaAdapter to the publishing screen; RemoveMediaClickListener casts the adapter's
 * listener to this class to reach the activity.
 */
package app.circle.publish.media;

import com.velbevo.marryme.circle.publish.PublishNewsActivity;

public class PublishMediaActionListener implements MediaAdapter.OnMediaActionListener {
    public final PublishNewsActivity activity;

    public PublishMediaActionListener(PublishNewsActivity activity) {
        this.activity = activity;
    }
}
