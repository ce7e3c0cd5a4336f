package vn.dravatra.background.removebg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.utils.ImagePickCallback;
import com.solvenor.catcamera.utils.UriPathResolver;

import app.databinding.ActivityShareBinding;
import cutewallpapersstudio.auto.background.eraser.R;

/**
 * The screen every save opens: the saved picture, where it is, and the apps to share it to. The
 * editors send the picture's Uri as data; home sends its file as the "image_path" extra.
 */
public class ShareActivity extends AppCompatActivity {
    private ActivityShareBinding binding;
    private Uri uri;
    private String path;

    /** Hears that the app a share was meant for is not there. */
    public interface ShareCallback {
        void onAppMissing();
    }

    /**
     * Saves the view as the editor saves its picture (into the gallery from Android 10, to a new
     * file before), then opens this screen with it; the two messages tell the user how it went.
     */
    public static void saveAndOpen(Activity activity, View view, int savedMessage, int failedMessage) {
        // Both outcomes only show a message; a cancel does not open the share screen.
        ImagePickCallback callback = new ImagePickCallback() {
            @Override
            public void onImagePicked(Uri uri) {
                Toast.makeText(activity, savedMessage, Toast.LENGTH_SHORT).show();
                // Gives the opened screen read access to the saved picture's Uri.
                activity.startActivity(new Intent(activity, ShareActivity.class).setData(uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, failedMessage, Toast.LENGTH_SHORT).show();
            }
        };
        // From Android 10 the picture goes through the content resolver into the gallery; before,
        // it is written to a new file path. 100 is the quality passed to both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageFileUtils.saveViewToGallery(activity.getContentResolver(), view, 100, callback);
        } else {
            ImageFileUtils.saveViewToFile(view, ImageFileUtils.newImagePath(), 100, callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        uri = getIntent().getData();
        // The file path is looked up only for a Uri and may be null when the Uri has no file
        // behind it.
        path = uri != null ? UriPathResolver.getPath(this, uri) : getIntent().getStringExtra("image_path");
        Glide.with(this).load(uri != null ? uri : path).into(binding.img);
        // With no path, the Uri itself is shown as text.
        binding.tvFilePath.setText(path != null ? path : String.valueOf(uri));
        binding.flAds.reloadAd();

        bindShare(binding.facebook, "com.facebook.katana");
        bindShare(binding.instagram, "com.instagram.android");
        bindShare(binding.messenger, "com.facebook.orca");
        bindShare(binding.twitter, "com.twitter.android");
        bindShare(binding.viber, "com.viber.voip");
        bindShare(binding.wechat, "com.tencent.mm");
        bindShare(binding.whatsapp, "com.whatsapp");
        // A null package shares through the system chooser.
        bindShare(binding.more, null);
    }

    /** Shares to the app with that package, or through the chooser when it is null. */
    private void bindShare(TextView button, String packageName) {
        // The message names the app by the button's own label.
        ShareCallback missing = () -> Toast.makeText(this,
                getString(R.string.share_app_missing, button.getText()), Toast.LENGTH_SHORT).show();
        button.setOnClickListener(v -> {
            // The Uri wins; the path is used only when the screen was opened with "image_path".
            if (uri != null) {
                ImageFileUtils.shareImage(this, uri, packageName, missing);
            } else {
                ImageFileUtils.shareFile(this, path, packageName, missing);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to the screen below instead of starting a new one.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
