/*
 * Decodes the file given as intent data, runs it through one effect chosen by
 * RatingPrefs.getStyle, and shows the captured result. Style 1 gets FilterEffect03, and any other
 * value gets FilterEffect26. The graph runs from the picture input through the effect's filter to
 * a screen endpoint. The captured frame is kept, and the save button writes it to a cache file and
 * opens DoneActivity2 on it.
 */
package com.solvenor.photoediter.ui.deep;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenor.photoediter.R;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.effects.EffectParameter;
import com.solvenor.photoediter.effects.FilterEffect03;
import com.solvenor.photoediter.effects.FilterEffect26;
import com.solvenor.photoediter.ui.DoneActivity2;
import com.solvenor.photoediter.utils.ImageShareUtils;
import com.solvenor.photoediter.utils.RatingPrefs;

import java.io.File;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * The style screen of the cartoon and deep-art routes: it applies the effect of the style the home
 * screen stored (0 cartoon, 1 deep art) to the square picture given as data, shows it, and saves
 * it to the result screen as the filter screen does.
 */
public class StyleActivity extends BaseActivity {
    private Bitmap styledBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        Uri data = getIntent().getData();
        Bitmap picture = data == null ? null : BitmapFactory.decodeFile(data.getPath());
        // A missing URI, or a file that does not decode, ends the screen with a message before any
        // pipeline is built.
        if (picture == null) {
            Toast.makeText(this, getString(R.string.load_image_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        EffectParameter effect = RatingPrefs.getStyle() == 1 ? new FilterEffect03(this) : new FilterEffect26();
        FastImageProcessingView processingView = findViewById(R.id.fast_image_view);
        FastImageProcessingPipeline pipeline = new FastImageProcessingPipeline();
        processingView.setPipeline(pipeline);
        ImageResourceInput source = new ImageResourceInput(processingView, picture);
        source.addTarget(effect.getFilter());
        effect.getFilter().addTarget(new ScreenEndpoint(pipeline));
        pipeline.addRootRenderer(source);
        pipeline.startRendering();
        // The capture is asked for before the render is requested, and the callback hands the
        // bitmap to the UI thread, since views may only be changed there.
        pipeline.captureNextFrame(bitmap -> runOnUiThread(() -> showStyled(bitmap)));
        processingView.requestRender();
        findViewById(R.id.save_button).setOnClickListener(v -> openDoneActivity());
    }

    private void showStyled(Bitmap bitmap) {
        styledBitmap = bitmap;
        ((ImageView) findViewById(R.id.main_preview_image)).setImageBitmap(bitmap);
    }

    private void openDoneActivity() {
        // Until the capture has arrived there is no bitmap, and a tap on save does nothing.
        if (styledBitmap == null) return;
        // Because the name is fixed, each save overwrites the previous cache file.
        String cachePath = getCacheDir() + File.separator + "photo.jpg";
        ImageShareUtils.saveBitmap(cachePath, styledBitmap);
        Intent intent = new Intent(this, DoneActivity2.class);
        intent.setData(Uri.fromFile(new File(cachePath)));
        startActivity(intent);
    }
}
