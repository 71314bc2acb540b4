/*
 * Opens PublishNewsActivity when the publish button is tapped. The fragment's host activity is the
 * Intent's context, and the fragment starts the activity.
 */
package app.home.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.circle.publish.PublishNewsActivity;

public class PublishClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public PublishClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), PublishNewsActivity.class));
    }
}
