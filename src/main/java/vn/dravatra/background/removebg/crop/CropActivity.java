/*
 * The picture is decoded once into the picture field, and the crop view shows it. Taps in the
 * ratio row pass through applyRatio to set the view's aspect ratio, and the crop button writes the
 * crop to a PNG in the cache directory. The same getCallingActivity check decides in onCreate
 * whether ratios can be chosen, and in crop whether the file is returned or passed on to the style
 * screen.
 */
package vn.dravatra.background.removebg.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.catcamera.utils.BitmapUtils;
import com.solvenor.photoediter.ui.deep.StyleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.databinding.ActivityCropBinding;
import cutewallpapersstudio.auto.background.eraser.R;

/**
 * The crop screen of every editor. It crops the picture given as data (or as the "path_key" file)
 * to the chosen ratio and answers RESULT_OK with the cropped picture's Uri as data. Opened without
 * a result asked (the cartoon and deep-art routes), it crops square and goes on to the style
 * screen with the cropped picture.
 */
public class CropActivity extends AppCompatActivity {
    private ActivityCropBinding binding;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Uri source = getIntent().getData();
        String path = getIntent().getStringExtra("path_key");
        // When both are present, the intent's data wins over the "path_key" file.
        if (source == null && path != null) source = Uri.fromFile(new File(path));
        picture = BitmapUtils.decode(getContentResolver(), source);
        // On a failed decode the screen closes before any listener is bound, so applyRatio never
        // sees a null picture.
        if (picture == null) {
            Toast.makeText(this, R.string.crop_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.img.setImageBitmap(picture);
        binding.cropRatioView.setOnRatioSelectedListener(this::applyRatio);
        // getCallingActivity is null when the screen was opened with startActivity rather than for
        // a result; then the ratio row hides and the crop stays square.
        if (getCallingActivity() == null) {
            binding.cropRatioView.setVisibility(View.GONE);
            binding.img.setAspectRatio(1, 1);
        }
        binding.tvCropDeep.setOnClickListener(v -> crop());
    }

    /**
     * This reads CropRatioView's codes: 0 frees the crop, and a negative width uses the picture's
     * own size, so a 1200x800 picture gets 1200:800. Any other pair is used as given, such as
     * 16:9.
     */
    private void applyRatio(int width, int height) {
        if (width == 0) {
            binding.img.clearAspectRatio();
        } else if (width < 0) {
            binding.img.setAspectRatio(picture.getWidth(), picture.getHeight());
        } else {
            binding.img.setAspectRatio(width, height);
        }
    }

    private void crop() {
        Bitmap cropped = binding.img.getCroppedImage(0, 0);
        // A timestamped name gives each crop its own file, so an earlier result is not
        // overwritten.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
            // After a failed write the screen stays open with no result set, so the user can try
            // again.
            return;
        }
        if (getCallingActivity() == null) {
            startActivity(new Intent(this, StyleActivity.class).setData(Uri.fromFile(file)));
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Both branches finish, so back from the style screen skips the crop screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
