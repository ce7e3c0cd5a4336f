package com.example.samplestickerapp.stickermaker.erase.erase.albums;

import java.io.File;

/**
 * The cut-outs: the pictures the crop screen made, newest first, listed and opened as the
 * creations are.
 */
public class ListCutOutActivity extends ListImageActivity {
    @Override
    protected File[] listImages() {
        // Only cache files whose names start with "crop_". A null listing is shown as empty by
        // onCreate.
        return getCacheDir().listFiles((dir, name) -> name.startsWith("crop_"));
    }
}
