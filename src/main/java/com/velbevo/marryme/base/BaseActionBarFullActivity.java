/*
 * Activity base for a full-screen action-bar layout. onCreate sets that layout, applies status bar
 * mode 2, and makes the back button finish the activity through FinishFullActivityClickListener.
 * Content is inflated into the container at index 0, beneath the views already there, and can be
 * offset 65dp down so it clears the bar.
 */
package com.velbevo.marryme.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

import app.util.AppUtils;
import app.chat.base.FinishFullActivityClickListener;

public class BaseActionBarFullActivity extends MeetuBaseActivity {

    public void addFullLayout(int layoutId, boolean belowBar) {
        // Zero and negative ids are rejected here instead of failing inside the inflater.
        if (layoutId <= 0) {
            throw new IllegalArgumentException("layoutId must be above zero");
        }
        ViewGroup contentContainer = findViewById(R.id.container);
        View view = LayoutInflater.from(this).inflate(layoutId, contentContainer, false);
        // Index 0 makes the content the first child, so the bar and the other existing children
        // draw over it.
        contentContainer.addView(view, 0);

        if (belowBar) {
            // With belowBar the content is pushed 65dp down, clear of the bar; the cast requires the
            // container to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = AppUtils.dpToPx(65.0F);
        }
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void addLayout(int layoutId) {
        addFullLayout(layoutId, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_with_actionbar);

        // Runs after setContentView; mode 2 lays content out under the status bar with dark icons.
        setStatusBarStyle(2);

        findViewById(R.id.btn_back).setOnClickListener(new FinishFullActivityClickListener(this));
    }


}
