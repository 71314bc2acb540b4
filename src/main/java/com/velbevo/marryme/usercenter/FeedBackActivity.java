/*
 * Collects feedback text and up to three photos and submits them. A picked photo arrives as an
 * EventBus event. It fills the first hidden slot of three containers and starts an async
 * compression. A second event brings a URL for a local path, which is stored in uploadedUrls.
 * selectedPaths and each container's tag link a slot to its path, so a delete button can remove
 * that path from both collections. Submit sends the text with whatever URLs have arrived.
 */
package com.velbevo.marryme.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;

import api.RetrofitManager;
import app.callback.ApiService;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.dialog2.ChoiceMediaDialog;
import app.dialog2.PhotoPickDialog;
import app.usercenter.listener.FeedBackSubmitCallback;
import app.usercenter.listener.FeedBackTextWatcher;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener {

    public EditText contentEdit;
    public TextView countText;
    public RelativeLayout firstContainer;
    public RelativeLayout secondContainer;
    public RelativeLayout thirdContainer;
    public SimpleDraweeView firstPhoto;
    public SimpleDraweeView secondPhoto;
    public SimpleDraweeView thirdPhoto;
    public TextView deleteFirst;
    public TextView deleteSecond;
    public TextView deleteThird;
    public TextView addPhotoButton;
    public TextView photoHint;
    public int maxLength = 200;

    /**
     * Worked example: on a screen 1080 px wide where dpToPx gives 30 for 10 dp and 60 for 20 dp,
     * each slot is (1080 - 60 - 120) / 3 = 300 px. Integer division drops any remainder.
     */
    public int photoSize;

    /**
     * Keyed by local file path. It gets an entry only if the path was still selected when its URL
     * arrived, and deleting a photo removes the entry.
     */
    public Map<String, String> uploadedUrls = new HashMap<>();

    /**
     * Paths in pick order. Used to reject duplicates and to count photos when deciding whether to
     * hide the add button.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public TextView submitButton;

    /**
     * Built when the field is initialized, with this activity, and attached to contentEdit in
     * onCreate.
     */
    public TextWatcher textWatcher = new FeedBackTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getResources().getString(R.string.feed_back_title));

        addLayoutResource(R.layout.activity_feed_back);

        contentEdit = (EditText) findViewById(R.id.content_edit);
        countText = (TextView) findViewById(R.id.text_count);
        contentEdit.addTextChangedListener(textWatcher);

        firstContainer = (RelativeLayout) findViewById(R.id.first_container);
        secondContainer = (RelativeLayout) findViewById(R.id.second_container);
        thirdContainer = (RelativeLayout) findViewById(R.id.third_container);

        firstPhoto = (SimpleDraweeView) findViewById(R.id.first_photo);
        secondPhoto = (SimpleDraweeView) findViewById(R.id.second_photo);
        thirdPhoto = (SimpleDraweeView) findViewById(R.id.third_photo);

        deleteFirst = (TextView) findViewById(R.id.delete_first);
        deleteSecond = (TextView) findViewById(R.id.delete_second);
        deleteThird = (TextView) findViewById(R.id.delete_third);

        addPhotoButton = (TextView) findViewById(R.id.add_photo_button);
        photoHint = (TextView) findViewById(R.id.photo_hint);
        submitButton = (TextView) findViewById(R.id.submit_button);

        addPhotoButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //间距
        photoSize = (AppUtils.getScreenWidth(this) - 2 * AppUtils.dpToPx(10f) - 2 * AppUtils.dpToPx(20f)) / 3;

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        firstPhoto.setLayoutParams(relativeLayoutParams);
        secondPhoto.setLayoutParams(relativeLayoutParams);
        thirdPhoto.setLayoutParams(relativeLayoutParams);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        linearLayoutParams.rightMargin = AppUtils.dpToPx(10f);
        firstContainer.setLayoutParams(linearLayoutParams);
        secondContainer.setLayoutParams(linearLayoutParams);
        thirdContainer.setLayoutParams(linearLayoutParams);

        addPhotoButton.setLayoutParams(linearLayoutParams);
        photoHint.setLayoutParams(linearLayoutParams);

        deleteFirst.setOnClickListener(this);
        deleteSecond.setOnClickListener(this);
        deleteThird.setOnClickListener(this);

        // Two codes: the first carries a PhotoPickDialog.PickResult, the second an uploaded URL
        // with its path. Both are unregistered in onDestroy.
        EventBus.getInstance().register(this, 2131165216);
        EventBus.getInstance().register(this, 2131165228);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165216);
        EventBus.getInstance().unregister(this, 2131165228);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addPhotoButton.getId()) {
            // This instance's hashCode goes to the dialog so that onEvent can tell its own pick
            // results from others.
            new ChoiceMediaDialog(this.hashCode(), 5).show(getSupportFragmentManager(), "ChoiceMediaDialog");
        } else if (v.getId() == submitButton.getId()) {
            ArrayList<String> urls = new ArrayList<>();
            // HashMap iteration order is not defined, so the URLs are not sent in the order the
            // photos were picked. Only photos whose URL has arrived are included.
            for (String path : this.uploadedUrls.keySet()) {
                urls.add(this.uploadedUrls.get(path));
            }
            RetrofitManager.Holder.INSTANCE.create(ApiService.class).submitFeedback(contentEdit.getText().toString(), urls)
                    .enqueue(new FeedBackSubmitCallback(this));
        } else if (v.getId() == deleteFirst.getId()) {
            // The tag holds the path stored when this slot was filled. Removing it from both
            // collections keeps the count that onEvent uses in step with the visible slots.
            String path = (String) firstContainer.getTag();
            this.selectedPaths.remove(path);
            uploadedUrls.remove(path);
            firstContainer.setVisibility(View.GONE);
            updateAddVisibility();
            updateSubmitState();
        } else if (v.getId() == deleteSecond.getId()) {
            String path = (String) secondContainer.getTag();
            this.selectedPaths.remove(path);
            uploadedUrls.remove(path);
            secondContainer.setVisibility(View.GONE);
            updateAddVisibility();
            updateSubmitState();
        } else if (v.getId() == deleteThird.getId()) {
            String path = (String) thirdContainer.getTag();
            this.selectedPaths.remove(path);
            uploadedUrls.remove(path);
            thirdContainer.setVisibility(View.GONE);
            updateAddVisibility();
            updateSubmitState();
        }
    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        if (this.submitButton == null) {
            return;
        }
        if (eventCode == 2131165216) {
            if (data != null && data.length >= 1) {
                PhotoPickDialog.PickResult res = (PhotoPickDialog.PickResult) data[0];
                // Pick results carry the requester's hash. Results for another instance are
                // ignored.
                if (res.ownerHash != FeedBackActivity.this.hashCode()) return;
                String path = res.path;
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);

                    Uri uri = Uri.fromFile(new File(path));
                    String url = uri.toString();
                    // The chain below takes the first hidden slot. For example, after the second
                    // photo is deleted, the next pick reuses the second slot.
                    SimpleDraweeView target = firstPhoto;
                    RelativeLayout container = firstContainer;
                    if (firstContainer.getVisibility() == View.GONE) {
                        target = firstPhoto;
                        container = firstContainer;
                        container.setTag(path);
                    } else if (secondContainer.getVisibility() == View.GONE) {
                        target = secondPhoto;
                        container = secondContainer;
                        container.setTag(path);
                    } else if (thirdContainer.getVisibility() == View.GONE) {
                        target = thirdPhoto;
                        container = thirdContainer;
                        container.setTag(path);
                    }
                    AppUtils.loadThumbnail(target, url, photoSize);
                    container.setVisibility(View.VISIBLE);
                    photoHint.setVisibility(View.GONE);
                    // This counts selected paths, not visible containers. For example, the third
                    // distinct pick hides the add button.
                    if (selectedPaths.size() >= 3) {
                        addPhotoButton.setVisibility(View.GONE);
                    } else {
                        addPhotoButton.setVisibility(View.VISIBLE);
                    }
                    //压缩图片
                    ImageCompressLauncher.compressAsync(this.hashCode(), new File(path), res.requestType == 1001, ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, 5);
                } else {
                    ToastHelper.showToast(this, "不能重复添加哦");
                }
            }
        } else if (eventCode == 2131165228) {
            if (data != null && data.length >= 4) {
                // data[3] is the owner hash and must be a boxed Integer. data[0] is the URL and
                // data[1] the local path.
                int hash = (int) data[3];
                if (hash != FeedBackActivity.this.hashCode()) return;
                String url = (String) data[0];
                String path = (String) data[1];
                // A URL for a path that was deleted before the event arrived is dropped, but the
                // button state is still refreshed.
                if (this.selectedPaths.contains(path)) {
                    this.uploadedUrls.put(path, url);
                }
                updateSubmitState();
            }
        }
    }

    public final void updateSubmitState() {
        // Enabled by any text or by at least one uploaded URL. A picked photo whose URL has not
        // arrived yet does not count.
        submitButton.setEnabled(!TextUtils.isEmpty(contentEdit.getText()) || !uploadedUrls.isEmpty());
    }

    public final void updateAddVisibility() {
        // This method only turns the add button on, whenever any slot is not visible. Hiding the
        // button happens in onEvent.
        if (!(firstContainer.getVisibility() == View.VISIBLE
                && secondContainer.getVisibility() == View.VISIBLE
                && thirdContainer.getVisibility() == View.VISIBLE)) {
            addPhotoButton.setVisibility(View.VISIBLE);
        }
    }

}
