/*
 * Connects the inflated new_yearly_purchase view tree to typed fields. bind looks up 25 required
 * views by id in a fixed order and throws with the resource name of the first one absent.
 * Otherwise it wraps the included loading overlay in a LayoutLoadingBinding and passes everything,
 * root first, to the private constructor. Both inflate overloads end in bind, so a layout lacking
 * any of these ids fails at inflation time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.lanbenix.billing.R;

/**
 * Binds new_yearly_purchase, the paywall with plan switches.
 */
public final class NewYearlyPurchaseBinding implements ViewBinding {
  /**
   * bind casts the root only at its final step, so a root that is not a ConstraintLayout fails
   * after all lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout glSurfaceView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final TextView tvBannerTitle;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * A TextView, not a Button; click handling goes through View listeners.
   */
  @NonNull
  public final TextView btnBack;

  /**
   * Bound without an adapter or layout manager; this class sets neither.
   */
  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final LinearLayout clBannerPurchase;

  /**
   * Bound as a LottieAnimationView; a view of another class under this id fails the generic cast
   * at its lookup in bind.
   */
  @NonNull
  public final LottieAnimationView ivBadge;

  /**
   * Typed as a RadioButton, unlike swEnableFreeTrial, which is a SwitchCompat; both share
   * CompoundButton's checked-state methods.
   */
  @NonNull
  public final RadioButton swYearly;

  @NonNull
  public final TextView tvPriceYearly;

  @NonNull
  public final TextView tvGuideYearly;

  @NonNull
  public final TextView tvSub2Yearly;

  @NonNull
  public final RadioButton swWeekly;

  @NonNull
  public final TextView tvWeeklyPrice;

  @NonNull
  public final TextView tvTrialDays;

  @NonNull
  public final TextView tvThen;

  @NonNull
  public final TextView tvGuideWeekly;

  @NonNull
  public final TextView tvSub2Weekly;

  /**
   * The only SwitchCompat here; swYearly and swWeekly are RadioButtons.
   */
  @NonNull
  public final SwitchCompat swEnableFreeTrial;

  @NonNull
  public final TextView tvMessageTrial;

  /**
   * A plain View type, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final LinearLayout scrollView;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final TextView tvLegal;

  /**
   * Holds the overlay's binding. Its FrameLayout is llLoading.getRoot(), and it has no child
   * fields.
   */
  @NonNull
  public final LayoutLoadingBinding llLoading;

