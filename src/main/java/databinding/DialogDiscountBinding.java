/*
 * Connects the inflated dialog_discount view tree to typed fields. bind fetches each required
 * child by id in a fixed order and throws with the name of the first one that is absent. Otherwise
 * it hands all of them, with the root, to the private constructor. Both inflate overloads end in
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanbenix.billing.view.CountdownTimerView;

import com.lanbenix.billing.R;

/**
 * Binds dialog_discount, the seasonal discount dialog.
 */
public final class DialogDiscountBinding implements ViewBinding {
  /**
   * This is the layout root. bind casts it, so dialog_discount must have a ConstraintLayout at its
   * top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's descendants, so it is a different view from rootView.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgOff;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvDescription;

  /**
   * A view with this id but of another class fails with ClassCastException in bind, at its lookup.
   */
  @NonNull
  public final CountdownTimerView timerView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvFooter;

  /**
   * An ImageView, not a Button; taps are taken through View listeners.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * Private, so instances come only from bind, which supplies every view non-null.
   */
  private DialogDiscountBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContent, @NonNull ImageView imgBackground, @NonNull ImageView imgOff, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvPrice, @NonNull TextView tvDescription, @NonNull CountdownTimerView timerView, @NonNull Button btnBuy, @NonNull TextView tvNote, @NonNull TextView tvPolicy, @NonNull TextView tvFooter, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imgBackground = imgBackground;
    this.imgOff = imgOff;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvPrice = tvPrice;
    this.tvDescription = tvDescription;
    this.timerView = timerView;
    this.btnBuy = btnBuy;
    this.tvNote = tvNote;
    this.tvPolicy = tvPolicy;
    this.tvFooter = tvFooter;
    this.btnClose = btnClose;
  }

  /**
   * Returns the root passed to bind; all bound views sit below it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the tree is returned detached and the root's layout_ attributes are not
   * resolved.
   */
  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view. Attaching is done afterwards by addView, which needs a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw below reports the failing one.
    int id;
    // Every failed check breaks out of this block to the throw. The block's last statement
    // returns, so a successful bind never reaches the throw.
    missingId: {
      // Checked first; if clContent is absent, no other lookup runs and the message names
      // clContent.
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.imgOff;
      ImageView imgOff = ViewBindings.findChildViewById(rootView, id);
      if (imgOff == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.timerView;
      CountdownTimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      // Checked last, so reaching this point means the twelve views before it were all found.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new DialogDiscountBinding((ConstraintLayout) rootView, clContent, imgBackground, imgOff, tvTitle, tvSubtitle, tvPrice, tvDescription, timerView, btnBuy, tvNote, tvPolicy, tvFooter, btnClose);
    }
    // getResourceName returns package:type/entry, for example a name ending in ":id/tvPrice" when
    // tvPrice is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
