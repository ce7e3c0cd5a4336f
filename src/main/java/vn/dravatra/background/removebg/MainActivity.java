/*
 * Hosts the home screen that sends the user into each tool: eraser, paste, editor, collage,
 * frames, free style, cartoon and deep art, cut-outs and saved creations. The editor, collage and
 * free style tiles use the system photo picker from Android 10 on and PermissionRouter before
 * that, and every path ends by starting the matching activity with the chosen images or Uri. Flows
 * that need read access park their action in pendingAction, which runs once the permission path
 * for the device's API level reports a grant. Premium status controls ads, premium entries and a
 * floating gift box. onResume, billing callbacks and the pro-purchase result all refresh it, and a
 * one-time discount dialog can buy the yearly offer through PurchaseCallback.
 */
package vn.dravatra.background.removebg;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.ProductDetails;
import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.billing.dialog.DiscountDialog;
import com.lanbenix.billing.view.GiftBoxFloatingView;
import com.lanbenix.languagepicker.dialog.LanguagePickerDialog;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.activities.HelperActivity;
import com.darsh.multipleimageselect.models.Image;
import com.darsh.multipleimageselect.widgets.ConfirmDialog;
import com.example.samplestickerapp.stickermaker.erase.erase.albums.ListCutOutActivity;
import com.example.samplestickerapp.stickermaker.erase.erase.albums.ListImageActivity;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.catcamera.PhotoEditorActivity;
import com.solvenor.catcamera.collage.CollageActivity;
import com.solvenor.catcamera.frame.FramesActivity;
import com.solvenor.catcamera.freestyle.FreeStyleActivity;
import com.solvenor.catcamera.utils.ImageFileUtils;
import app.notify.PrefsStore;
import com.solvenor.catcamera.utils.StickerAssets;
import com.solvenor.photoediter.ui.camera.CameraFiltersActivity;
import vn.dravatra.background.removebg.crop.CropActivity;
import com.solvenor.photoediter.ui.selectvideo.AlbumVideoActivity;
import com.solvenor.photoediter.utils.RateUtils;
import com.solvenor.photoediter.utils.RatingPrefs;

import app.check.BuildVersion;
import app.check.PremiumChecker;
import app.discount.DiscountSettings;
import app.notify.LatestOpenAppStore;
import notify.NotifyManager;
import prefs.PremiumPrefs;
import app.sale.SaleStagesHelper;

import cutewallpapersstudio.auto.background.eraser.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import vn.dravatra.background.removebg.base.BaseBillingActivity;
import vn.dravatra.background.removebg.propurchase.ProPurchaseActivity;

import com.lanbenix.languagepicker.model.Language;

/**
 * Marks the activity for PermissionsDispatcher, whose annotated methods below are the actions run
 * after a permission grant, a denial or a permanent denial. The activity also receives drawer item
 * clicks, tile clicks and the confirm or cancel choice of the permanent-denial dialog.
 */
@RuntimePermissions
public class MainActivity extends BaseBillingActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        ConfirmDialog.ConfirmDialogListener {

