package glutils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads a bitmap as a GL texture for the texture filters.
 */
public class TextureHelper {

    /** Returns the new texture's id. Must run on the GL thread. */
    public static int loadTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // Bound first so the filter and upload calls act on the new texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Without a MIN_FILTER set, the default expects mipmaps, which are never made here.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
