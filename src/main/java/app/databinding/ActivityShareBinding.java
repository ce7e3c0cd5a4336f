/*
 * Binds the share screen's layout to typed fields. These are an image, an ad view, a toolbar, two
 * text labels and a row of share targets. inflate reads activity_share without attaching it,
 * optionally adds it to parent, then passes the new root to bind. bind resolves fifteen views:
 * fourteen by id in field order, plus the root itself as root. The first missing id stops it with
 * a NullPointerException naming that resource. A binding is therefore returned only when every
 * field holds a found view, and the layout's root must be a ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.MyNativeView;

import cutewallpapersstudio.auto.background.eraser.R;

public final class ActivityShareBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView facebook;

  @NonNull
  public final MyNativeView flAds;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView instagram;

  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final TextView messenger;

  @NonNull
  public final TextView more;

  /**
   * The root view again under its layout name; it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvSaved;

  @NonNull
  public final TextView twitter;

  @NonNull
  public final TextView viber;

  @NonNull
  public final TextView wechat;

  @NonNull
  public final TextView whatsapp;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull TextView facebook,
      @NonNull MyNativeView flAds, @NonNull ImageView img, @NonNull TextView instagram,
      @NonNull FrameLayout layoutToolbar, @NonNull TextView messenger, @NonNull TextView more,
      @NonNull ConstraintLayout root, @NonNull Toolbar toolbar, @NonNull TextView tvFilePath,
      @NonNull TextView tvSaved, @NonNull TextView twitter, @NonNull TextView viber, @NonNull TextView wechat,
      @NonNull TextView whatsapp) {
    this.rootView = rootView;
    this.facebook = facebook;
    this.flAds = flAds;
    this.img = img;
    this.instagram = instagram;
    this.layoutToolbar = layoutToolbar;
    this.messenger = messenger;
    this.more = more;
    this.root = root;
    this.toolbar = toolbar;
    this.tvFilePath = tvFilePath;
    this.tvSaved = tvSaved;
    this.twitter = twitter;
    this.viber = viber;
    this.wechat = wechat;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the inflated layout rather than parent. parent
    // still supplies layout params, and attachToParent is honoured by the addView below.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so a break carries out the id of the first absent
    // view; later views are never searched.
    missingId: {
      id = R.id.facebook;
      TextView facebook = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.flAds;
      // Declared as MyNativeView, so the view with this id is expected to be one. The library's
      // lookup casts it to the declared type.
      MyNativeView flAds = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flAds == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.instagram;
      TextView instagram = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.messenger;
      TextView messenger = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messenger == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Not looked up: the root itself is this field, and the cast throws ClassCastException if
      // the layout's root is another type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFilePath;
      TextView tvFilePath = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.tvSaved;
      TextView tvSaved = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSaved == null) {
        break missingId;
      }

      id = R.id.twitter;
      TextView twitter = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.viber;
      TextView viber = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viber == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      TextView whatsapp = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views; rootView and root are
      // passed as the same object.
      return new ActivityShareBinding((ConstraintLayout) rootView, facebook, flAds, img, instagram,
          layoutToolbar, messenger, more, root, toolbar, tvFilePath, tvSaved, twitter, viber,
          wechat, whatsapp);
    }
    // Example: if wechat is absent but every earlier view is found, id holds R.id.wechat, so the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
