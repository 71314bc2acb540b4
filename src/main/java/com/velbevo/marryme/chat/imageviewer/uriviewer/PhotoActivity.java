/*
 * Shows a swipeable gallery of images whose URIs arrive as intent extras, opening on the one that
 * was tapped. onCreate builds one PhotoDraweeView per URI up front. An inner PagerAdapter only
 * adds and removes those same views from the ViewPager, so list order is page order. A page change
 * listener built with this activity, and the static getters, give code outside the class the
 * views, the page indicator and the URI list.
 */
package com.velbevo.marryme.chat.imageviewer.uriviewer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.imageviewer.pager.PhotoPageChangeListener;
import app.common.util.StringFormatter;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoActivity extends MeetuBaseActivity {


    public List<PhotoDraweeView> photoViews = new ArrayList<>();


    public static String URI_LIST_KEY = "uri_list";

    public static String CLICK_URI_KEY = "click_uri";

    public ViewPager viewPager;

    public List<String> uriList;

    public PagerAdapter pagerAdapter;

    public String clickedUri;

    public TextView pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_photo_gallery);
        setStatusBarStyle(1);
        pageIndicator = findViewById(R.id.conversation_user_name_tv);
        viewPager = findViewById(R.id.viewpager);
        // Both extras are read without defaults; uriList must be non-null for the loop below.
        clickedUri = getIntent().getStringExtra(CLICK_URI_KEY);
        uriList = getIntent().getStringArrayListExtra(URI_LIST_KEY);
        for (String uri : uriList) {
            PhotoDraweeView photoView = new PhotoDraweeView(this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            photoView.setLayoutParams(params);
            photoViews.add(photoView);
        }
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);
        // indexOf returns the first match, or -1 when the tapped URI is absent. With 3 URIs and a
        // tap on the third, clicked is 2 and that page is selected; an absent URI gives -1 and
        // falls back to page 0 with the text "1/3".
        int clicked = uriList.indexOf(clickedUri);
        if (clicked <= 0) {
            pageIndicator.setText(StringFormatter.newBuilder("1/").append(photoViews.size()).toString());
            // Only the first page's photo is set here, and an empty string is not parsed; on this
            // branch get(0) needs a non-empty list.
            if (!TextUtils.isEmpty(uriList.get(0))){
                photoViews.get(0).setPhotoUri(Uri.parse(uriList.get(0)));
            }

        } else {
            // This branch sets neither the indicator text nor any photo URI.
            viewPager.setCurrentItem(clicked);
        }
    }

    public static List<PhotoDraweeView> getPhotoViews(PhotoActivity activity) {
        return activity.photoViews;
    }

    public static TextView getPageIndicator(PhotoActivity activity) {
        return activity.pageIndicator;
    }

    public static List<String> getUriList(PhotoActivity activity) {
        return activity.uriList;
    }

    @Override
    public void setWindowBackground(Window window) {
        window.setBackgroundDrawableResource( R.drawable.conversation_place_holder_drawable);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view was built in onCreate, so this only attaches it. Returning the view itself
            // as the page key is what lets isViewFromObject compare by identity.
            container.addView(photoViews.get(position));
            return photoViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view keeps it in photoViews, so the same instance is added again if the
            // page comes back.
            container.removeView(photoViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
