/*
 * Composes and publishes a new post made of text, picked photos, an optional place name and an
 * anonymous flag. Results arrive as bus events: a picked photo is added to the path list and the
 * grid and then compressed; event 2131165228 delivers a string for a path, which is stored in
 * imageDescriptions and later sent as that photo's attach id; a location fix fills the nearby
 * place names and preselects the first one. updatePublishButton must run after any change to the
 * text or to imageDescriptions, because the button is enabled when either one is non-empty.
 * Publishing sends the text, the attach ids in pick order, the place name and the flag as 0 or 1.
 */
package com.velbevo.marryme.circle.publish;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;

import app.callback.ApiService;
import app.chat.media.LocationHelper;
import api.RetrofitManager;
import app.circle.publish.media.MediaAdapter;
import app.circle.publish.media.MediaItem;
import app.circle.publish.media.NewsContentTextWatcher;
import app.circle.publish.media.PublishMediaActionListener;
import app.circle.publish.media.PublishNewsCallback;
import app.circle.publish.media.PublishLocationSelectListener;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.dialog2.PhotoPickDialog;
import app.dialog2.SingleChoiceDialog;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishNewsActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener {
    public TextView publishButton;
    public EditText contentEditText;
    public GridLayoutManager gridLayoutManager;
    public TextView locationView;
    public TextView clearLocationButton;
    public TextView anonymousToggle;
    public RecyclerView imageRecyclerView;
    /**
     * Always a MediaAdapter; onEvent and onCreate cast it directly.
     */
    public RecyclerView.Adapter imageAdapter;
    /**
     * Null when no place is chosen, and sent to the server as it is.
     */
    public String locationName;
    public boolean anonymous = false;
    /**
     * Paths in the order they were picked; onEvent keeps duplicates out.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Maps an image path to the string from event 2131165228; those strings become the attach ids
     * on publish.
     */
    public Map<String, String> imageDescriptions = new HashMap<>();
    public TextWatcher textWatcher = new NewsContentTextWatcher(this);
    /**
     * Place names from the latest location fix, reused as the choices in the location dialog.
     */
    public ArrayList<String> nearbyPoiNames = new ArrayList<>();

    @Override
    public void onEvent(int eventId, Object... params) {
        if (eventId == R.id.event_on_photo_picked) {
            if (params == null || params.length < 1) {
                return;
            }
            PhotoPickDialog.PickResult result = (PhotoPickDialog.PickResult) params[0];
            String path = result.path;
            // A path already picked only shows a toast, so the grid never holds the same photo
            // twice.
            if (!selectedImagePaths.contains(path)) {
                selectedImagePaths.add(path);
                MediaAdapter mediaAdapter = (MediaAdapter) imageAdapter;
                MediaItem item = new MediaItem();
                // Type 1 marks a picked photo; the add entry built in onCreate uses type 2.
                item.type = 1;
                item.path = path;
                mediaAdapter.addMedia(item);
                // Starts compression off the UI thread; the flag is true only when the pick came
                // with requestType 1001.
                ImageCompressLauncher.compressAsync(PublishNewsActivity.this.hashCode(),
                        new File(path),
                        result.requestType == 1001,
                        ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, 4);
            } else {
                ToastHelper.showToast(this, "不能重复添加哦");
            }
        } else if (eventId == 2131165228) {
            if (params != null && params.length >= 2) {
                String desc = (String) params[0];
                String path = (String) params[1];
                // Strings for paths that are not in the picked list are ignored.
                if (selectedImagePaths.contains(path)) {
                    imageDescriptions.put(path, desc);
                }
            }
            // Runs even when the params are incomplete, so the button always matches the current
            // state.
            updatePublishButton();
        } else if (eventId == R.id.event_on_location_got) {
            if (locationView == null) {
                return;
            }
            // The fix is read from LocationHelper.lastLocation, not from the event params.
            BDLocation location = LocationHelper.lastLocation;
            // Cleared on every fix so the choices reflect only the latest location.
            nearbyPoiNames.clear();
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                List<Poi> pois = location.getPoiList();
                for (Poi poi : pois) {
                    nearbyPoiNames.add(poi.getName());
                }
            }
            // The first place is preselected; with none, setLocation(null) shows the placeholder
            // again.
            setLocation(nearbyPoiNames.size() > 0 ? nearbyPoiNames.get(0) : null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayoutResource(R.layout.publish_news_activity);
        setTitleText(getResources().getString(R.string.publish_title));
        publishButton = new TextView(this);
        // The id lets onClick recognize this button.
        publishButton.setId(R.id.btn_operation);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(51.0F), AppUtils.dpToPx(28.0F));
        lp.gravity = Gravity.CENTER;
        publishButton.setLayoutParams(lp);
        publishButton.setText(getResources().getString(R.string.publish_btn));
        publishButton.setTextSize(15);
        publishButton.setGravity(Gravity.CENTER);
        publishButton.setTextColor(getResources().getColor(R.color.white_50));
        publishButton.setBackgroundResource(R.drawable.shape_oval_black_1_4);

        addViewAt(0, publishButton);
        publishButton.setOnClickListener(this);

        contentEditText = findViewById(R.id.et_content);
        locationView = findViewById(R.id.tv_location);
        clearLocationButton = findViewById(R.id.tv_remove_location);
        locationView.setOnClickListener(this);
        clearLocationButton.setOnClickListener(this);

        anonymousToggle = findViewById(R.id.tv_anonymous);
        imageRecyclerView = findViewById(R.id.rv_image);
        // Three photos per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);

        imageAdapter = new MediaAdapter(new PublishMediaActionListener(this));
        imageRecyclerView.setAdapter(imageAdapter);

        // Two decorations give separate spacing between columns and between rows.
        DividerItemDecoration imageDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        imageDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_rect_dark_v_12));
        DividerItemDecoration imageDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        imageDecoration2.setDrawable(getResources().getDrawable(R.drawable.shape_rect_dark_h_6));
        imageRecyclerView.addItemDecoration(imageDecoration);
        imageRecyclerView.addItemDecoration(imageDecoration2);

        contentEditText.addTextChangedListener(textWatcher);
        anonymousToggle.setOnClickListener(this);
        // Starts with the placeholder text and the clear button hidden.
        setLocation("");
        // With empty text and no attach ids, the button starts disabled.
        updatePublishButton();
        updateAnonymousIcon(anonymous);

        // the grid starts with the single "add photo" entry
        ArrayList<MediaItem> medias = new ArrayList<>();
        MediaItem addItem = new MediaItem();
        addItem.type = 2;
        medias.add(addItem);
        // The grid starts with only the add entry.
        MediaAdapter mediaAdapter = (MediaAdapter) imageAdapter;
        mediaAdapter.items.clear();
        if (medias.size() > 0) {
            mediaAdapter.items.addAll(medias);
        }
        mediaAdapter.notifyDataSetChanged();

        EventBus.getInstance().register(this, R.id.event_on_photo_picked);
        EventBus.getInstance().register(this, 2131165228);
        EventBus.getInstance().register(this, R.id.event_on_location_got);
        // Location results come back as event_on_location_got.
        LocationHelper.startLocating(this);
    }

    /**
     * The static helpers return the live fields, not copies, so a caller's changes show up here.
     */
    public static void refreshPublishState(PublishNewsActivity activity) {
        activity.updatePublishButton();
    }

    public static void setLocationText(PublishNewsActivity activity, String poiName) {
        activity.setLocation(poiName);
    }

    public static ArrayList<String> getSelectedImagePaths(PublishNewsActivity activity) {
        return activity.selectedImagePaths;
    }

    public static Map<String, String> getImageDescriptions(PublishNewsActivity activity) {
        return activity.imageDescriptions;
    }

    public static ArrayList<String> getNearbyPoiNames(PublishNewsActivity activity) {
        return activity.nearbyPoiNames;
    }

    public final void updatePublishButton() {
        // Examples: empty text plus one photo with an attach id gives enabled; text "hi" with no
        // photos gives enabled; a picked photo whose id has not arrived yet, with empty text,
        // gives disabled.
        publishButton.setEnabled(!TextUtils.isEmpty(contentEditText.getText()) || !imageDescriptions.isEmpty());
    }

    public final void updateAnonymousIcon(boolean enabled) {
        int resId = enabled ? R.drawable.icon_publish_toggle_on : R.drawable.icon_publish_toggle_off;
        Drawable icon = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so the 25 dp size must be set
        // first.
        icon.setBounds(new Rect(0, 0, AppUtils.dpToPx(25.0F), AppUtils.dpToPx(25.0F)));
        anonymousToggle.setCompoundDrawables(null, null, icon, null);
    }

    public final void setLocation(String poiName) {
        // Null and empty both reset to the placeholder and clear locationName.
        if (TextUtils.isEmpty(poiName)) {
            locationName = null;
            locationView.setText(getResources().getString(R.string.publish_location));
            locationView.setPadding(0, 0, AppUtils.dpToPx(8.0F), 0);
            locationView.setBackgroundResource(R.drawable.shape_rect_grey_dark_20);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location_grey);
            drawable.setBounds(0, 0, AppUtils.dpToPx(19.0F), AppUtils.dpToPx(19.0F));
            locationView.setCompoundDrawables(drawable, null, null, null);
            clearLocationButton.setVisibility(View.GONE);
        } else {
            locationName = poiName;
            locationView.setText(poiName);
            // Right padding is 25 dp instead of 8 dp while the clear button is shown.
            locationView.setPadding(0, 0, AppUtils.dpToPx(25.0F), 0);
            locationView.setBackgroundResource(R.drawable.shape_rect_grey_dark_8);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location_white);
            drawable.setBounds(0, 0, AppUtils.dpToPx(19.0F), AppUtils.dpToPx(19.0F));
            locationView.setCompoundDrawables(drawable, null, null, null);
            clearLocationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == anonymousToggle.getId()) {
            anonymous = !anonymous;
            updateAnonymousIcon(anonymous);
        } else if (id == publishButton.getId()) {
            String content = contentEditText.getText().toString();
            // The server gets the flag as 1 or 0.
            int anonymous = this.anonymous ? 1 : 0;
            ArrayList<String> attachIds = new ArrayList<>();
            // The attach ids go in the order photos were added; a photo whose upload has not answered
            // yet has none and is left out.
            for (String key : selectedImagePaths) {
                if (imageDescriptions.containsKey(key)) {
                    attachIds.add(imageDescriptions.get(key));
                }
            }
            // Nothing besides the button's enabled state checks the text or attach ids before
            // sending.
            RetrofitManager.Holder.INSTANCE.create(ApiService.class).publishNews(content, attachIds, locationName, anonymous).enqueue(new PublishNewsCallback(this));
        } else if (id == locationView.getId()) {
            // The place picker opens only after a fix has supplied names; before that, a toast
            // asks the user to wait.
            if (nearbyPoiNames != null && nearbyPoiNames.size() > 0) {
                SingleChoiceDialog dialog = new SingleChoiceDialog();
                dialog.choices = nearbyPoiNames;
                dialog.title = getResources().getString(R.string.publish_location);
                dialog.listener = new PublishLocationSelectListener(this);
                dialog.show(getSupportFragmentManager(), "BaseSinglePickerDialog");
            } else {
                ToastHelper.showToast(this, "定位中请稍后再试。。");
            }
        } else if (id == clearLocationButton.getId()) {
            setLocation(null);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the three registrations made in onCreate.
        EventBus.getInstance().unregister(this, R.id.event_on_photo_picked);
        EventBus.getInstance().unregister(this, 2131165228);
        EventBus.getInstance().unregister(this, R.id.event_on_location_got);
        super.onDestroy();
    }
}
