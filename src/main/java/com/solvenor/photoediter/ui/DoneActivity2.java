/*
 * Shows the edited image named by the launching intent's data URI, saves a copy to the shared
 * pictures collection as soon as the screen is created, and offers home, share and open buttons.
 * The bitmap loaded in onCreate is the one saveImage writes, so loading must come before the
 * posted save runs. A rating fragment and a native ad view take turns in one spot: onCreate picks
 * one from the stored rating flag, and onRateFinished swaps the rating out for the ad. Back and
 * the toolbar's up arrow both pass through an interstitial ad before the screen finishes.
 */
package com.solvenor.photoediter.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.MyNativeView;
import com.lanbenix.ratemodule.RateFragment;
import com.lanbenix.ratemodule.RateHelper;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.ui.filters.PhotoPaths;
import com.solvenor.photoediter.utils.ActivityUtils;
import com.solvenor.photoediter.utils.BitmapUtils;
import com.solvenor.photoediter.utils.ImageShareUtils;
import com.solvenor.photoediter.utils.RatingPrefs;
import com.solvenor.catcamera.utils.UriPathResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import es.dmoral.toasty.Toasty;
import vn.dravatra.background.removebg.MainActivity;

public class DoneActivity2 extends BaseActivity implements RateHelper.OnRateListener {
    private MyNativeView nativeAdView;
    private FrameLayout rateContainer;
    private ProgressBar progressBar;
    /**
     * Decoded once in onCreate from the intent's path and shared by the image view and saveImage.
     */
    private Bitmap bitmap;
    /**
     * The incoming URI, kept for the share button and for the file removal in onDestroy.
     */
    private Uri uri;

    /**
     * The ad view is made INVISIBLE rather than GONE, so it keeps its layout space while the
     * rating shows.
     */
    private void showRateFragment() {
        rateContainer.setVisibility(View.VISIBLE);
        nativeAdView.setVisibility(View.INVISIBLE);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment goes into the same frame that rateContainer refers to, so showing that
        // container shows the fragment.
        transaction.replace(AppResources.Ids.frame_container, RateFragment.Companion.newInstance("cutewallpapersstudio.auto.background.eraser"));

        transaction.commit();
    }

    /**
     * Empty callback for the interstitial, since nothing is left to do once the saved-image
     * dialog's ad closes.
     */
    private static void doNothing() {

    }

