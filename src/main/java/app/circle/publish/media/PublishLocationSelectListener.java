/*
 * Applies a picker selection on the publish screen. The chosen index picks a nearby place name
 * from the activity, and the activity's static helper writes that name back as the location text.
 */
package app.circle.publish.media;

import app.ui.picker.OnItemSelectedListener;

import com.velbevo.marryme.circle.publish.PublishNewsActivity;

public class PublishLocationSelectListener implements OnItemSelectedListener {
    public final PublishNewsActivity activity;

    public PublishLocationSelectListener(PublishNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // The picker index maps straight into getNearbyPoiNames(), so it must be within that list.
        PublishNewsActivity.setLocationText(this.activity, PublishNewsActivity.getNearbyPoiNames(this.activity).get(index));
    }
}