  /**
   * Private and called only from bind, with arguments in the same order as the fields.
   */
  private NewYearlyPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout glSurfaceView, @NonNull ImageView ivBanner, @NonNull TextView tvBannerTitle, @NonNull FrameLayout bottomBar, @NonNull TextView btnBack, @NonNull RecyclerView rvProducts, @NonNull LinearLayout clBannerPurchase, @NonNull LottieAnimationView ivBadge, @NonNull RadioButton swYearly, @NonNull TextView tvPriceYearly, @NonNull TextView tvGuideYearly, @NonNull TextView tvSub2Yearly, @NonNull RadioButton swWeekly, @NonNull TextView tvWeeklyPrice, @NonNull TextView tvTrialDays, @NonNull TextView tvThen, @NonNull TextView tvGuideWeekly, @NonNull TextView tvSub2Weekly, @NonNull SwitchCompat swEnableFreeTrial, @NonNull TextView tvMessageTrial, @NonNull View view, @NonNull LinearLayout scrollView, @NonNull Button btnPurchase, @NonNull TextView tvLegal, @NonNull LayoutLoadingBinding llLoading) {
    this.rootView = rootView;
    this.glSurfaceView = glSurfaceView;
    this.ivBanner = ivBanner;
    this.tvBannerTitle = tvBannerTitle;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.rvProducts = rvProducts;
    this.clBannerPurchase = clBannerPurchase;
    this.ivBadge = ivBadge;
    this.swYearly = swYearly;
    this.tvPriceYearly = tvPriceYearly;
    this.tvGuideYearly = tvGuideYearly;
    this.tvSub2Yearly = tvSub2Yearly;
    this.swWeekly = swWeekly;
    this.tvWeeklyPrice = tvWeeklyPrice;
    this.tvTrialDays = tvTrialDays;
    this.tvThen = tvThen;
    this.tvGuideWeekly = tvGuideWeekly;
    this.tvSub2Weekly = tvSub2Weekly;
    this.swEnableFreeTrial = swEnableFreeTrial;
    this.tvMessageTrial = tvMessageTrial;
    this.view = view;
    this.scrollView = scrollView;
    this.btnPurchase = btnPurchase;
    this.tvLegal = tvLegal;
    this.llLoading = llLoading;
  }

  /**
   * Returns the root given to bind; the views in the fields are its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes are not applied and the tree is returned
   * detached.
   */
  @NonNull
  public static NewYearlyPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params to the inflater. Attaching is done afterwards
   * by addView and needs a non-null parent.
   */
  @NonNull
  public static NewYearlyPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_yearly_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of new_yearly_purchase. The lookups search its descendants, not
   * rootView itself.
   */
  @NonNull
  public static NewYearlyPurchaseBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it identifies the missing view.
    int id;
    // Failed lookups break to the throw after the block. A full pass returns from inside the
    // block, so the throw runs only on failure.
    missingId: {
      // Order matters only for the error: the first absent id in this sequence is reported. For
      // example, if ivBanner and tvThen are both absent, only ivBanner is named.
      id = R.id.glSurfaceView;
      FrameLayout glSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.tvBannerTitle;
      TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTitle == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.clBannerPurchase;
      LinearLayout clBannerPurchase = ViewBindings.findChildViewById(rootView, id);
      if (clBannerPurchase == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      LottieAnimationView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.swYearly;
      RadioButton swYearly = ViewBindings.findChildViewById(rootView, id);
      if (swYearly == null) {
        break missingId;
      }

      id = R.id.tvPriceYearly;
      TextView tvPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearly == null) {
        break missingId;
      }

      id = R.id.tvGuideYearly;
      TextView tvGuideYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideYearly == null) {
        break missingId;
      }

      id = R.id.tvSub2Yearly;
      TextView tvSub2Yearly = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2Yearly == null) {
        break missingId;
      }

      id = R.id.swWeekly;
      RadioButton swWeekly = ViewBindings.findChildViewById(rootView, id);
      if (swWeekly == null) {
        break missingId;
      }

      id = R.id.tvWeeklyPrice;
      TextView tvWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyPrice == null) {
        break missingId;
      }

      // tvTrialDays and tvThen are bound here but have no field in ActivityYearlyPurchaseBinding.
      id = R.id.tvTrialDays;
      TextView tvTrialDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDays == null) {
        break missingId;
      }

      id = R.id.tvThen;
      TextView tvThen = ViewBindings.findChildViewById(rootView, id);
      if (tvThen == null) {
        break missingId;
      }

      id = R.id.tvGuideWeekly;
      TextView tvGuideWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideWeekly == null) {
        break missingId;
      }

      id = R.id.tvSub2Weekly;
      TextView tvSub2Weekly = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2Weekly == null) {
        break missingId;
      }

      id = R.id.swEnableFreeTrial;
      SwitchCompat swEnableFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (swEnableFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvMessageTrial;
      TextView tvMessageTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTrial == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.scrollView;
      LinearLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.tvLegal;
      TextView tvLegal = ViewBindings.findChildViewById(rootView, id);
      if (tvLegal == null) {
        break missingId;
      }

      // The included overlay is fetched as a plain View; its class is checked only in the next
      // step.
      id = R.id.llLoading;
      View llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }
      // The nested bind casts to FrameLayout, so an overlay with another root type throws
      // ClassCastException here.
      LayoutLoadingBinding binding_llLoading = LayoutLoadingBinding.bind(llLoading);

      // The root cast happens here, after all 25 views were found.
      return new NewYearlyPurchaseBinding((ConstraintLayout) rootView, glSurfaceView, ivBanner, tvBannerTitle, bottomBar, btnBack, rvProducts, clBannerPurchase, ivBadge, swYearly, tvPriceYearly, tvGuideYearly, tvSub2Yearly, swWeekly, tvWeeklyPrice, tvTrialDays, tvThen, tvGuideWeekly, tvSub2Weekly, swEnableFreeTrial, tvMessageTrial, view, scrollView, btnPurchase, tvLegal, binding_llLoading);
    }
    // getResourceName yields package:type/entry, so a missing tvWeeklyPrice gives a message ending
    // in ":id/tvWeeklyPrice".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing one of the required ids is signalled by a NullPointerException, not by an
    // inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
