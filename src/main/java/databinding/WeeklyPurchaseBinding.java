/*
 * Wraps the inflated weekly_purchase layout and hands out its child views as typed fields. Both
 * inflate methods inflate the layout and pass its root to bind. bind looks up each required child
 * by id in a fixed order and then builds the binding in one constructor call. The first id it
 * can't find stops the lookups and ends in a NullPointerException that names that id. The
 * llLoading child gets its own nested LayoutLoadingBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.R;

/**
 * Binds weekly_purchase, the weekly paywall.
 */
public final class WeeklyPurchaseBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the view it is given to ConstraintLayout,
   * so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout photoView;

  @NonNull
  public final ImageView setAspectRatio;

  @NonNull
  public final TextView stickerView;

  @NonNull
  public final FrameLayout hideOverlay;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView imageContainer;

  @NonNull
  public final TextView drawingView;

  @NonNull
  public final RecyclerView bottomPanel;

  @NonNull
  public final View view;

  @NonNull
  public final LinearLayout backgroundImageView;

  @NonNull
  public final TextView canvasContainer;

  @NonNull
  public final Button filterPreviews;

  @NonNull
  public final TextView overlayImageView;

  /**
   * Built from the child with id llLoading by LayoutLoadingBinding.bind, which checks that child's
   * own views in turn.
   */
  @NonNull
  public final LayoutLoadingBinding llLoading;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private WeeklyPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout photoView, @NonNull ImageView setAspectRatio, @NonNull TextView stickerView, @NonNull FrameLayout hideOverlay, @NonNull TextView backButton, @NonNull TextView imageContainer, @NonNull TextView drawingView, @NonNull RecyclerView bottomPanel, @NonNull View view, @NonNull LinearLayout backgroundImageView, @NonNull TextView canvasContainer, @NonNull Button filterPreviews, @NonNull TextView overlayImageView, @NonNull LayoutLoadingBinding llLoading) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.setAspectRatio = setAspectRatio;
    this.stickerView = stickerView;
    this.hideOverlay = hideOverlay;
    this.backButton = backButton;
    this.imageContainer = imageContainer;
    this.drawingView = drawingView;
    this.bottomPanel = bottomPanel;
    this.view = view;
    this.backgroundImageView = backgroundImageView;
    this.canvasContainer = canvasContainer;
    this.filterPreviews = filterPreviews;
    this.overlayImageView = overlayImageView;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have nothing to build layout params
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. With true, LayoutInflater returns the parent instead of the layout's
    // root, and bind would search the wrong view. Passing parent still lets the root take layout
    // params from it, and addView below does the attaching.
    View root = inflater.inflate(R.layout.weekly_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyPurchaseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any break jumps past the return to the throw below. Because lookups run in field order, only
    // the first missing view is reported. For example, if photoView is found but setAspectRatio is
    // not, the message names setAspectRatio and nothing after it is checked.
    missingId: {
      id = R.id.photoView;
      FrameLayout photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.setAspectRatio;
      ImageView setAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (setAspectRatio == null) {
        break missingId;
      }

      id = R.id.stickerView;
      TextView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.hideOverlay;
      FrameLayout hideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (hideOverlay == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      TextView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.drawingView;
      TextView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      RecyclerView bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      LinearLayout backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.canvasContainer;
      TextView canvasContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.filterPreviews;
      Button filterPreviews = ViewBindings.findChildViewById(rootView, id);
      if (filterPreviews == null) {
        break missingId;
      }

      id = R.id.overlayImageView;
      TextView overlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageView == null) {
        break missingId;
      }

      id = R.id.llLoading;
      // Looked up as a plain View because it is wrapped by its own binding rather than stored
      // directly.
      View llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }
      // May throw its own NullPointerException if a view inside the llLoading layout is missing.
      LayoutLoadingBinding binding_llLoading = LayoutLoadingBinding.bind(llLoading);

      return new WeeklyPurchaseBinding((ConstraintLayout) rootView, photoView, setAspectRatio, stickerView, hideOverlay, backButton, imageContainer, drawingView, bottomPanel, view, backgroundImageView, canvasContainer, filterPreviews, overlayImageView, binding_llLoading);
    }
    // getResourceName returns the full "package:type/entry" name. It throws
    // Resources.NotFoundException if the id isn't a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
