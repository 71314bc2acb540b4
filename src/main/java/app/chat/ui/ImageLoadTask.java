/*
 * Decodes a chat image off the main thread and shows it in an image message's view. doInBackground
 * picks the first file that exists from three choices: the full local image, then the body's
 * thumbnail, then, for sent messages only, a fallback path. It decodes that file scaled to size by
 * size. onPostExecute runs on the main thread and hands the bitmap to the item view, then caches
 * it under localPath. When no file exists or decoding gives null, it restores the placeholder
 * instead.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.velbevo.marryme.chat.CVSChatItemViewImage;

import java.io.File;

import app.chat.ui.ImageCache;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final CVSChatItemViewImage itemView;
    public final String localPath;
    public final int size;
    public final EMImageMessageBody body;
    public final EMMessage message;
    public final String fallbackPath;
    public final ImageView imageView;

    public ImageLoadTask(CVSChatItemViewImage itemView, String localPath, int size, EMImageMessageBody body, EMMessage message, String fallbackPath, ImageView imageView) {
        this.itemView = itemView;
        this.localPath = localPath;
        this.size = size;
        this.body = body;
        this.message = message;
        this.fallbackPath = fallbackPath;
        this.imageView = imageView;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        String filePath = null;
        // The full image wins over the thumbnail, and the fallback is tried only when neither
        // exists, the message was sent and fallbackPath is not null.
        if (new File(localPath).exists()) {
            filePath = localPath;
        } else if (new File(body.thumbnailLocalPath()).exists()) {
            filePath = body.thumbnailLocalPath();
        } else if (message.direct() == EMMessage.Direct.SEND && fallbackPath != null) {
            if (new File(fallbackPath).exists()) {
                filePath = fallbackPath;
            }
        }

        if (filePath != null) {
            bitmap = ImageUtils.decodeScaleImage(filePath, size, size);
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if (result != null) {
            CVSChatItemViewImage.applyBitmap(itemView, imageView, result);
            // The bitmap is keyed by localPath even when it was decoded from the thumbnail or the
            // fallback file.
            ImageCache.getInstance().put(localPath, result);
        } else {
            CVSChatItemViewImage.resetPlaceholder(itemView);
        }
    }
}
