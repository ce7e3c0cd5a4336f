/*
 * A dialog that shows the name, path, date, size, resolution and MIME type of one image URI, which
 * must be set through setUri before the dialog is shown, because onCreate reads it. On Android 10
 * and later the values come from the MediaStore row behind the URI; on older versions the URI is
 * resolved to a file path and each value is read from the file itself. Both paths fill the same
 * text views of the dialog layout, and the close button cancels the dialog.
 */
package com.solvenor.photoediter.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.solvenor.photoediter.AppResources;
import com.solvenor.catcamera.utils.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDetailDialog extends Dialog {

    private Uri uri;

    public ImageDetailDialog(Context context) {
        super(context);
    }

    /**
     * The type comes from the path's extension alone and the file is never opened; an unknown
     * extension yields null.
     */
    private String getMimeType(String path){
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if(extension!= null){
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * This decodes the full image just to read its size. An image that cannot be decoded has no
     * resolution to show.
     */
    private String getImageResolution(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? "" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }
    private String formatSize(long bytes){
        // Sizes above 1024 KB are shown in MB with two decimals in the default locale, e.g.
        // 3,145,728 bytes is 3072 KB and prints 3.00MB, while exactly 1,048,576 bytes stays
        // 1024.00KB because the test is strictly greater.
        float kilobytes = bytes / 1024.0f;
        if(kilobytes > 1024.0f){
            return String.format("%.02f", kilobytes / 1024.0f) + "MB";
        }
        return String.format("%.02f", kilobytes) + "KB";
    }

    private String getFileSize(File file){
        return formatSize(file.length());
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void showMediaInfo(Uri uri) {
        ContentResolver contentResolver = getContext().getContentResolver();
        // A null projection asks for every column of the row.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // Only the first row is read; with no row the views keep their layout text.
        if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String path = UriPathResolver.getPath(getContext(), uri);
            // DATE_MODIFIED is in seconds, hence the multiplication by 1000 when it is formatted
            // below.
            long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            long width = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            long height = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            ((TextView) findViewById(AppResources.Ids.tv_name)).setText(displayName);
            ((TextView) findViewById(AppResources.Ids.tv_path)).setText(path);
            ((TextView) findViewById(AppResources.Ids.tv_date)).setText(new SimpleDateFormat("yyyy MMM dd, EEE KK:mm aa", Locale.getDefault()).format(new Date(dateModified * 1000)));
            ((TextView) findViewById(AppResources.Ids.tv_size)).setText(formatSize(size));
            TextView resolutionView = findViewById(AppResources.Ids.tv_resolution);
            // A zero width or height from the row falls back to decoding the full bitmap; if
            // decoding fails or returns null, the resolution view is left unchanged.
            if (width != 0 && height != 0) {
                resolutionView.setText(width + "x" + height);
            } else {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                    if (bitmap != null) {
                        resolutionView.setText(bitmap.getWidth() + "x" + bitmap.getHeight());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ((TextView) findViewById(AppResources.Ids.tv_mime_type)).setText(mimeType);
        }
        // The cursor is closed whether or not it had a row.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * File.lastModified is already in milliseconds, so unlike the MediaStore path no scaling is
     * needed.
     */
    private void showFileInfo(String path) {
        File file = new File(path);
        ((TextView) findViewById(AppResources.Ids.tv_name)).setText(file.getName());
        ((TextView) findViewById(AppResources.Ids.tv_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(AppResources.Ids.tv_date)).setText(new SimpleDateFormat("yyyy MMM dd, EEE KK:mm aa", Locale.getDefault()).format(new Date(file.lastModified())));
        ((TextView) findViewById(AppResources.Ids.tv_size)).setText(getFileSize(file));
        ((TextView) findViewById(AppResources.Ids.tv_resolution)).setText(getImageResolution(path));
        ((TextView) findViewById(AppResources.Ids.tv_mime_type)).setText(getMimeType(path));
    }

    /**
     * Must be called before the dialog is first shown, since onCreate reads the field while
     * building the views; changing it afterwards does not refresh the text already shown.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layouts.dialog_image_detail);
        setCancelable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showMediaInfo(this.uri);
        } else {
            showFileInfo(UriPathResolver.getPath(getContext(), this.uri));
        }

        findViewById(AppResources.Ids.btn_close).setOnClickListener(view -> onCloseClick(view));
    }
}
