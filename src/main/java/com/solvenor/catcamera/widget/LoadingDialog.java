/*
 * Shows a full-width, untitled progress dialog with a preview image, a status line, a close button
 * and a native ad view. The view fields are assigned in onCreate, which Dialog runs on the first
 * show, so the status, progress and image methods rely on show having been called first. Every
 * show also reloads the ad. The dialog starts out non-cancelable, and the network-error and retry
 * states make it cancelable again. Each of the four status methods marks the close button
 * clickable.
 */
package com.solvenor.catcamera.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanbenix.adsmodule.MyNativeView;
import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources;

import java.util.Locale;

public class LoadingDialog extends Dialog {
    private static final String TAG = "n";
    private Context context;
    private ImageView closeButton;
    private ProgressBar progressBar;
    private ImageView previewImage;
    private TextView statusText;
    private MyNativeView nativeAdView;
    Activity activity;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set only by showSuccess.
     */
    private boolean finished = false;

    private void initViews() {
        progressBar = findViewById(AppResources.IdRes.progress_bar);
        previewImage = findViewById(AppResources.IdRes.image_preview);
        statusText = findViewById(AppResources.IdRes.text_status);
        closeButton = findViewById(AppResources.IdRes.button_close);
        nativeAdView = findViewById(AppResources.IdRes.native_ad_view);
        // The close button cancels rather than dismisses, so any cancel listener attached to the
        // dialog also fires.
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        closeDialog();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    void closeDialog() {
        cancel();
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }


    public void loadAd() {
        try {
            nativeAdView.reloadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSuccess() {
        // Resets the bar to 0 on success instead of filling it.
        progressBar.setProgress(0);
        statusText.setText(AppResources.StringRes.status_success);
        closeButton.setClickable(true);
        this.finished = true;
    }

    public void showFailure() {
        progressBar.setProgress(0);
        statusText.setText(AppResources.StringRes.status_failure);
        closeButton.setClickable(true);
    }

    public void showNetworkError() {
        // Undoes setCancelable(false) from onCreate, so the back key can close the dialog in this
        // state.
        this.setCancelable(true);
        statusText.setText(AppResources.StringRes.status_network_error);
        closeButton.setClickable(true);
    }

    public void showRetryPrompt() {
        this.setCancelable(true);
        statusText.setText(AppResources.StringRes.status_retry);
        closeButton.setClickable(true);
    }

    public void loadImageResource(int id) {
        Glide.with(this.getContext())
                .load(id)
                .into(previewImage);
    }

    public void loadImageUrl(String url) {
        Glide.with(this.getContext())
                .load(url)
                .into(previewImage);
    }

    public void loadFilterPreview(String filterName) {
        String name = filterName.replace(" ", "").toLowerCase(Locale.ROOT);
        Glide.with(this.getContext())
                .load(Uri.parse("file:///android_asset/filters/" + name + ".jpg"))
                .into(previewImage);
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(AppResources.LayoutRes.dialog_loading);
        // Neither outside touches nor the back key close the dialog until a later state method
        // changes this.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window window = this.getWindow();
        if (window != null) {
            // Stretches the window to the screen width while keeping its height to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so the ad view exists before loadAd uses it.
        super.show();
        loadAd();
    }
}
