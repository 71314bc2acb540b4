/*
 * Chat row for image messages. It inflates a send or receive image layout and shows either a 120dp
 * placeholder or a thumbnail scaled toward the 80dp to 120dp range. bindContent loads a sent
 * image's local file at once and posts a status update. updateStatus picks placeholder or
 * thumbnail from the thumbnail download status and the client's auto-download option.
 * loadThumbnail uses ImageCache when it has the bitmap and otherwise starts an ImageLoadTask,
 * which reports back through applyBitmap or resetPlaceholder.
 */
package com.velbevo.marryme.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.velbevo.marryme.R;

import app.util.AppUtils;
import app.chat.ui.ImageLoadTask;
import app.chat.ui.MessageAdapter;
import app.chat.ui.ImageCache;

import java.io.File;

public class CVSChatItemViewImage extends AbsCVBaseChatItemView {

    public CVSChatItemViewImage(Context context, MessageAdapter adapter, EMMessage.Direct direct) {
        super(context, adapter, direct);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void inflateLayout(EMMessage.Direct direct) {
        LayoutInflater.from(context).inflate(
                direct == EMMessage.Direct.SEND ? R.layout.activity_cvs_chat_item_send_image : R.layout.activity_cvs_chat_item_received_image, this, true);
    }

    @Override
    public void updateStatus(EMMessage message) {
        EMImageMessageBody imgBody = (EMImageMessageBody) this.message.getBody();
        if (message.direct() == EMMessage.Direct.SEND) {
            // For sent messages, work happens only with auto-download off. A pending, downloading
            // or failed thumbnail shows the placeholder; otherwise the image is loaded. The send
            // progress and the fail icon keep what the send status gave them (MessageStatusUpdater).
            if (!EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
                        || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING
                        || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    showPlaceholder();
                } else {
                    // When the recorded thumbnail path has no file, the th-prefixed name that
                    // getThumbnailPath builds from the local image is used instead.
                    String fileName = imgBody.thumbnailLocalPath();
                    if (!new File(fileName).exists()) {
                        fileName = getThumbnailPath(imgBody.getLocalUrl());
                    }
                    loadThumbnail((ImageView) contentView, fileName, imgBody.getLocalUrl(), this.message);
                }
            }
            return;
        }

        // Received images show the placeholder while the thumbnail is pending, downloading or
        // failed, with the progress bar visible only when auto-download is on. Any other status
        // hides the progress bar and loads the thumbnail.
        if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
                || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            if (!EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                sendProgress.setVisibility(GONE);
            } else {
                sendProgress.setVisibility(VISIBLE);
            }
            showPlaceholder();
        } else if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
            if (!EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                sendProgress.setVisibility(GONE);
            } else {
                sendProgress.setVisibility(VISIBLE);
            }
            showPlaceholder();
        } else {
            sendProgress.setVisibility(GONE);
            String fileName = imgBody.thumbnailLocalPath();
            if (!new File(fileName).exists()) {
                fileName = getThumbnailPath(imgBody.getLocalUrl());
            }
            loadThumbnail((ImageView) contentView, fileName, imgBody.getLocalUrl(), this.message);
        }
    }

    @Override
    public void bindContent() {
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.SEND) {
            // Sent images load from the local original when it exists, and from the derived
            // thumbnail path otherwise.
            String fileName = imgBody.getLocalUrl();
            if (!new File(fileName).exists()) {
                fileName = getThumbnailPath(imgBody.getLocalUrl());
            }
            loadThumbnail((ImageView) contentView, fileName, imgBody.getLocalUrl(), message);
        }
        postStatusUpdate(message);
    }

    public static String getThumbnailPath(String fileName) {
        // This keeps the text after the last slash and prefixes it with th inside the library's
        // image directory, so /x/y/pic.jpg becomes the image path plus /thpic.jpg. With no slash,
        // lastIndexOf gives -1 and the whole name is kept.
        String imageName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
        String thumbPath = PathUtil.getInstance().getImagePath() + "/" + "th" + imageName;
        return thumbPath;

    }

    public final void showPlaceholder() {
        if (contentView != null) {
            // The params must be LinearLayout ones; the view is forced to a 120dp square.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.width = AppUtils.dpToPx(120.0F);
            params.height = AppUtils.dpToPx(120.0F);
            ((ImageView) contentView).setImageResource(R.drawable.ic_chat_picture_placeholder);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadThumbnail(final ImageView imageView, String thumbPath,
                               String localUrl, EMMessage imageMessage) {

        // The cache is keyed by thumbnail path. On a miss, the path, a 120dp target size and the
        // views go to ImageLoadTask.
        Bitmap bitmap = ImageCache.getInstance().bitmapCache
                .get(thumbPath);
        final EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();

        if (bitmap != null) {
            fitBitmap(imageView, bitmap);
        } else {
            int size = AppUtils.dpToPx(120.0F);
            new ImageLoadTask(this, thumbPath, size, imgBody, imageMessage, localUrl, imageView).execute();
        }
    }

    // fit the displayed size between 80dp and 120dp, keeping the aspect ratio
    public final void fitBitmap(ImageView imageView, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only the first matching rule applies, checked in order: narrow, short, wide, tall. Where
        // 80dp is 160px and 120dp is 240px, a 300×200 bitmap becomes 240×160 and a 100×400 bitmap
        // becomes 160×640.
        if (width < AppUtils.dpToPx(80.0F)) {
            width = AppUtils.dpToPx(80.0F);
            height = (int) Math.floor(width * (double) bitmap.getHeight() / (double) bitmap.getWidth());
        } else if (height < AppUtils.dpToPx(80.0F)) {
            height = AppUtils.dpToPx(80.0F);
            width = (int) Math.floor(height * (double) bitmap.getWidth() / (double) bitmap.getHeight());
        } else if (width > AppUtils.dpToPx(120.0F)) {
            width = AppUtils.dpToPx(120.0F);
            height = (int) Math.floor(width * (double) bitmap.getHeight() / (double) bitmap.getWidth());
        } else if (height > AppUtils.dpToPx(120.0F)) {
            height = AppUtils.dpToPx(120.0F);
            width = (int) Math.floor(height * (double) bitmap.getWidth() / (double) bitmap.getHeight());
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // FIT_XY stretches the bitmap to the computed box, so the aspect ratio is kept only by the
        // size calculation above.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Static accessors for ImageLoadTask, which shows its decoded bitmap or the placeholder.
     */
    public static void applyBitmap(CVSChatItemViewImage itemView, ImageView imageView, Bitmap bitmap) {
        itemView.fitBitmap(imageView, bitmap);
    }

    public static void resetPlaceholder(CVSChatItemViewImage itemView) {
        itemView.showPlaceholder();
    }

}