    /**
     * Handles the saved-image dialog's OK button: the dialog closes first, then an interstitial is
     * shown over this screen.
     */
    private void onSaveDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        AdManager.getInstance().showInterstitialAd(this, () -> doNothing());
    }

    private void onImageSaved(String outputFile){
        progressBar.setVisibility(View.GONE);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + outputFile)));
        // The dialog's message is the full output path.
        new AlertDialog.Builder(this).setTitle(getString(AppResources.Strings.image_saved)).setMessage(outputFile).setCancelable(true).setPositiveButton(getString(AppResources.Strings.ok), this::onSaveDialogOk).show();
    }

    private void onSaveFailed(Exception e){
        progressBar.setVisibility(View.GONE);
        // The exception message is appended with no separator; a null message appears as the text
        // null.
        Toasty.error(this, getString(AppResources.Strings.save_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void saveImage() {
        try {
            String newPhotoPath;
            // Android 10+ saves through MediaStore; older versions write to a file path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                // The name is the prefix followed by the epoch milliseconds at save time.
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "JPG_" + System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Background_Eraser");
                // A pending row is hidden from other apps while its bytes are still being written.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
                // Insert returns null when the provider refuses the row, which the else branch
                // reports as a failure.
                Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri != null) {
                    try (OutputStream outputStream = getContentResolver().openOutputStream(imageUri)) {

                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        // Closed before the row is published, so other apps see the whole image.
                        outputStream.close();
                        // Cleared so the update below changes only IS_PENDING and does not send
                        // the name, type or path again.
                        contentValues.clear();
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        getContentResolver().update(imageUri, contentValues, null, null);
                        // On this path success is shown only by hiding the progress bar; no dialog
                        // or scan broadcast follows.
                        progressBar.setVisibility(View.GONE);
                    } catch (FileNotFoundException e) {
                        progressBar.setVisibility(View.GONE);
                        // Passing the string resource id lets Toast resolve the text itself.
                        Toast.makeText(this, AppResources.Strings.save_failed, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, AppResources.Strings.save_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Before Android 10 the bitmap is written to a path from PhotoPaths and reported
                // through onImageSaved.
                newPhotoPath = PhotoPaths.getNewPhotoPath();
                ImageShareUtils.saveBitmap(newPhotoPath, this.bitmap);
                runOnUiThread(() -> onImageSaved(newPhotoPath));
            }
        } catch (Exception e) {
            // Any exception not caught above, from either branch, ends here and hides the progress
            // bar with an error toast.
            runOnUiThread(() -> onSaveFailed(e));
        }
    }

    private void postSaveImage(){
        // The Handler is created on the main thread, so posting defers the save until after
        // onCreate returns and the screen can draw first; the save itself still runs on the main
        // thread.
        new Handler().post(
                () -> saveImage()
        );
    }

    private void showNativeAd() {
        rateContainer.setVisibility(View.INVISIBLE);
        nativeAdView.setVisibility(View.VISIBLE);
    }

    private void handleInset(){

        View rootView = findViewById(AppResources.Ids.root_layout);
        View appBarLayout = findViewById(AppResources.Ids.toolbar);

        ViewCompat.setOnApplyWindowInsetsListener(
                rootView, (v, insets) -> {
                    Insets sysBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // The top inset is left out of the root's padding and applied as the toolbar's
                    // top margin, so the toolbar sits below the status bar while the root still
                    // clears the side and bottom bars.
                    rootView.setPadding(sysBar.left, 0 , sysBar.right, sysBar.bottom);
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                        marginLayoutParams.topMargin = sysBar.top;
                        appBarLayout.setLayoutParams(params);
                    }


                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                });

    }

    @Override
    public void onRateFinished() {
        // Storing the flag makes later visits to this screen go straight to the ad.
        RatingPrefs.setRated(true);
        showNativeAd();
    }

    @Override
    public void onBackPressed() {
        // finish runs only from the interstitial's callback, so the screen closes after the ad
        // flow ends.
        AdManager.getInstance().showInterstitialAd(this, () -> finish());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.Layouts.activity_done);
        handleInset();
        progressBar = findViewById(AppResources.Ids.progress_bar);
        nativeAdView = findViewById(AppResources.Ids.native_view);
        rateContainer = findViewById(AppResources.Ids.frame_container);

        setSupportActionBar(findViewById(AppResources.Ids.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ImageView imageView = findViewById(AppResources.Ids.image_view);
        this.uri = getIntent().getData();
        // The launching intent must carry a data URI whose path points to a readable image file,
        // since getPath is called on it directly.
        this.bitmap = BitmapUtils.loadBitmap(getIntent().getData().getPath());
        imageView.setImageBitmap(this.bitmap);
        // Queued after the bitmap is loaded, because saveImage writes this.bitmap.
        postSaveImage();
        findViewById(AppResources.Ids.btn_home).setOnClickListener(view -> {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from
            // the main screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        // Shares the incoming file, not the copy just saved, resolving the URI to a path on each
        // click.
        findViewById(AppResources.Ids.btn_share).setOnClickListener(view -> ImageShareUtils.shareFile(new File(UriPathResolver.getPath(this, this.uri)), this));
        findViewById(AppResources.Ids.btn_open).setOnClickListener(view -> ActivityUtils.open(this));
        // The rate screen takes the ad's place until the user has finished it.
        if (RatingPrefs.isRated()) showNativeAd();
        else showRateFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The file behind the incoming URI is removed when this screen is left; a rotation, which
        // makes the screen again from the same file, keeps it.
        if (this.uri != null && !isChangingConfigurations()) {
            File file = new File(UriPathResolver.getPath(this, this.uri));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow is routed through onBackPressed so the interstitial is shown.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The super call still runs after the up arrow is handled, and its result is returned for
        // every item.
        return super.onOptionsItemSelected(menuItem);
    }
}
