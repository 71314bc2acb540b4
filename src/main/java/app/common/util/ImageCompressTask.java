/*
 * Runs on a background thread to shrink a large image before uploading it. Files over 1 MiB are
 * decoded at a reduced sample size, rewritten as a JPEG under the media cache folder and uploaded
 * instead of the original. Smaller files go up unchanged. The upload key is the one given at
 * construction, which the launcher sets to the original path, even when the compressed copy is
 * sent.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.RetrofitManager;
import app.util.AppUtils;

public final class ImageCompressTask implements Runnable {
    public final File file;
    public final long originalSize;
    public final boolean deleteOriginal;
    public final String key;
    public final int requesterHash;
    public final int sourceType;

    @Override
    public void run() {
        if (file.length() > 1048576L) {
            String srcPath = file.getPath();
            // The ratio of the size passed in to the real file size scales both sides. For
            // example, 1 MB over a 4 MB file gives 0.25, so a 4000 x 3000 image targets 1000 x
            // 750. A ratio of 1 or more leaves inSampleSize at 1.
            float ratio = (float)originalSize / file.length();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only reads the dimensions into outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(srcPath, options);
            int newWidth = (int)Math.floor(options.outWidth * ratio);
            int newHeight = (int)Math.floor(options.outHeight * ratio);
            int inSampleSize = 1;
            if (options.outHeight > newHeight || options.outWidth > newWidth) {
                double scaleHeight = Math.ceil((float)options.outHeight / newHeight);
                double scaleWidth = Math.ceil((float)options.outWidth / newWidth);
                // In the example both scales are 4, so inSampleSize is 4. The decoder rounds
                // values that are not powers of two down to a power of two.
                inSampleSize = (int)Math.ceil(Math.max(scaleHeight, scaleWidth));
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(srcPath, options);
            // Named by the current time in milliseconds, inside the media picture folder that
            // getMediaFile creates.
            File localFile = StorageUtils.getMediaFile(RetrofitManager.Holder.INSTANCE.context, StorageUtils.mediaDir, System.currentTimeMillis() + ".jpg");

            try {
                if (!localFile.exists()) {
                    localFile.getParentFile().mkdirs();
                } else {
                    localFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(localFile);
                // Quality 100 keeps full JPEG quality; the size saving comes from the sample size.
                boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("JPEG not written");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // not decoded or not written: the original stays and goes up as it is
                AppUtils.uploadMedia(requesterHash, key, file, sourceType);
                return;
            }

            String dstPath = localFile.getPath();
            // The original is deleted only after the copy has been written.
            if (deleteOriginal) {
                file.delete();
            }

            File compressedFile = new File(dstPath);
            AppUtils.uploadMedia(requesterHash, key, compressedFile, sourceType);
        } else {
            // sourceType only goes through to uploadMedia; it does not change the encoding here.
            AppUtils.uploadMedia(requesterHash, key, file, sourceType);
        }

    }

    public ImageCompressTask(File file, long originalSize, boolean deleteOriginal, int requesterHash, String key, int sourceType) {
        this.file = file;
        this.originalSize = originalSize;
        this.deleteOriginal = deleteOriginal;
        this.requesterHash = requesterHash;
        this.key = key;
        this.sourceType = sourceType;
    }
}
