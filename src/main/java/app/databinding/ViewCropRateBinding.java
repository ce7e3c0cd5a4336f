/*
 * Binds the view_crop_rate layout: a HorizontalScrollView root whose fourteen TextView children
 * are exposed as final fields. The fields use a label prefix while the layout ids use tv, so
 * label16_9 is filled from R.id.tv16_9 and labelOriginal from R.id.tvOriginal. inflate creates the
 * tree and hands it to bind, which resolves the ids in a fixed order and throws on the first
 * absent one. The instance keeps no state beyond these references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cutewallpapersstudio.auto.background.eraser.R;

public final class ViewCropRateBinding implements ViewBinding {
  /**
   * The scroll container itself, not a child; bind fills it by casting rather than by an id
   * lookup.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Each label field is set once in the constructor and never reassigned, so a fresh inflate of
   * the layout needs a fresh binding.
   */
  @NonNull
  public final TextView label1_1;

  @NonNull
  public final TextView label14_11;

  @NonNull
  public final TextView label16_10;

  @NonNull
  public final TextView label16_9;

  @NonNull
  public final TextView label235_1;

  @NonNull
  public final TextView label3_2;

  @NonNull
  public final TextView label4_3;

  @NonNull
  public final TextView label5_3;

  @NonNull
  public final TextView label5_4;

  @NonNull
  public final TextView label6_4;

  @NonNull
  public final TextView label6_5;

  @NonNull
  public final TextView label7_5;

  /**
   * labelCustom and labelOriginal come from tvCustom and tvOriginal; renaming either id in the
   * layout breaks the lookup in bind, not these field names.
   */
  @NonNull
  public final TextView labelCustom;

  @NonNull
  public final TextView labelOriginal;

  /**
   * bind is the only caller and passes the views in declared order; since every parameter after
   * the root is a TextView, swapping two arguments would mislabel fields with no type error.
   */
  private ViewCropRateBinding(@NonNull HorizontalScrollView rootView, @NonNull TextView label1_1,
      @NonNull TextView label14_11, @NonNull TextView label16_10, @NonNull TextView label16_9,
      @NonNull TextView label235_1, @NonNull TextView label3_2, @NonNull TextView label4_3,
      @NonNull TextView label5_3, @NonNull TextView label5_4, @NonNull TextView label6_4,
      @NonNull TextView label6_5, @NonNull TextView label7_5, @NonNull TextView labelCustom,
      @NonNull TextView labelOriginal) {
    this.rootView = rootView;
    this.label1_1 = label1_1;
    this.label14_11 = label14_11;
    this.label16_10 = label16_10;
    this.label16_9 = label16_9;
    this.label235_1 = label235_1;
    this.label3_2 = label3_2;
    this.label4_3 = label4_3;
    this.label5_3 = label5_3;
    this.label5_4 = label5_4;
    this.label6_4 = label6_4;
    this.label6_5 = label6_5;
    this.label7_5 = label7_5;
    this.labelCustom = labelCustom;
    this.labelOriginal = labelOriginal;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCropRateBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCropRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root below keeps the returned view as the HorizontalScrollView
    // that the cast in bind relies on; an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.view_crop_rate, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCropRateBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's id.
    int id;
    missingId: {
      id = R.id.tv1_1;
      // The lookup searches views beneath rootView, so the scroll view's own id is never matched,
      // which is why the root is taken by cast instead.
      TextView label1_1 = ViewBindings.findChildViewById(rootView, id);
      if (label1_1 == null) {
        break missingId;
      }

      id = R.id.tv14_11;
      TextView label14_11 = ViewBindings.findChildViewById(rootView, id);
      if (label14_11 == null) {
        break missingId;
      }

      id = R.id.tv16_10;
      TextView label16_10 = ViewBindings.findChildViewById(rootView, id);
      if (label16_10 == null) {
        break missingId;
      }

      id = R.id.tv16_9;
      TextView label16_9 = ViewBindings.findChildViewById(rootView, id);
      if (label16_9 == null) {
        break missingId;
      }

      id = R.id.tv235_1;
      TextView label235_1 = ViewBindings.findChildViewById(rootView, id);
      if (label235_1 == null) {
        break missingId;
      }

      id = R.id.tv3_2;
      TextView label3_2 = ViewBindings.findChildViewById(rootView, id);
      if (label3_2 == null) {
        break missingId;
      }

      id = R.id.tv4_3;
      TextView label4_3 = ViewBindings.findChildViewById(rootView, id);
      if (label4_3 == null) {
        break missingId;
      }

      id = R.id.tv5_3;
      TextView label5_3 = ViewBindings.findChildViewById(rootView, id);
      if (label5_3 == null) {
        break missingId;
      }

      id = R.id.tv5_4;
      TextView label5_4 = ViewBindings.findChildViewById(rootView, id);
      if (label5_4 == null) {
        break missingId;
      }

      id = R.id.tv6_4;
      TextView label6_4 = ViewBindings.findChildViewById(rootView, id);
      if (label6_4 == null) {
        break missingId;
      }

      id = R.id.tv6_5;
      TextView label6_5 = ViewBindings.findChildViewById(rootView, id);
      if (label6_5 == null) {
        break missingId;
      }

      id = R.id.tv7_5;
      TextView label7_5 = ViewBindings.findChildViewById(rootView, id);
      if (label7_5 == null) {
        break missingId;
      }

      id = R.id.tvCustom;
      TextView labelCustom = ViewBindings.findChildViewById(rootView, id);
      if (labelCustom == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      TextView labelOriginal = ViewBindings.findChildViewById(rootView, id);
      if (labelOriginal == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a HorizontalScrollView.
      return new ViewCropRateBinding((HorizontalScrollView) rootView, label1_1, label14_11,
          label16_10, label16_9, label235_1, label3_2, label4_3, label5_3, label5_4, label6_4,
          label6_5, label7_5, labelCustom, labelOriginal);
    }
    // Checks run in field order, so if tv4_3 and tvOriginal are both missing, the message names
    // tv4_3, the first one reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
