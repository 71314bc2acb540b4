/*
 * Activity base that sets a shared action-bar layout in onCreate and makes its back button finish
 * the activity. Its helpers set the title, hide the bar and add content. Every helper looks up
 * views in that layout, so each one works only after onCreate has run setContentView.
 */
package com.velbevo.marryme.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

import app.chat.base.FinishActivityClickListener;

public class BaseActionBarActivity extends MeetuBaseActivity {

    public void addViewAt(int index, View view) {
        // An index past the end is clamped to the child count, so the view is appended instead of
        // addView failing.
        if (index >= rootLayout.getChildCount()) {
            index = rootLayout.getChildCount();
        }
        rootLayout.addView(view, index);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setTopBarVisibility(int visibility) {
        findViewById(R.id.topbar).setVisibility(visibility);
    }

    public void addLayoutResource(int layoutId) {
        ViewGroup contentContainer = findViewById(R.id.container);
        contentContainer.addView(LayoutInflater.from(this).inflate(layoutId, contentContainer, false));
    }

    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_with_actionbar);
        // rootLayout stays null until this line, so addViewAt fails if it is called before
        // onCreate.
        rootLayout = findViewById(R.id.main_root);
        findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
    }

    public void setCustomContentView(View view) {
        ((ViewGroup) findViewById(R.id.container)).addView(view);
    }

}
