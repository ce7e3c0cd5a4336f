/*
 * Non-cancelable progress dialog with a bar, a preview image, a status message and a close button.
 * Its views are looked up in onCreate, which runs when the dialog is first shown, so the setters
 * check for null and skip the views until then. A run goes reset, then setProgress updates, then
 * showDone or showError. Those last two let back cancel the dialog, and the close button cancels
 * it at any time.
 */
package com.solvenor.pastephoto.views;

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

import com.bumptech.glide.Glide;
import com.solvenor.pastephoto.R;

import java.util.Locale;

public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;
    private ImageView previewImage;
    private TextView messageText;
    private ImageView cancelButton;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        previewImage = findViewById(R.id.image_preview);
        messageText = findViewById(R.id.text_status);
        cancelButton = findViewById(R.id.button_close);
        // The close button goes through cancel(), so a registered cancel listener fires before the
        // dialog is dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
    }

    void onCancelClicked() {
        cancel();
    }

    public void reset() {
        // Back may not cancel the new task, as before showDone or showError.
        setCancelable(false);
        // These views are null until onCreate has run, so a reset before the first show only
        // changes cancelability.
        if (progressBar != null) progressBar.setProgress(0);
        if (messageText != null) messageText.setText(R.string.loading_in_progress);
        if (cancelButton != null) cancelButton.setClickable(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void showDone() {
        setCancelable(true);
        if (messageText != null) messageText.setText(R.string.loading_done);
        if (cancelButton != null) cancelButton.setClickable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showError() {
        setCancelable(true);
        // Cancelability is set even when the dialog is hidden, but the error text is written only
        // while it is showing.
        if (!isShowing()) return;
        if (messageText != null) messageText.setText(R.string.loading_failed);
        if (cancelButton != null) cancelButton.setClickable(true);
    }

    public void loadImage(String uri) {
        Glide.with(getContext()).load(uri).into(previewImage);
    }

    public void loadFilter(String filter) {
        filter = filter.replace(" ", "").toLowerCase(Locale.ROOT);
        Glide.with(getContext()).load(Uri.parse("file:///android_asset/filters/" + filter + ".jpg")).into(previewImage);
    }

    public void setProgress(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are ignored until showDone or showError allow cancelling.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to full screen width, with the height following its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
