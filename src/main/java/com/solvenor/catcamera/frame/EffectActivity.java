/*
 * Lets the user try the built-in filters on one photo and return the chosen result. onCreate
 * builds a horizontal filter list and starts loadPhoto on a worker thread. That thread loads the
 * photo at screen width, renders each filter's preview from a reduced copy, and hands both back to
 * the main thread. A tap on a filter redraws the full photo with its config, and apply writes that
 * result to a temporary PNG and returns its Uri and config.
 */
package com.solvenor.catcamera.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.filters.FilterAdapter;
import com.solvenor.catcamera.adapter.filters.FilterClickListener;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.commom.AppConstants;
import com.solvenor.catcamera.commom.BaseActivity;
import com.solvenor.catcamera.commom.DisplayHelper;
import com.solvenor.catcamera.utils.ImageFileUtils;

import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The effect of one photo of a collage: the photo of the Intent's data under each built-in filter.
 * Apply answers RESULT_OK with the filtered photo's Uri ("uri_key") and the filter's CGE config
 * ("config_key").
 */
public class EffectActivity extends BaseActivity implements FilterClickListener {
    private final FilterAdapter adapter = new FilterAdapter(this);
    private ImageView preview;
    private Bitmap photo;
    /**
     * The tapped filter's config, reused by apply(); it stays empty until a filter is tapped.
     */
    private String config = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        preview = findViewById(R.id.effect_preview);
        RecyclerView filterList = findViewById(R.id.effect_filters);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(adapter);
        findViewById(R.id.effect_apply).setOnClickListener(v -> apply());
        new Thread(this::loadPhoto).start();
    }

    private void loadPhoto() {
        try {
            Point size = DisplayHelper.getInstance(this).getScreenSize();
            // get() blocks this worker thread. The target is a screen-width square, e.g. 1080 by
            // 1080.
            Bitmap bitmap = Glide.with(this).asBitmap().load(getIntent().getData()).submit(size.x, size.x).get();
            // Previews are filtered from this reduced copy rather than the full photo.
            Bitmap thumb = DisplayHelper.getInstance(this).processBitmap(bitmap);
            List<FilterItem> filters = new ArrayList<>();
            // FILTER_NAMES and FILTER_CONFIGS are read in step by index, so entry i of one pairs
            // with entry i of the other.
            for (int i = 0; i < AppConstants.FILTER_NAMES.length; i++) {
                FilterItem filter = new FilterItem(AppConstants.FILTER_NAMES[i], AppConstants.FILTER_CONFIGS[i]);
                filter.setBitmap(CGENativeLibrary.filterImage_MultipleEffects(thumb, filter.getConfig(), 1f));
                filters.add(filter);
            }
            runOnUiThread(() -> showPhoto(bitmap, filters));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // A photo that cannot be loaded closes the screen after the toast.
            runOnUiThread(() -> {
                Toast.makeText(this, R.string.toast_message_load_image_fail, Toast.LENGTH_SHORT).show();
                finish();
            });
        }
    }

    private void showPhoto(Bitmap bitmap, List<FilterItem> filters) {
        photo = bitmap;
        preview.setImageBitmap(bitmap);
        adapter.setItems(filters);
    }

    @Override
    public void onFilterClicked(FilterAdapter adapter, FilterItem filterItem, int position, View view) {
        config = filterItem.getConfig();
        // The list highlights the tapped position, and the full photo, not the thumbnail, is
        // filtered at full strength.
        adapter.setSelectedPosition(position);
        preview.setImageBitmap(CGENativeLibrary.filterImage_MultipleEffects(photo, config, 1f));
    }

    private void apply() {
        File file = ImageFileUtils.createTempFile(this);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The photo is filtered again at full strength and written losslessly as PNG, so the
            // file matches the preview.
            CGENativeLibrary.filterImage_MultipleEffects(photo, config, 1f).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the screen stays open and no result is set.
            Toast.makeText(this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("uri_key", Uri.fromFile(file)).putExtra("config_key", config));
        finish();
    }
}
