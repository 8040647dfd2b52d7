/*
 * Prepares images for upload using limits from the stored initial config's FileUploadRules. It
 * downsamples and scales a bitmap to the maximum width, compresses it to JPEG at the configured
 * quality (either to bytes or to a timestamped file), and checks a file's size against the upload
 * limit. The constructors load those rules into settings, which saveBitmap, toJpegBytes and
 * isUnderSizeLimit read; loadScaledBitmap reloads them itself. isUnderSizeLimit needs the
 * constructor that takes a file path. The constructors, loadScaledBitmap and saveBitmap send
 * failures to ErrorReporter, and the latter two then return null.
 */
package hami.rentalhome.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import hami.rentalhome.AppController;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.FileUploadRules;
import hami.rentalhome.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFileHelper {

    Context context;
    FileUploadRules settings;
    String filePath;
    long fileSize;

    public ImageFileHelper() {
    }

    public ImageFileHelper(Context context) {
        try {
            // The context is assigned before the config lookup, so it stays set even if that
            // lookup throws.
            this.context = context;
            this.settings = new PrefsStore(context).getInitialConfig().result.fileUploadRules;
        } catch (Exception ex) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    public ImageFileHelper(final Context context, final String filePath) {
        try {
            this.context = context;
            this.filePath = filePath;
            this.settings = new PrefsStore(context).getInitialConfig().result.fileUploadRules;
        } catch (Exception ex) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    private long getFileSize() {
        long filesize = 0;
        try {
            File file = new File(this.filePath);
            // File.length() gives 0 for a path that does not exist, so a missing file counts as
            // empty.
            filesize = file.length();
            this.fileSize = filesize;
        } catch (Exception ex) {
            new ErrorReporter(AppController.getInstance().getContext(), getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
        return filesize;
    }

    public final Bitmap loadScaledBitmap(final String filePath) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options; it allocates no pixels.
            options.inJustDecodeBounds = true;
            this.settings = new PrefsStore(AppController.getInstance().getContext()).getInitialConfig().result.fileUploadRules;
            BitmapFactory.decodeFile(filePath, options);
            long maxWidth = this.settings.maxImageWidth;
            options.inSampleSize = 1;
            // The sample size doubles while halving again would still keep the width at or above
            // maxWidth. For example, outWidth 4000 and maxWidth 1000 go 1 → 2 → 4 and stop at 4,
            // since 4000/8 = 500 is below the limit.
            while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
                options.inSampleSize *= 2;
            }

            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(filePath, options);
            // The exact scale then trims what sampling left over. For example, width 1200 with max
            // 1000 gives ratio 1.2, so the image becomes 1000 wide and its height is divided by
            // 1.2, keeping the aspect ratio.
            if (bitmap.getWidth() > this.settings.maxImageWidth) {
                float ratio = bitmap.getWidth() / (float) this.settings.maxImageWidth;
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), false);
            }

        } catch (Exception ex) {
            new ErrorReporter(AppController.getInstance().getContext(), getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
            return null;
        }

        return bitmap;
    }

    public final File saveBitmap(final Bitmap bitmap) throws IOException {
        File imageFile = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is built in memory before any file is touched.
            bitmap.compress(Bitmap.CompressFormat.JPEG, this.settings.imageQuality, bytes);
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HOMESTAY");
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }

            // The current millisecond timestamp is used as the file name inside the HOMESTAY
            // folder on external storage.
            imageFile = new File(wallpaperDirectory.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            imageFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFile);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // The stream is closed even when the write fails. The failure then reaches the
                // catch below, which returns null.
                fo.close();
            }
        } catch (Exception ex) {
            new ErrorReporter(AppController.getInstance().getContext(), getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
            return null;
        }
        return imageFile;
    }

    public final Boolean isUnderSizeLimit() {
        long filesize = this.getFileSize();
        long mBytesLimit = settings.maxUploadSizeMb;

        // The megabyte limit is converted to bytes and compared strictly. For example, a limit of
        // 5 allows files up to 5,242,879 bytes.
        if (filesize < (mBytesLimit * 1024 * 1024)) {
            return true;
        }
        return false;
    }

    public final byte[] toJpegBytes(final Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Uses the same quality setting as saveBitmap, but has no error handling of its own.
        bitmap.compress(Bitmap.CompressFormat.JPEG, this.settings.imageQuality, bytes);
        return bytes.toByteArray();
    }
}
