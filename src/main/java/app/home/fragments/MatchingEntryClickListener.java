/*
 * Opens the matching screen when the fragment's remaining count is above zero and otherwise shows
 * a toast. With the starting Integer.MAX_VALUE count, the screen opens.
 */
package app.home.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

import app.common.util.ToastHelper;

public class MatchingEntryClickListener implements View.OnClickListener {
    private final app.home.fragments.MatchCountFragment fragment;

    MatchingEntryClickListener(app.home.fragments.MatchCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getMatchCount() > 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), MatchingActivity.class));
        } else {
            ToastHelper.showToast(fragment.getContext(), fragment.getResources().getString(2131427492));
        }
    }
}
