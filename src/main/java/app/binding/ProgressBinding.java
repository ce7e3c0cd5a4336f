/*
 * Inflates or binds the progress layout and holds its LinearLayout root plus four child views.
 * Both inflate overloads inflate without attaching, add the root to the parent when asked, then
 * pass it to bind. bind looks up each required child by id in a fixed order and throws on the
 * first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cutewallpapersstudio.auto.background.eraser.R;

/**
 * Binds the splash layout, progress: logo, app name, progress bar and the ad message.
 */
public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lpImgLogo;

  @NonNull
  public final TextView lpTvAppName;

  @NonNull
  public final ProgressBar lpProgressBar;

  @NonNull
  public final TextView lpTvAdMessage;

  private ProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView lpImgLogo,
      @NonNull TextView lpTvAppName, @NonNull ProgressBar lpProgressBar,
      @NonNull TextView lpTvAdMessage) {
    this.rootView = rootView;
    this.lpImgLogo = lpImgLogo;
    this.lpTvAppName = lpTvAppName;
    this.lpProgressBar = lpProgressBar;
    this.lpTvAdMessage = lpTvAdMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, so
    // bind always receives the layout root; any attaching happens separately below.
    View root = inflater.inflate(R.layout.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break out of the labelled block it names the
    // first missing view: if the logo and app name were found, it names the progress bar.
    int id;
    missingId: {
      id = R.id.lp_img_logo;
      ImageView lpImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (lpImgLogo == null) {
        break missingId;
      }

      id = R.id.lp_tv_app_name;
      TextView lpTvAppName = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAppName == null) {
        break missingId;
      }

      id = R.id.lp_progress_bar;
      ProgressBar lpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lpProgressBar == null) {
        break missingId;
      }

      id = R.id.lp_tv_ad_message;
      TextView lpTvAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAdMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ProgressBinding((LinearLayout) rootView, lpImgLogo, lpTvAppName, lpProgressBar,
          lpTvAdMessage);
    }
    // Reached only through a break; the missing id's resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
