/*
 * Binds the crop screen's layout to typed fields. inflate reads the activity_crop layout and hands
 * its root to bind. bind looks up each required child by id, in field order, and stops at the
 * first one that is absent. It either returns a binding whose fields all hold found views, or
 * throws a NullPointerException naming the missing id's resource, so callers never receive a
 * partly filled binding. The root must be a ConstraintLayout, and it is stored twice, as rootView
 * and as main.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.MyBannerView;
import com.canhub.cropper.CropImageView;

import cutewallpapersstudio.auto.background.eraser.R;

import vn.dravatra.background.removebg.view.CropRatioView;

public final class ActivityCropBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final CropRatioView cropRatioView;

  @NonNull
  public final CropImageView img;

  @NonNull
  public final FrameLayout layoutToolbar;

  /**
   * Same object as rootView; bind casts the root instead of looking this view up by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCropDeep;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private ActivityCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyBannerView banner, @NonNull CropRatioView cropRatioView, @NonNull CropImageView img,
      @NonNull FrameLayout layoutToolbar, @NonNull ConstraintLayout main, @NonNull Toolbar toolbar,
      @NonNull TextView tvCropDeep, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.banner = banner;
    this.cropRatioView = cropRatioView;
    this.img = img;
    this.layoutToolbar = layoutToolbar;
    this.main = main;
    this.toolbar = toolbar;
    this.tvCropDeep = tvCropDeep;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only for its layout params. When attaching, the
    // inflater would return the parent rather than the new layout, so attaching is done by hand
    // below and bind still receives the inflated root.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming exactly the view that
    // was not found. The return inside the block is the only way to get past it without throwing.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cropRatioView;
      CropRatioView cropRatioView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cropRatioView == null) {
        break missingId;
      }

      id = R.id.img;
      CropImageView img = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // Taken from the root, so it cannot be missing, but the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCropDeep;
      TextView tvCropDeep = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCropDeep == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ActivityCropBinding((ConstraintLayout) rootView, banner, cropRatioView, img,
          layoutToolbar, main, toolbar, tvCropDeep, tvTitle, viewLine);
    }
    // Example: if img is absent, id still holds R.id.img, so the message ends with the full
    // resource name of that id, whose entry part is img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
