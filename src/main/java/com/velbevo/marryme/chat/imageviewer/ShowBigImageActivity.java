/*
 * Shows one chat image full-screen in a PhotoView created in code, and closes on any tap through
 * onViewTap. With a "uri" extra it decodes that file straight away. Otherwise it shows a spinner
 * and asks the EMClient chat manager to download the attachment of the given message. An
 * ImageDownloadCallback holding this activity and localUrl receives that download's reports.
 */
package com.velbevo.marryme.chat.imageviewer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;

import app.imageviewer.gesture.ImageDownloadCallback;
import app.imageviewer.gesture.PhotoViewAttacher;
import app.util.AppUtils;

/**
 * Full-screen, zoomable view of a chat image. Given "uri" it shows that local file; otherwise it
 * downloads the original of message "messageId" to "localUrl" and shows it. A tap closes it.
 */
public class ShowBigImageActivity extends MeetuBaseActivity implements PhotoViewAttacher.OnViewTapListener {

    public PhotoView photoView;

    public ProgressDialog progressDialog;

    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = new PhotoView(this);
        setContentView(photoView);
        photoView.setOnViewTapListener(this);

        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            // Only the path part of the Uri is passed on to be decoded as a file.
            showImage(uri.getPath());
        } else {
            downloadImage(getIntent().getStringExtra("messageId"), getIntent().getStringExtra("localUrl"));
        }
    }

    @Override
    public void setWindowBackground(Window window) {
        // The placeholder is the window background, seen behind the image and while the download
        // runs.
        window.setBackgroundDrawableResource(R.drawable.conversation_place_holder_drawable);
    }

    /**
     * Decodes the file at most screen-sized. A file that does not decode shows the placeholder.
     */
    public void showImage(String filePath) {
        bitmap = ImageUtils.decodeScaleImage(filePath, AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this));
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.drawable.ic_chat_picture_placeholder);
        }
    }

    /**
     * The SDK reports the download to ImageDownloadCallback, which updates this screen on the main
     * thread.
     */
    public void downloadImage(String messageId, String localUrl) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touches outside do not close the spinner; setCancelable is left unchanged.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The result is used without a null check, so messageId must name a message the chat
        // manager can find.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        // The callback is attached before downloadAttachment, so it receives this download's
        // reports.
        message.setMessageStatusCallback(new ImageDownloadCallback(this, localUrl));
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }
}
