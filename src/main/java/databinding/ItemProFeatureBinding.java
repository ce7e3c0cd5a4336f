/*
 * Connects one inflated item_pro_feature row to its five child views. bind looks each one up by id
 * and throws with the resource name of the first that is absent. The private constructor stores
 * the found views with the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.R;

/**
 * Binds item_pro_feature, one row of the premium feature table.
 */
public final class ItemProFeatureBinding implements ViewBinding {
  /**
   * bind casts the row root, so item_pro_feature must have a LinearLayout at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFeature;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final ImageView ivFreeCheck;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final ImageView ivPremiumCheck;

  /**
   * Private; bind is the only caller.
   */
  private ItemProFeatureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFeature, @NonNull TextView tvFree, @NonNull ImageView ivFreeCheck, @NonNull TextView tvPremium, @NonNull ImageView ivPremiumCheck) {
    this.rootView = rootView;
    this.tvFeature = tvFeature;
    this.tvFree = tvFree;
    this.ivFreeCheck = ivFreeCheck;
    this.tvPremium = tvPremium;
    this.ivPremiumCheck = ivPremiumCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached row whose layout_ attributes are left unresolved. The three-argument
   * overload, given a parent and false, resolves them against that parent instead.
   */
  @NonNull
  public static ItemProFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the row is added by addView, so parent must be non-null.
   */
  @NonNull
  public static ItemProFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pro_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProFeatureBinding bind(@NonNull View rootView) {
    // Stores the id of the lookup in progress so the throw can name it.
    int id;
    missingId: {
      // Lookups run tvFeature, tvFree, ivFreeCheck, tvPremium, ivPremiumCheck in that order. The
      // first absent view stops the rest.
      id = R.id.tvFeature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.ivFreeCheck;
      ImageView ivFreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCheck == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.ivPremiumCheck;
      ImageView ivPremiumCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumCheck == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ItemProFeatureBinding((LinearLayout) rootView, tvFeature, tvFree, ivFreeCheck, tvPremium, ivPremiumCheck);
    }
    // For a missing ivFreeCheck, id is R.id.ivFreeCheck and the message ends in ":id/ivFreeCheck".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
