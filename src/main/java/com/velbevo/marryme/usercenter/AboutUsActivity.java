/*
 * Shows the about screen. onCreate puts the about layout inside the base action-bar activity and
 * sets the title. It then writes the version label followed by a literal version string, and loads
 * the logo into the drawee view from a resource URI.
 */
package com.velbevo.marryme.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;

import app.util.AppUtils;

public class AboutUsActivity extends BaseActionBarActivity {
    public SimpleDraweeView            logoView;
    public TextView                    versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.meetu_activity_about_us);
        setTitleText(getResources().getString(R.string.meetu_about_us_label));

        logoView        = findViewById(R.id.sdv_meetu_about_us);
        versionView     = findViewById(R.id.tv_meetu_about_us_version);

        // The version comes from this string literal, not from the package info.
        versionView.setText(getResources().getString(R.string.meetu_app_version) + "1.0.0");
        AppUtils.loadThumbnail(logoView,"res://com.velbevo.marryme/2131099819",200);
    }
}
