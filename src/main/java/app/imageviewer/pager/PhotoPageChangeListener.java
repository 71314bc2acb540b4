package app.imageviewer.pager;

import android.net.Uri;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    public final PhotoActivity activity;

    public PhotoPageChangeListener(PhotoActivity photoActivity) {
        activity = photoActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The indicator is 1-based. Page index 2 of 5 photos shows "3/5".
        PhotoActivity.getPageIndicator(activity).setText((i + 1) + "/" + PhotoActivity.getPhotoViews(activity).size());
        //惰性加载：对应的uri不为空时才给这个view设置图片
        if (!TextUtils.isEmpty(PhotoActivity.getUriList(activity).get(i))) {
            // The uri list must be at least as long as the photo views. setPhotoUri is called
            // again every time a page is selected, including revisits.
            PhotoActivity.getPhotoViews(activity).get(i).setPhotoUri(Uri.parse(PhotoActivity.getUriList(activity).get(i)));
        }
    }
}
