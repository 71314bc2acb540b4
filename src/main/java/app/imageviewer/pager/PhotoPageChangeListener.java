/*
 * Updates the photo viewer's page counter on each page change and loads the selected page's image
 * only then, from its URI string.
 */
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the one-based position over the view count, so position 2 of 5 views reads 3/5.
        PhotoActivity.getPageIndicator(activity).setText((position + 1) + "/" + PhotoActivity.getPhotoViews(activity).size());
        //惰性加载：对应的uri不为空时才给这个view设置图片
        if (!TextUtils.isEmpty(PhotoActivity.getUriList(activity).get(position))) {
            // Pages whose URI string is null or empty get no image; the same position indexes both
            // the URI list and the view list.
            PhotoActivity.getPhotoViews(activity).get(position).setPhotoUri(Uri.parse(PhotoActivity.getUriList(activity).get(position)));
        }
    }
}
