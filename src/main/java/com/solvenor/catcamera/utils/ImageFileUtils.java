/*
 * Gathers the image file work: downloading asset files into the app's private files folder,
 * checking for them and locating them by name, drawing views into bitmaps and writing them to
 * files or the MediaStore, and building share intents. A download goes from a downloadX method to
 * downloadAsync, which fires onStart and checks the network, then to downloadFile on a new thread.
 * downloadFile posts progress, success or failure back through the Activity's UI thread. The file
 * is stored under the item's name, which is the same name the is*Downloaded and get*Path methods
 * look up. The static outputDir is set by ensureOutputDir and read by newImagePath, while
 * temporary files live in cache/tmp, made by createTempFile and emptied by clearCacheAsync.
 */
package com.solvenor.catcamera.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.solvenor.catcamera.AppResources;
import vn.dravatra.background.removebg.ShareActivity;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.frame.models.Frame;
import com.solvenor.catcamera.frame.models.Overlay;
import com.xiaopo.flying.puzzle.PuzzleView;

import downloader.DownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;

public class ImageFileUtils {

    /**
     * Shared by every caller; it stays null until ensureOutputDir runs, directly or through
     * newImagePath.
     */
    public static File outputDir;

    /**
     * Returns true only when a ConnectivityManager exists, an active network exists and that
     * network reports itself connected; each missing piece gives false.
     */
    private static boolean isOnline(Context context) {
        ConnectivityManager manager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Deletes the entries directly inside cache/tmp but keeps the folder itself, so createTempFile
     * can keep using it; the results of delete are ignored.
     */
    private static void clearTempFiles(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        if (dir.exists()) {
            final File[] files = dir.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Maps the bytes read so far onto a 0 to 10 scale, with the multiplication done in long before
     * the cast. Example: 512 000 of 1 024 000 bytes gives 5. The stepped loop in downloadFile then
     * carries on from 10.
     */
    private static void reportProgress(DownloadListener listener, long total, int length) {
        // A server that sends no length (-1) or 0 gives no share to report.
        if (length > 0) listener.onProgress((int) (total * 10 / length));
    }

    private static void reportError(DownloadListener listener, IOException e) {
        listener.onFailure(false, e.getMessage());
    }

    /**
     * Runs on the worker thread started by downloadAsync. It uses one connection to read the
     * content length and a second to stream the body in 1024-byte chunks into getFilesDir()/name,
     * replacing any file of that name. Each chunk posts byte progress through reportProgress. Then
     * come the stepped values 10 to 100, and finally onSuccess. Every listener call goes through
     * runOnUiThread.
     */
    private static void downloadFile(String fileURL, Activity activity, String name, DownloadListener listener) {
        try {
            OutputStream outputStream;
            InputStream inputStream;
            long total = 0;
            URL url = new URL(fileURL);
            // Gives -1 when the server sends no length; reportProgress then posts nothing for the
            // byte phase.
            int length = url.openConnection().getContentLength();
            inputStream = new BufferedInputStream(url.openStream(), 8192);
            // Builds the same path as new File(getFilesDir(), name), which the is*Downloaded and
            // get*Path methods use.
            outputStream = new FileOutputStream(activity.getFilesDir() + File.separator + name);

            byte[] data = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                if (listener!=null) {
                    // total changes on every pass, so the lambda captures this fixed copy instead.
                    long bytesRead = total;
                    activity.runOnUiThread(() -> reportProgress(listener, bytesRead, length));
                }
                outputStream.write(data, 0, count);
            }
            // Starts at 10, the value the byte phase reaches when total equals length.
            int i = 10;

            // After the download, step the reported progress from 10 up to 100
            while (i <= 100) {
                try {
                    // Steps 10 through 100 at 60 ms each, which adds about 5.5 s before onSuccess
                    // runs.
                    Thread.sleep(60);
                } catch (Exception e) {
                }
                if (listener != null) {
                    // i changes each pass, so its current value is fixed inside a ProgressNotifier
                    // before the task is posted.
                    activity.runOnUiThread(new ProgressNotifier(listener, i));
                }
                i++;
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            if (listener!=null) {
                activity.runOnUiThread(() -> listener.onSuccess());
            }
        } catch (IOException e) {
            // A partly written file is removed, so the is*Downloaded checks do not count it.
            e.printStackTrace();
            new File(activity.getFilesDir(), name).delete();
            if (listener!=null) {
                activity.runOnUiThread(() -> reportError(listener, e));
            }
        }
    }

    /**
     * An empty path or a null bitmap calls only onCancel and writes nothing. Otherwise the bitmap
     * is written as PNG over any existing file, since append is false. The media scanner is then
     * asked to index the file, and its file Uri is passed to onImagePicked. Android ignores the
     * quality hint for PNG.
     */
    public static void saveBitmapPng(Context context, Bitmap bitmap, String path, int quality, ImagePickCallback callback){
        if(TextUtils.isEmpty(path)||null == bitmap){
            if(callback != null){
                callback.onCancel();
            }
            return;
        }
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
            // The broadcast is sent on the application context so the media scanner picks up the
            // new file.
            context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if(callback != null){
                callback.onImagePicked(Uri.fromFile(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(callback != null){
                callback.onCancel();
            }
        }finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws the view with captureView and writes it as JPEG at the given quality. The callback
     * gets only the file Uri, because the bitmap is recycled in finally whether or not the write
     * worked. An empty path cancels before anything is drawn.
     */
    public static void saveViewToFile(View view, String path, int quality, ImagePickCallback callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) callback.onCancel();
            return;
        }
        File file = new File(path);
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            bitmap = captureView(view);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            view.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (callback != null) {
                callback.onImagePicked(Uri.fromFile(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) callback.onCancel();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires Android 10 or later. The image row is inserted with IS_PENDING set to 1, so other
     * apps do not see it while the PNG bytes are written. The row is then updated to IS_PENDING 0
     * to publish it. A null view or a failed insert or write ends in onCancel.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void saveViewToGallery(ContentResolver resolver, View view, int quality, ImagePickCallback callback) {
        if (view == null) {
            if (callback != null) callback.onCancel();
            return;
        }
        Bitmap bitmap = captureView(view);
        ContentValues values = new ContentValues();
        // The display name carries the current time in milliseconds, so it changes with every save
        // made at a different moment.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Background_Eraser_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Background_Eraser");
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                OutputStream outputStream = resolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.close();
                // The values are cleared so that the update changes only IS_PENDING and none of
                // the fields set at insert.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                callback.onImagePicked(uri);
            } catch (IOException e) {
                callback.onCancel();
            }
        } else {
            callback.onCancel();
        }
    }

    /**
     * Same flow as saveViewToFile, but first calls clearHandling() on the PuzzleView through capturePuzzle.
     */
    public static void savePuzzleToFile(PuzzleView puzzle, String path, int quality, ImagePickCallback callback) {
        // An empty path cancels before capturePuzzle runs, so clearHandling is not called in that
        // case.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) callback.onCancel();
            return;
        }
        File file = new File(path);
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            bitmap = capturePuzzle(puzzle);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            puzzle.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (callback != null) {
                callback.onImagePicked(Uri.fromFile(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) callback.onCancel();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On Android 10 and later the given Uri is shared as it is. Below that, UriPathResolver turns
     * it into a file path, and FileProvider wraps that path in a content Uri the receiving app can
     * read through FLAG_GRANT_READ_URI_PERMISSION. A non-null packageName limits the share to that
     * one app. Otherwise the chooser lists every app that accepts the intent.
     */
    public static void shareImage(Activity fromActivity, Uri uri, String packageName, ShareActivity.ShareCallback callback) {
        Uri shareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : FileProvider.getUriForFile(fromActivity, "cutewallpapersstudio.auto.background.eraser.provider", new File(UriPathResolver.getPath(fromActivity, uri)));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fromActivity.getString(AppResources.StringRes.SHARE_SUBJECT));
        if (packageName != null) {
            shareIntent.setPackage(packageName);
        }
        String sharePhotoCaption = "Photo made by\n https://play.google.com/store/apps/details?id=demovendor.auto.background.eraser";
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharePhotoCaption);
        // From Android 11, package visibility rules can hide apps from resolveActivity, so here
        // the launch is tried and a missing app is caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                fromActivity.startActivity(Intent.createChooser(shareIntent, fromActivity.getString(AppResources.StringRes.SHARE_CHOOSER_TITLE)));
            } catch (ActivityNotFoundException e) {
                callback.onAppMissing();
            }
        } else {
            if (shareIntent.resolveActivity(fromActivity.getPackageManager()) != null) {
                fromActivity.startActivity(Intent.createChooser(shareIntent, fromActivity.getString(AppResources.StringRes.SHARE_CHOOSER_TITLE)));
            } else if (callback != null) {
                callback.onAppMissing();
            }
        }
    }

    /**
     * Returns silently, with no callback, when the file does not exist. Unlike shareImage, it
     * always builds a FileProvider Uri, whatever the Android version.
     */
    public static void shareFile(Activity fromActivity, String path, String packageName, ShareActivity.ShareCallback callback) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(fromActivity, "cutewallpapersstudio.auto.background.eraser.provider", file));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fromActivity.getString(AppResources.StringRes.SHARE_SUBJECT));
        if (packageName != null) {
            shareIntent.setPackage(packageName);
        }
        String sharePhotoCaption = "Photo made by\n https://play.google.com/store/apps/details?id=demovendor.auto.background.eraser";
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharePhotoCaption);
        if (shareIntent.resolveActivity(fromActivity.getPackageManager()) != null) {
            fromActivity.startActivity(Intent.createChooser(shareIntent, fromActivity.getString(AppResources.StringRes.SHARE_CHOOSER_TITLE)));
        } else if (callback != null) {
            callback.onAppMissing();
        }
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap the size of its last layout;
     * the caller owns the result and must recycle it. A view with zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View view) {
        view.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Works like captureView, except that clearHandling runs on the puzzle first, so its effect is
     * in place before draw paints the bitmap.
     */
    public static Bitmap capturePuzzle(PuzzleView puzzle) {
        puzzle.clearHandling();
        puzzle.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        puzzle.draw(canvas);
        return bitmap;
    }

    /**
     * Points outputDir at a fixed folder under the public Pictures folder, or under the storage
     * root when that folder is null, and creates it if it is missing; the result of mkdirs is
     * ignored.
     */
    public static void ensureOutputDir() {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = Environment.getExternalStorageDirectory();
        }
        outputDir = new File(directory, "Background_Eraser");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
    }

    /**
     * Creates only the cache/tmp folder; the returned file, named by the current time in
     * milliseconds, is not created. Two calls in the same millisecond return the same name.
     */
    public static File createTempFile(Context context) {
        File dir = new File(context.getCacheDir().getAbsolutePath(), "tmp");
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, String.valueOf(new Date().getTime()));
    }

    /**
     * Returns at once; the deletion runs on its own thread and sends no signal when it finishes.
     */
    public static void clearCacheAsync(Context context) {
        new Thread(() -> clearTempFiles(context)).start();
    }

    /**
     * onStart, and onFailure for the offline case, run on the calling thread, while every later
     * callback is posted to the UI thread by downloadFile. The first onFailure argument is true
     * when offline and false after an IOException.
     */
    private static void downloadAsync(Activity activity, String name, String url, DownloadListener finishedCallback) {
        if (finishedCallback != null) {
            finishedCallback.onStart();
        }

        // Offline is reported as onFailure(true, "") with no download attempt, after onStart has
        // already fired.
        if (!isOnline(activity)) {
            if (finishedCallback != null) finishedCallback.onFailure(true, "");
            return;
        }
        new Thread(() -> downloadFile(url, activity, name, finishedCallback)).start();
    }

    /**
     * The URL comes from getFull and the file is saved under getName, the same name that
     * isBackgroundDownloaded and getBackgroundPath use.
     */
    public static void downloadBackground(Activity activity, Background background, DownloadListener finishedCallback) {
        downloadAsync(activity, background.getName(), background.getFull(), finishedCallback);
    }

    /**
     * Unlike the other downloads, a filter uses getPath as its URL and getNameBitmap as its file
     * name, which isFilterDownloaded and getFilterPath also use.
     */
    public static void downloadFilter(Activity activity, FilterItem filterItem, DownloadListener finishedCallback) {
        downloadAsync(activity, filterItem.getNameBitmap(), filterItem.getPath(), finishedCallback);
    }

    public static void downloadFrame(Activity activity, Frame frame, DownloadListener finishedCallback) {
        downloadAsync(activity, frame.getName(), frame.getFull(), finishedCallback);
    }

    public static void downloadOverlay(Activity activity, Overlay overlay, DownloadListener finishedCallback) {
        downloadAsync(activity, overlay.getName(), overlay.getFull(), finishedCallback);
    }

    public static void downloadSticker(Activity activity, StickerIcon sticker, DownloadListener finishedCallback) {
        downloadAsync(activity, sticker.getName(), sticker.getFull(), finishedCallback);
    }

    /**
     * Checks only that a file of that name exists in getFilesDir. During a download the file
     * already exists before it is complete, because downloadFile opens it before reading.
     */
    public static boolean isBackgroundDownloaded(Context context, Background background) {
        return new File(context.getFilesDir(), background.getName()).exists();
    }

    public static boolean isFilterDownloaded(Context context, FilterItem filterItem) {
        return new File(context.getFilesDir(), filterItem.getNameBitmap()).exists();
    }

    public static boolean isFrameDownloaded(Context context, Frame frame) {
        return new File(context.getFilesDir(), frame.getName()).exists();
    }

    public static boolean isOverlayDownloaded(Context context, Overlay overlay) {
        return new File(context.getFilesDir(), overlay.getName()).exists();
    }

    public static boolean isStickerDownloaded(Context context, StickerIcon sticker) {
        return new File(context.getFilesDir(), sticker.getName()).exists();
    }

    /**
     * Returns the absolute path whether or not the file has been downloaded yet.
     */
    public static String getBackgroundPath(Context context, Background background) {
        return new File(context.getFilesDir(), background.getName()).getAbsolutePath();
    }

    public static String getFilterPath(Context context, FilterItem filterItem) {
        return new File(context.getFilesDir(), filterItem.getNameBitmap()).getAbsolutePath();
    }

    public static String getFramePath(Context context, Frame frame) {
        return new File(context.getFilesDir(), frame.getName()).getAbsolutePath();
    }

    /**
     * Recreates outputDir when it is unset or was deleted, then builds a .jpg name from the
     * current time in milliseconds.
     */
    public static String newImagePath() {
        if (outputDir == null || !outputDir.exists()) {
            ensureOutputDir();
        }

        String file = outputDir.getAbsolutePath() + File.separator + "Background_Eraser_" + System.currentTimeMillis() + ".jpg";
        return TextUtils.isEmpty(file) ? "" : file;
    }

    public static String getOverlayPath(Context context, Overlay overlay) {
        return new File(context.getFilesDir(), overlay.getName()).getAbsolutePath();
    }

    public static String getStickerPath(Context context, StickerIcon stickerIcon) {
        return new File(context.getFilesDir(), stickerIcon.getName()).getAbsolutePath();
    }

    /** The sticker's full picture, from the app's assets or from its downloaded file. */
    public static Drawable getStickerDrawable(Context context, StickerIcon stickerIcon) throws IOException {
        // A downloaded sticker is read from its getStickerPath file. An asset sticker treats
        // getFull as a path inside the app's assets, and try-with-resources closes the stream. If
        // that asset is missing, the IOException from open goes to the caller.
        if (!stickerIcon.isFromAssets()) {
            return Drawable.createFromPath(getStickerPath(context, stickerIcon));
        }
        try (InputStream in = context.getAssets().open(stickerIcon.getFull())) {
            return Drawable.createFromStream(in, null);
        }
    }
}
