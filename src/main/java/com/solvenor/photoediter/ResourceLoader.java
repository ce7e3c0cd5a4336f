package com.solvenor.photoediter;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Reads raw resources that the filters are built from. */
public class ResourceLoader {

    /** The bytes of a raw resource. */
    public static byte[] load(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Appends up to 4096 bytes per read until read stops returning a positive count.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Wrapped so callers need no checked handling. A bad resource id throws
            // NotFoundException from openRawResource instead.
            throw new UncheckedIOException(e);
        }
    }
}
