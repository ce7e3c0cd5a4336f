package com.solvenor.photoediter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import vn.dravatra.background.removebg.ShareActivity;

/** Writes the photo editor's pictures and hands them to the share screen. */
public class ImageShareUtils {

    /** PNG for a path ending in .png, JPEG otherwise. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The suffix check is case-sensitive, so a .PNG path saves as JPEG. Quality 100 has no
            // effect on PNG.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    public static void shareFile(File file, Context context) {
        // Only the path travels, under the key image_path.
        context.startActivity(new Intent(context, ShareActivity.class).putExtra("image_path", file.getPath()));
    }
}