    /**
     * Request code for the ACTION_PICK chooser in pickImageFromGallery; onActivityResult sends the
     * returned Uri to cropPickedImage.
     */
    public final static int REQUEST_PICK_IMAGE = 111;
    /**
     * Request code for CropActivity started by openRemoveBgCrop; a successful result that carries
     * data opens the cut-out list.
     */
    public static final int REQUEST_CROP = 1001;
    /**
     * Upper limit on how many images the album picker lets the user choose for collage and free
     * style.
     */
    private static final int MAX_SELECTION = 9;
    /**
     * Request code of the camera capture intent; its result is read from cameraImageUri, not from
     * the returned intent, because the photo is written to that Uri.
     */
    private static final int REQUEST_CAMERA = 222;
    private static final String KEY_CAMERA_IMAGE_URI = "camera_image_uri";
    /**
     * Content Uri the camera app writes its photo to; set just before the capture intent is
     * launched and saved in onSaveInstanceState so onActivityResult still has it after recreation.
     */
    private Uri cameraImageUri;
    /**
     * Last permanent-denial dialog created, kept so it can be checked for being attached before it
     * is shown.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Action to run once media or storage access is granted; it starts as a no-op, so a grant that
     * arrives before any flow has set it does nothing instead of hitting null.
     */
    private Runnable pendingAction = MainActivity::doNothing;
    /**
     * True until the first billing-ready check, so the discount dialog is offered at most once per
     * activity instance; getAndSet clears it atomically.
     */
    private final AtomicBoolean pendingPremiumCheck = new AtomicBoolean(true);
    /**
     * Held so a completed purchase can dismiss the discount dialog while it is still showing.
     */
    private DiscountDialog premiumDialog;
    /**
     * Floating gift box, null whenever it is not in giftContainer; the null check stops a second
     * box from being added.
     */
    private GiftBoxFloatingView giftBoxView;
    private ViewGroup rootView;
    private ViewGroup giftContainer;
    /**
     * Launchers are registered in field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. This one asks for the Android 14 full and
     * selected-photos permissions together and hands the grant map to onPermissionsResult.
     */
    private final ActivityResultLauncher<String[]> permissionsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onPermissionsResult
            );
    /**
     * Single-image photo picker for the eraser; a cancelled pick delivers null, which the callback
     * ignores.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> eraserPickLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onEraserUriPicked);
    private final ActivityResultLauncher<PickVisualMediaRequest> editorPickLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onEditorUriPicked);
    private final ActivityResultLauncher<PickVisualMediaRequest> cartoonPickLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onCartoonUriPicked);
    /**
     * The multi-image picker contracts deliver a List of Uris that may be empty, and both
     * callbacks return early in that case.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> freeStylePickLauncher =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), this::onFreeStyleImagesPicked);
    private final ActivityResultLauncher<PickVisualMediaRequest> collagePickLauncher =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), this::onCollageImagesPicked);
    /**
     * Starts ProPurchaseActivity; premium UI is refreshed only when it returns RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> proPurchaseLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onProPurchaseResult);

    /**
     * Layout comes first so the view lookups succeed. Premium hiding from the stored flag follows,
     * because billing status is not known yet. Then come insets, notification and preference
     * singletons, the drawer toggle and the tile listeners.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A photo being taken survives the activity being killed while the camera app is in front.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable(KEY_CAMERA_IMAGE_URI);

        Log.e("MainActivity", "onCreate");
        setContentView(R.layout.activity_main);

        // Both containers must be set here because refreshPremiumUi, called from onResume after
        // onCreate, posts onto giftContainer.
        rootView = findViewById(R.id.root);
        giftContainer = findViewById(R.id.clGift);
        // Uses the persisted PremiumPrefs flag so ads are hidden at once, before onBillingReady
        // can confirm the status.
        hideAdsForPremium();
        enforceNavigationBarContrast(this);
        setupWindowInsets();
        NotifyManager notifyManager = NotifyManager.getInstance();
        notifyManager.init(getApplicationContext());

        // Remember when the app was last opened
        LatestOpenAppStore.setLatestOpenTime(System.currentTimeMillis());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle only tracks drawer state; the imgMenu tile opens the
        // drawer by hand.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        findViewById(R.id.iv_Premium).setOnClickListener(this);
        findViewById(R.id.imgEraser).setOnClickListener(this);
        findViewById(R.id.imgPastePhoto).setOnClickListener(this);
        findViewById(R.id.imgEditor).setOnClickListener(this);
        findViewById(R.id.imgCollage).setOnClickListener(this);
        findViewById(R.id.imgFrame).setOnClickListener(this);
        findViewById(R.id.imgFree).setOnClickListener(this);
        findViewById(R.id.imgMenu).setOnClickListener(this);
        findViewById(R.id.imgCartoon).setOnClickListener(this);
        findViewById(R.id.imgCutout).setOnClickListener(this);
        findViewById(R.id.imgCreation).setOnClickListener(this);
        findViewById(R.id.imgCartoonCamera).setOnClickListener(this);
        findViewById(R.id.imgDeepArt).setOnClickListener(this);

        // The output folder, sticker assets and preference store are prepared before onCreate
        // returns, so they are ready before any click is handled.
        ImageFileUtils.ensureOutputDir();
        StickerAssets.init(this);
        PrefsStore.getInstance().init(this);
        tintPremiumIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The settings action is consumed without doing anything; other items fall through to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item maps to the same flow as its matching home tile. The drawer is then closed
     * whatever item was chosen, and true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_slideshow) {
            openCreations();
        } else if (id == R.id.nav_manage) {
            openCutOutFlow();
        } else if (id == R.id.nav_share_app) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            RateUtils.rateApp(this);
        } else if (id == R.id.nav_premium) {
            openProPurchase();
        } else if (id == R.id.nav_language) {
            // The dialog reports the chosen language through onLanguageSelected; no fragment tag
            // is used.
            LanguagePickerDialog.Companion.newInstance(
                    R.style.Theme_LanguagePickerDialog,
                    this::onLanguageSelected
            ).show(getSupportFragmentManager(), null);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Below API 33 the activity restarts itself with CLEAR_TOP and NEW_TASK so the home screen is
     * rebuilt in the new language; on API 33 and later this callback does nothing further. It
     * returns Unit.INSTANCE because the dialog takes a Kotlin function.
     */
    private Unit onLanguageSelected(Language language) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it ask whether to exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Eraser, paste and cartoon camera start from the callback passed to AdManager's interstitial
     * call. Editor, collage and free style use the photo picker from Android 10 on and
     * PermissionRouter's permission path before that.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgEraser) {
            AdManager.getInstance().showInterstitialAd(this, this::launchEraserPicker);
        } else if (v.getId() == R.id.imgPastePhoto) {
            AdManager.getInstance().showInterstitialAd(this, this::pastePhoto);
        } else if (v.getId() == R.id.imgEditor) {
            if (BuildVersion.INSTANCE.isQOrLater()) {
                editorPickLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            } else {
                PermissionRouter.requestEditorPicker(this);
            }
        } else if (v.getId() == R.id.imgCollage) {
            if (BuildVersion.INSTANCE.isQOrLater()) {
                collagePickLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            } else {
                PermissionRouter.requestCollagePicker(this);
            }
        } else if (v.getId() == R.id.imgFrame) {
            openFrameFlow();
        } else if (v.getId() == R.id.imgFree) {
            if (BuildVersion.INSTANCE.isQOrLater()) {
                freeStylePickLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            } else {
                PermissionRouter.requestFreeStylePicker(this);
            }
        } else if (v.getId() == R.id.imgMenu) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START);
            }
        } else if (v.getId() == R.id.imgCartoon) {
            // The cartoon and deep-art tiles share openCartoonPicker and differ only in the style
            // stored first: 0 for cartoon, 1 for deep art.
            RatingPrefs.setStyle(0);
            openCartoonPicker();
        } else if (v.getId() == R.id.imgCutout) {
            openCutOutFlow();
        } else if (v.getId() == R.id.imgCreation) {
            openCreations();
        } else if (v.getId() == R.id.imgCartoonCamera) {
            AdManager.getInstance().showInterstitialAd(this, this::openCartoonCamera);
        } else if (v.getId() == R.id.imgDeepArt) {
            RatingPrefs.setStyle(1);
            openCartoonPicker();
        } else if (v.getId() == R.id.iv_Premium) {
            openProPurchase();
        }
    }

    /**
     * Default for pendingAction.
     */
    private static void doNothing() {
        // No action needed
    }

    /**
     * Reads live billing status from BaseBillingActivity, unlike hideAdsForPremium, and shows or
     * hides both native ad slots, the premium icon and the premium drawer item together. The gift
     * box update is posted to giftContainer so it runs later on the UI thread, after this call
     * returns.
     */
    public void refreshPremiumUi() {
        boolean isPremium = BaseBillingActivity.isPremiumUser();

        findViewById(R.id.native_view_ads_1).setVisibility(isPremium ? View.GONE : View.VISIBLE);
        findViewById(R.id.native_view_ads_2).setVisibility(isPremium ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_Premium).setVisibility(isPremium ? View.GONE : View.VISIBLE);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_premium).setVisible(!isPremium);

        giftContainer.post(() -> updateGiftBox(isPremium));
    }

    /**
     * Premium removes any gift box and turns discounts off. Otherwise discounts are turned on, and
     * a box is added only when an offer is available, a sale is active and none is shown yet. For
     * example, onResume followed by onBillingReady adds just one box, because the second call
     * finds giftBoxView set.
     */
    private void updateGiftBox(boolean isPremium) {
        if (isPremium) {
            if (giftBoxView != null && giftContainer != null) {
                giftContainer.removeView(giftBoxView);
                giftBoxView = null;
            }
            DiscountSettings.setShowDiscount(false);
        } else {
            DiscountSettings.setShowDiscount(true);
            // Chỉ show GiftBoxFloatingView nếu có active sale cho gift box từ SaleStages
            if (PremiumChecker.isPremiumOfferAvailable(this) &&
                SaleStagesHelper.INSTANCE.hasActiveSale(this) &&
                giftBoxView == null && giftContainer != null) {
                giftBoxView = new GiftBoxFloatingView(this, giftContainer, this::onGiftBoxClicked);
                giftContainer.addView(giftBoxView);
            }
        }
    }

    /**
     * A gift box tap opens the discount dialog; showPremiumDialog itself checks that the offer is
     * still available.
     */
    private Unit onGiftBoxClicked() {
        showPremiumDialog();
        return Unit.INSTANCE;
    }

    /**
     * Refreshing on every resume keeps ads and premium entries in line with billing status after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshPremiumUi();
    }

    /**
     * Quick hide based on the stored PremiumPrefs flag; it never shows anything and leaves that to
     * refreshPremiumUi.
     */
    private void hideAdsForPremium() {
        if (PremiumPrefs.isPremium(this)) {
            findViewById(R.id.native_view_ads_1).setVisibility(View.GONE);
            findViewById(R.id.native_view_ads_2).setVisibility(View.GONE);
            findViewById(R.id.iv_Premium).setVisibility(View.GONE);
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView != null) navigationView.getMenu().findItem(R.id.nav_premium).setVisible(false);
        }
    }

    /**
     * The top system-bar inset pads the whole root and the bottom inset pads only cartoonLayout,
     * so content clears both bars; the insets are returned unconsumed so child views still receive
     * them.
     */
    private void setupWindowInsets() {
        final View root = findViewById(R.id.root);
        final View cartoonLayout = findViewById(R.id.cartoonLayout);

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            root.setPadding(0, bars.top, 0, 0);
            cartoonLayout.setPadding(0, 0, 0, bars.bottom);

            return insets;
        });
    }

    /**
     * Sets a tint list and DST_IN tint mode on the premium drawer icon and writes the icon back to
     * its menu item.
     */
    private void tintPremiumIcon() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Drawable icon = navigationView.getMenu().findItem(R.id.nav_premium).getIcon();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(0x00000000));
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.DST_IN);
        navigationView.getMenu().findItem(R.id.nav_premium).setIcon(icon);
    }

    /**
     * From Android 10 on, paste waits for media or storage access through
     * runAfterStoragePermission; older releases go through PermissionRouter.
     */
    private void pastePhoto() {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            runAfterStoragePermission(this::openPasteActivity);
        } else {
            PermissionRouter.requestPastePhotoPermission(this);
        }
    }

    private void openPasteActivity() {
        startActivity(new Intent(this, PasteActivity.class));
    }

    /**
     * Stores the action first so every grant path, including the asynchronous ones, runs it. The
     * API 34 check must come before the API 33 one because API 34 also passes isTiramisuOrLater.
     * On API 34 the selected-photos permission is enough, while on API 33 PermissionRouter's media
     * request is used.
     */
    private void runAfterStoragePermission(@NonNull Runnable action) {
        pendingAction = action;
        if (HelperActivity.isAndroid_UPSIDE_DOWN_CAKE_AndAbove()) runWithMediaAccessAndroid14();
        else if (BuildVersion.INSTANCE.isTiramisuOrLater()) {
            PermissionRouter.requestMediaPermission(this);
        } else {
            PermissionRouter.requestStoragePermission(this);
        }
    }

    /**
     * Shares a text made of the localized message plus the app's store link; the chooser lets the
     * user pick the target app.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.darsh.multipleimageselect.R.string.app_name));
        String text = getString(R.string.text_share_app) + "\nhttps://play.google.com/store/apps/details?id=cutewallpapersstudio.auto.background.eraser";
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
    }

    /**
     * Saved creations and cut-outs both need read access, so each goes through
     * runAfterStoragePermission with its list screen as the pending action.
     */
    private void openCreations() {
        runAfterStoragePermission(this::openListImages);
    }

    private void openListImages() {
        startActivity(new Intent(this, ListImageActivity.class));
    }

    private void openCutOutFlow() {
        runAfterStoragePermission(this::openCutOutList);
    }

    private void openCutOutList() {
        startActivity(new Intent(this, ListCutOutActivity.class));
    }

    /**
     * Frames always go through PermissionRouter, which picks the media, storage or camera request
     * by API level: 33 and above, 29 to 32, or older.
     */
    private void openFrameFlow() {
        BuildVersion buildVersion = BuildVersion.INSTANCE;
        if (buildVersion.isTiramisuOrLater()) {
            PermissionRouter.requestFramesMediaPermission(this);
        } else if (buildVersion.isQOrLater()) {
            PermissionRouter.requestFramesStoragePermission(this);
        } else {
            PermissionRouter.requestFramesCameraPermission(this);
        }
    }

    /**
     * Either full image access or the user-selected subset counts as granted; with neither, both
     * are requested and onPermissionsResult decides.
     */
    @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private void runWithMediaAccessAndroid14() {
        boolean fullAccess = PermissionUtils.hasSelfPermissions(this, "android.permission.READ_MEDIA_IMAGES");
        boolean selectedAccess = PermissionUtils.hasSelfPermissions(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        if (fullAccess || selectedAccess) {
            pendingAction.run();
        } else {
            requestAccessExternalAndroid14();
        }
    }

    /**
     * Both permissions are asked in one request so the system can offer full or partial access.
     */
    @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    protected void requestAccessExternalAndroid14() {
        permissionsLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
    }

    /**
     * The labels are swapped relative to the buttons: the positive button reads Cancel and only
     * dismisses, while the negative button reads Exit and finishes the activity.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setIcon(com.darsh.multipleimageselect.R.mipmap.ic_launcher)
                .setTitle(R.string.exit)
                .setMessage(getString(R.string.exit_confirm))
                .setPositiveButton(getString(R.string.cancel), MainActivity::dismissDialog)
                .setNegativeButton(getString(R.string.exit), this::onExitConfirmed)
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }


//     ------------------------------------------------------------------
//    PREMIUM AND FLOAT GIFT BOX LOGIC
//     -----------------------------------------------------------------


    private Drawable createColorDrawable(int color) {
        // Solid rectangle whose intrinsic size is 100 by 100 pixels, so it still has a size when
        // drawn without explicit bounds.
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        colorDrawable.setColor(color);
        colorDrawable.setSize(100, 100);
        return colorDrawable;
    }

    /**
     * Leaves premiumDialog unchanged when the offer is no longer available. The product id passed
     * here must match the one handleYearlyDiscount looks up, and the second callback does nothing.
     */
    private void showPremiumDialog() {
        // Check if premium offer is still available
        if (!PremiumChecker.isPremiumOfferAvailable(this)) {
            return;
        }
        premiumDialog = new DiscountDialog(
            MainActivity.this,
            "premium_yearly_discount_2",
            this::handleYearlyDiscount,
            MainActivity::noopCallback
        );
        premiumDialog.show();
    }

    /**
     * Looks up the discounted yearly product; when its details have not been loaded, the tap does
     * nothing. PurchaseCallback handles the outcome.
     */
    private Unit handleYearlyDiscount() {
        ProductDetails productDetails = findProductDetails("premium_yearly_discount_2");
        if (productDetails != null) {
            launchPurchaseFlow(productDetails, new PurchaseCallback(this));
        }
        return null;
    }

    /**
     * Runs once billing can report status. The UI is refreshed with the real status, and
     * non-premium users may get the one-time discount offer.
     */
    @Override
    public void onBillingReady() {
        refreshPremiumUi();
        if (!BaseBillingActivity.isPremiumUser()) {
            checkPremiumOnResume();
        }
    }

    /**
     * getAndSet(false) returns true only for the first call. The first call sees true and may show
     * the dialog, and every later call sees false and skips it, even if the offer was unavailable
     * the first time.
     */
    private void checkPremiumOnResume() {
        boolean isFirstCheck = pendingPremiumCheck.getAndSet(false);
        if (isFirstCheck && PremiumChecker.isPremiumOfferAvailable(this)) {
            showPremiumDialog();
        }
    }

    /**
     * On a purchase the discount dialog is dismissed if it is showing. Errors from dismissing are
     * printed and ignored so the UI refresh below still runs, and discounts are then turned off
     * again.
     */
    @Override
    public void onPurchaseStateChanged(boolean isPremium) {
        if (isPremium) {
            if (premiumDialog != null && premiumDialog.isShowing()) {
                try {
                    premiumDialog.dismissDialog();
                    premiumDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        refreshPremiumUi();
        if (isPremium) {
            DiscountSettings.setShowDiscount(false);
        }
    }

    /**
     * Dismiss callback handed to the discount dialog; it takes no action.
     */
    private static Unit noopCallback() {
        return null;
    }


    // ---------------
    // PERMISSIONS LOGIC
    // ---------------

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    void runPendingActionMediaImages() {
        // API 33 variant tied to READ_MEDIA_IMAGES that runs the same pending action.
        runPendingAction();
    }

    /**
     * Runs whatever runAfterStoragePermission stored once read storage is granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void runPendingAction() {
        pendingAction.run();
    }

    /**
     * Keys are permission names and values are grant flags; a missing key reads as not granted.
     * With neither permission granted, a report from PermissionUtils that no rationale should be
     * shown is treated as a permanent denial and leads to the settings dialog, while an ordinary
     * denial does nothing.
     */
    private void onPermissionsResult(Map<String, Boolean> r) {
        try {
            boolean fullGranted = Boolean.TRUE.equals(r.get("android.permission.READ_MEDIA_IMAGES"));
            boolean selectedGranted = Boolean.TRUE.equals(r.get("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"));

            if (fullGranted || selectedGranted) {
                pendingAction.run();
            }
            else {
                boolean isNeverAskAgain = !PermissionUtils.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES");
                if (isNeverAskAgain) showNeverAskAgainDialog(getString(R.string.storage_permission), getString(R.string.permission_force));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * This activity implements ConfirmDialogListener; its onConfirm opens the app's system
     * settings page.
     */
    private void showNeverAskAgainDialog(String title, String message) {
        confirmDialog = ConfirmDialog.newInstance(title, message);
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getSupportFragmentManager(), "ConfirmDialog");
        }
    }

    /**
     * Results of classic permission requests are forwarded with their request code to
     * PermissionRouter. The launcher-based Android 14 request does not come through here; it goes
     * to onPermissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRouter.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Launched from the interstitial callback; the chosen image goes to onEraserUriPicked.
     */
    private void launchEraserPicker() {
        eraserPickLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    private void onEraserUriPicked(Uri uri) {
        if (uri != null) cropPickedImage(uri);
    }

    /**
     * Android 10 and later open the crop screen at once; older releases first get write access
     * through PermissionRouter, with the Uri passed along.
     */
    private void cropPickedImage(Uri imageUri) {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            openRemoveBgCrop(imageUri);
        } else {
            PermissionRouter.requestRemoveBgCropPermission(this, imageUri);
        }
    }

    /**
     * Needs write storage on older releases; on Android 10 and later openCartoonPicker calls it
     * directly.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void launchCartoonPicker() {
        cartoonPickLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Cartoon crops start CropActivity without asking for a result, unlike the eraser path, so no
     * cut-out list follows.
     */
    private void onCartoonUriPicked(Uri uri) {
        if (uri != null) openCropActivity(uri);
    }

    /**
     * A single picked Uri is wrapped as a one-item Image list so it shares editPickedImages with
     * album results for request code 1004.
     */
    private void onEditorUriPicked(Uri uri) {
        if (uri != null) {
            ArrayList<Image> list = new ArrayList<>();
            list.add(new Image(0, "", uri, false));
            editPickedImages(list);
        }
    }

    /**
     * Same API split as cropPickedImage: direct on Android 10 and later, through PermissionRouter
     * with the list otherwise.
     */
    private void editPickedImages(ArrayList<Image> list) {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            openPhotoEditor(list);
        } else {
            PermissionRouter.requestEditorPermission(this, list);
        }
    }

    /**
     * Converts the picked Uris to Image items in pick order; a cancelled or empty pick returns
     * without opening anything.
     */
    private void onFreeStyleImagesPicked(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        final ArrayList<Image> images = new ArrayList<>();
        for (final Uri uri : uris) {
            images.add(new Image(0, "", uri, false));
        }
        routeFreeStyleImages(images);
    }

    private void routeFreeStyleImages(ArrayList<Image> list) {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            openFreeStyleActivity(list);
        } else {
            PermissionRouter.requestFreeStylePermission(this, list);
        }
    }

    /**
     * Same conversion as free style, routed to the collage screen.
     */
    private void onCollageImagesPicked(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        final ArrayList<Image> images = new ArrayList<>();
        for (final Uri uri : uris) {
            images.add(new Image(0, "", uri, false));
        }
        routeCollageImages(images);
    }

    private void routeCollageImages(ArrayList<Image> list) {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            openCollageActivity(list);
        } else {
            PermissionRouter.requestCollagePermission(this, list);
        }
    }

    /**
     * Opens the store listing and closes this activity.
     */
    private void onOpenStoreConfirmed(DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=cutewallpapersstudio.auto.background.eraser")));
        finish();
    }

    private void onQuitDeclined(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * When the installer package is not the Play Store's, a non-cancelable dialog offers the
     * listing; both buttons finish the activity.
     */
    private void checkInstalledFromPlayStore() {
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if (!"com.android.vending".equals(installer)) {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Please install app from CH Play")
                    .setCancelable(false)
                    .setNegativeButton("No Thanks!", this::onQuitDeclined)
                    .setPositiveButton("OK", this::onOpenStoreConfirmed)
                    .create().show();
        }
    }

//    OPEN ACTIVITY
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openCollageActivity(ArrayList<Image> list) {
        // Images travel as a Parcelable list under list_image, the same key used for the editor
        // and free style screens.
        Intent i = new Intent(this, CollageActivity.class);
        i.putExtra("list_image", list);
        startActivity(i);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openRemoveBgCrop(Uri imageUri) {
        // Started for a result so that a completed crop can lead into the cut-out list in
        // onActivityResult.
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(imageUri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openPhotoEditor(ArrayList<Image> list) {
        Intent i = new Intent(this, PhotoEditorActivity.class);
        i.putExtra("list_image", list);
        startActivity(i);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openVideoAlbum() {
        Intent i = new Intent(this, AlbumVideoActivity.class);
        startActivity(i);
    }

    /**
     * Paste screen entry used once both read and write storage are granted.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openPasteWithStorage() {
        startActivity(new Intent(this, PasteActivity.class));
    }

    /**
     * The result arrives as REQUEST_PICK_IMAGE and goes to cropPickedImage.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture_title)), REQUEST_PICK_IMAGE);
    }

    /**
     * API 33 variant that needs READ_MEDIA_IMAGES instead of read storage.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    void pickImageFromGalleryMediaImages() {
        pickImageFromGallery();
    }

    /**
     * The null guard matters because this also receives the Uri parsed from saveBitmapToUri.
     */
    private void openCropActivity(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openFreeStyleActivity(ArrayList<Image> list) {
        Intent i = new Intent(this, FreeStyleActivity.class);
        i.putExtra("list_image", list);
        startActivity(i);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openAlbumForCollage() {
        // Collage and free style pass the same type and limit; only the request code differs, and
        // it decides where onActivityResult sends the images.
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("limit", MAX_SELECTION);
        // Request code 1006 returns images under the images extra; onActivityResult sends them to
        // the collage.
        startActivityForResult(intent, 1006);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openAlbumForEditor() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 1);
        // Request code 1004 sends the returned images to editPickedImages.
        startActivityForResult(intent, 1004);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openAlbumForFreeStyle() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("limit", MAX_SELECTION);
        // Request code 1003 sends the returned images to routeFreeStyleImages.
        startActivityForResult(intent, 1003);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void openCutOutListStorage() {
        startActivity(new Intent(this, ListCutOutActivity.class));
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    void openCutOutListMediaImages() {
        openCutOutListStorage();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    void openFramesMediaImages() {
        startActivity(new Intent(this, FramesActivity.class));
    }

    /**
     * Output directories are prepared before the image list opens.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void openEditorImageList() {
        com.solvenor.photoediter.ui.filters.PhotoPaths.prepareDirectories();
        Intent intent = new Intent(this, com.solvenor.photoediter.ui.camera.ListImageActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * A permanent storage denial shows the settings dialog; the API 33 variant below reuses it.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showStorageDeniedDialog() {
        showNeverAskAgainDialog(getString(R.string.storage_permission), getString(R.string.permission_force));
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @OnNeverAskAgain(Manifest.permission.READ_MEDIA_IMAGES)
    void showStorageDeniedDialogMedia() {
        showStorageDeniedDialog();
    }

    @Override
    public void onCancel() {}

    /**
     * Opens this app's details page in system settings, where denied permissions can be granted by
     * hand.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


// CHỨC NĂNG CAMERA (TAKE PHOTOS)

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto() {
        // The three takePhoto variants differ only in the permissions required alongside CAMERA,
        // to match the storage model of each API level.
        takePhotoWithCamera();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES})
    void takePhotoMediaImages() {
        takePhotoWithCamera();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void takePhotoStorage() {
        takePhotoWithCamera();
    }

    /**
     * Does nothing when no camera app resolves the intent or the file cannot be created. The Uri
     * is stored before launching so onActivityResult, and onSaveInstanceState on recreation, can
     * find the photo.
     */
    private void takePhotoWithCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (i.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ignored) {}

            if (imageFile != null) {
                // The authority must match a FileProvider declared for the app, otherwise
                // getUriForFile throws.
                cameraImageUri = FileProvider.getUriForFile(this,
                        "cutewallpapersstudio.auto.background.eraser.provider", imageFile);

                i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(i, REQUEST_CAMERA);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Locale.US keeps the timestamp digits ASCII whatever the device language. createTempFile
        // appends a unique number, giving names shaped like JPEG_yyyyMMdd_HHmmss_<number>.jpg in
        // the app's external Pictures folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Both camera entries open the filters camera and differ only in which permissions must be
     * granted first.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openCamera() {
        startActivity(new Intent(this, CameraFiltersActivity.class));
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCameraFilters() {
        startActivity(new Intent(this, CameraFiltersActivity.class));
    }

    // frames flow
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void openFrames() {
        // The frame entries differ only in the permissions checked before FramesActivity starts.
        startActivity(new Intent(this, FramesActivity.class));
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void openFramesWithCamera() {
        startActivity(new Intent(this, FramesActivity.class));
    }

    /**
     * A camera permission refused for good shows the settings dialog.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraDeniedDialog() {
        showNeverAskAgainDialog(getString(R.string.camera_permission), getString(R.string.permission_camera_force));
    }

    /**
     * An ordinary camera refusal only shows a short toast.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraDeniedToast() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * The share screen opens from the interstitial callback, with the file path under image_path.
     */
    private void shareImage(String filePath) {
        //Create intent object
        Intent intent = new Intent(this, ShareActivity.class)
                .putExtra("image_path", filePath);

        AdManager.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * insertImage stores the bitmap in MediaStore with the title Title and returns its content Uri
     * as a string, which is parsed back into a Uri.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }



    /**
     * Keeps cameraImageUri across recreation; onCreate reads it back under the same key.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_IMAGE_URI, cameraImageUri);
    }

    /**
     * Dispatches by request code. Picker and camera results go to cropping, and a successful crop
     * opens the cut-out list. 1004 goes to the editor, 1006 to collage and 1003 to free style,
     * while 3000 turns a returned bitmap into a MediaStore image for cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null) cropPickedImage(data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraImageUri != null) {
            if (resultCode == RESULT_OK) cropPickedImage(cameraImageUri);
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                openCutOutFlow();
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Image> list = data.getParcelableArrayListExtra("images");
                if (list.size() > 0) {
                    editPickedImages(list);
                }
            }

        } else if (requestCode == 1006 || requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Image> list = data.getParcelableArrayListExtra("images");
                // The same images extra serves both codes; only the destination differs.
                if (requestCode == 1006) routeCollageImages(list);
                else routeFreeStyleImages(list);
            }

        } else if (requestCode == 3000) {

            Bundle extras = data.getExtras();
            if (extras == null) return;
            // The bitmap is recycled only after insertImage has stored it, so the crop screen
            // works from the saved copy.
            Bitmap bitmap = (Bitmap) extras.get("data");

            Uri uri = saveBitmapToUri(this, bitmap);

            openCropActivity(uri);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Launched through proPurchaseLauncher so the result comes back to onProPurchaseResult.
     */
    public void openProPurchase() {
        Intent intent = new Intent(this, ProPurchaseActivity.class);
        proPurchaseLauncher.launch(intent);
    }

    private void onProPurchaseResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) refreshPremiumUi();
    }

    /**
     * Android 10 and later use PermissionRouter's media request, older releases its camera
     * request; both run after the interstitial.
     */
    private void openCartoonCamera() {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            PermissionRouter.requestCartoonCameraMedia(this);
        } else {
            PermissionRouter.requestCartoonCameraPermission(this);
        }
    }

    /**
     * From Android 10 on, the photo picker needs no permission, so it launches directly.
     */
    private void openCartoonPicker() {
        if (BuildVersion.INSTANCE.isQOrLater()) {
            launchCartoonPicker();
        } else {
            PermissionRouter.requestCartoonPermission(this);
        }
    }

    /**
     * setNavigationBarContrastEnforced exists only from API 29, hence the version check.
     */
    private void enforceNavigationBarContrast(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().setNavigationBarContrastEnforced(true);
        }
    }

    /**
     * Tries the market: scheme first, in a separate document task with no history, and falls back
     * to the web listing when no app handles it.
     */
    private void openPlayStoreListing() {
        final String appPackageName = "cutewallpapersstudio.auto.background.eraser";
        final Uri playStoreUri = Uri.parse("market://details?id=" + appPackageName);

        final Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
        goToMarketIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );

        try {
            startActivity(goToMarketIntent);
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)
            ));
        }
    }
}
