/*
 * Wraps the content_main layout so callers reach its seventeen required child views and its root
 * through typed final fields instead of repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind looks up each child by id in a fixed order, fails fast on the
 * first absent one, and otherwise passes every view to the private constructor. The object keeps
 * no state beyond these references, resolved once, so views swapped into the hierarchy later are
 * not reflected here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyNativeView;

import cutewallpapersstudio.auto.background.eraser.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object that rootLayout holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cartoonLayout;

  @NonNull
  public final ConstraintLayout clGift;

  @NonNull
  public final ImageView imgCartoon;

  @NonNull
  public final ImageView imgCartoonCamera;

  @NonNull
  public final ImageView imgCollage;

  @NonNull
  public final ImageView imgCreation;

  @NonNull
  public final ImageView imgCutout;

  @NonNull
  public final ImageView imgDeepArt;

  @NonNull
  public final ImageView imgEditor;

  @NonNull
  public final ImageView imgEraser;

  @NonNull
  public final ImageView imgFrame;

  @NonNull
  public final ImageView imgFree;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgPastePhoto;

  @NonNull
  public final ImageView ivPremium;

  /**
   * Both MyNativeView ad containers are required by bind, so a layout lacking either one fails to
   * bind at all.
   */
  @NonNull
  public final MyNativeView nativeViewAds1;

  @NonNull
  public final MyNativeView nativeViewAds2;

  /**
   * Holds the root itself rather than a child, because bind fills it by casting rootView instead
   * of searching by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private so that every instance comes from bind, which only reaches this call once all
   * seventeen lookups returned non-null views.
   */
  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartoonLayout, @NonNull ConstraintLayout clGift,
      @NonNull ImageView imgCartoon, @NonNull ImageView imgCartoonCamera,
      @NonNull ImageView imgCollage, @NonNull ImageView imgCreation, @NonNull ImageView imgCutout,
      @NonNull ImageView imgDeepArt, @NonNull ImageView imgEditor, @NonNull ImageView imgEraser,
      @NonNull ImageView imgFrame, @NonNull ImageView imgFree, @NonNull ImageView imgMenu,
      @NonNull ImageView imgPastePhoto, @NonNull ImageView ivPremium,
      @NonNull MyNativeView nativeViewAds1, @NonNull MyNativeView nativeViewAds2,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.cartoonLayout = cartoonLayout;
    this.clGift = clGift;
    this.imgCartoon = imgCartoon;
    this.imgCartoonCamera = imgCartoonCamera;
    this.imgCollage = imgCollage;
    this.imgCreation = imgCreation;
    this.imgCutout = imgCutout;
    this.imgDeepArt = imgDeepArt;
    this.imgEditor = imgEditor;
    this.imgEraser = imgEraser;
    this.imgFrame = imgFrame;
    this.imgFree = imgFree;
    this.imgMenu = imgMenu;
    this.imgPastePhoto = imgPastePhoto;
    this.ivPremium = ivPremium;
    this.nativeViewAds1 = nativeViewAds1;
    this.nativeViewAds2 = nativeViewAds2;
    this.rootLayout = rootLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is attached nowhere;
   * the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root by hand lets a non-null parent supply layout params
    // while bind still receives this layout's own root, not the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // A true flag with a null parent fails on the next line with a NullPointerException, so
    // attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's id.
    int id;
    missingId: {
      id = R.id.cartoonLayout;
      // findChildViewById searches beneath rootView and yields null when the id is absent; a view
      // with this id but of another class fails with a ClassCastException at this assignment
      // instead of reaching the null check.
      ConstraintLayout cartoonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartoonLayout == null) {
        break missingId;
      }

      id = R.id.clGift;
      ConstraintLayout clGift = ViewBindings.findChildViewById(rootView, id);
      if (clGift == null) {
        break missingId;
      }

      id = R.id.imgCartoon;
      ImageView imgCartoon = ViewBindings.findChildViewById(rootView, id);
      if (imgCartoon == null) {
        break missingId;
      }

      id = R.id.imgCartoonCamera;
      ImageView imgCartoonCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCartoonCamera == null) {
        break missingId;
      }

      id = R.id.imgCollage;
      ImageView imgCollage = ViewBindings.findChildViewById(rootView, id);
      if (imgCollage == null) {
        break missingId;
      }

      id = R.id.imgCreation;
      ImageView imgCreation = ViewBindings.findChildViewById(rootView, id);
      if (imgCreation == null) {
        break missingId;
      }

      id = R.id.imgCutout;
      ImageView imgCutout = ViewBindings.findChildViewById(rootView, id);
      if (imgCutout == null) {
        break missingId;
      }

      id = R.id.imgDeepArt;
      ImageView imgDeepArt = ViewBindings.findChildViewById(rootView, id);
      if (imgDeepArt == null) {
        break missingId;
      }

      id = R.id.imgEditor;
      ImageView imgEditor = ViewBindings.findChildViewById(rootView, id);
      if (imgEditor == null) {
        break missingId;
      }

      id = R.id.imgEraser;
      ImageView imgEraser = ViewBindings.findChildViewById(rootView, id);
      if (imgEraser == null) {
        break missingId;
      }

      id = R.id.imgFrame;
      ImageView imgFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgFrame == null) {
        break missingId;
      }

      id = R.id.imgFree;
      ImageView imgFree = ViewBindings.findChildViewById(rootView, id);
      if (imgFree == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgPastePhoto;
      ImageView imgPastePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPastePhoto == null) {
        break missingId;
      }

      // ivPremium is filled from the id iv_Premium, and the two ad views below from
      // native_view_ads_1 and native_view_ads_2, so renaming an id in the layout means changing
      // the lookup here, not the field name.
      id = R.id.iv_Premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.native_view_ads_1;
      MyNativeView nativeViewAds1 = ViewBindings.findChildViewById(rootView, id);
      if (nativeViewAds1 == null) {
        break missingId;
      }

      id = R.id.native_view_ads_2;
      MyNativeView nativeViewAds2 = ViewBindings.findChildViewById(rootView, id);
      if (nativeViewAds2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout; rootView is cast
      // again in the constructor call, so rootView and rootLayout end up as one object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ContentMainBinding((ConstraintLayout) rootView, cartoonLayout, clGift, imgCartoon,
          imgCartoonCamera, imgCollage, imgCreation, imgCutout, imgDeepArt, imgEditor, imgEraser,
          imgFrame, imgFree, imgMenu, imgPastePhoto, ivPremium, nativeViewAds1, nativeViewAds2,
          rootLayout);
    }
    // Reached only through a break, with id holding the first failed lookup: if imgCartoon and
    // imgMenu are both absent, the message names imgCartoon because checks run top to bottom.
    // getResourceName gives the package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
