/*
 * Exposes the ten child views of the mk_holder_vaccine_home_item_edit layout, under a LinearLayout
 * root, as non-null final fields. Creation always runs inflate, then bind, then the private
 * constructor. bind checks each id in a fixed order, stops at the first one that is missing and
 * reports its resource name in a NullPointerException. The fields mix platform widgets with the
 * app's own VaccineTagTextView, VaccineSubNumberView and BAFTextView, so the layout must declare
 * those classes (or subclasses) for the typed lookups to hold.
 */
package com.lorretix.apps.mika.databinding;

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

import com.lorretix.apps.mika.page.vaccine.widget.VaccineSubNumberView;
import com.lorretix.apps.mika.page.vaccine.widget.VaccineTagTextView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkHolderVaccineHomeItemEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vaccineItemEditAddButton;

  @NonNull
  public final ProgressBar vaccineItemEditAddProgress;

  @NonNull
  public final ImageView vaccineItemEditAddedBig;

  /**
   * The view with this id must be a VaccineTagTextView or a subclass. Otherwise the generic
   * assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final VaccineTagTextView vaccineItemEditContent;

  @NonNull
  public final TextView vaccineItemEditCount;

  @NonNull
  public final TextView vaccineItemEditMoney;

  @NonNull
  public final TextView vaccineItemEditRecommendTv;

  /**
   * Same typing rule as the content view: the layout element must be a VaccineSubNumberView.
   */
  @NonNull
  public final VaccineSubNumberView vaccineItemEditSubNumber;

  @NonNull
  public final TextView vaccineItemEditTime;

  @NonNull
  public final BAFTextView vaccineItemEditTitle;

  /**
   * Private; it receives views that bind has already found, in the same order as the fields are
   * declared.
   */
  private MkHolderVaccineHomeItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vaccineItemEditAddButton,
      @NonNull ProgressBar vaccineItemEditAddProgress, @NonNull ImageView vaccineItemEditAddedBig,
      @NonNull VaccineTagTextView vaccineItemEditContent, @NonNull TextView vaccineItemEditCount,
      @NonNull TextView vaccineItemEditMoney, @NonNull TextView vaccineItemEditRecommendTv,
      @NonNull VaccineSubNumberView vaccineItemEditSubNumber, @NonNull TextView vaccineItemEditTime,
      @NonNull BAFTextView vaccineItemEditTitle) {
    this.rootView = rootView;
    this.vaccineItemEditAddButton = vaccineItemEditAddButton;
    this.vaccineItemEditAddProgress = vaccineItemEditAddProgress;
    this.vaccineItemEditAddedBig = vaccineItemEditAddedBig;
    this.vaccineItemEditContent = vaccineItemEditContent;
    this.vaccineItemEditCount = vaccineItemEditCount;
    this.vaccineItemEditMoney = vaccineItemEditMoney;
    this.vaccineItemEditRecommendTv = vaccineItemEditRecommendTv;
    this.vaccineItemEditSubNumber = vaccineItemEditSubNumber;
    this.vaccineItemEditTime = vaccineItemEditTime;
    this.vaccineItemEditTitle = vaccineItemEditTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHolderVaccineHomeItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams. Pass the row's container
    // through the three-argument overload when it matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHolderVaccineHomeItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the LinearLayout root itself is returned and can be
    // handed to bind.
    View root = inflater.inflate(R.layout.mk_holder_vaccine_home_item_edit, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHolderVaccineHomeItemEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // The lookups run in the order listed. If both vaccine_item_edit_count and
    // vaccine_item_edit_time are absent, the break at the count check leaves id equal to
    // vaccine_item_edit_count, so only that id is reported. The time lookup never runs.
    missingId: {
      id = R.id.vaccine_item_edit_add_button;
      TextView vaccineItemEditAddButton = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditAddButton == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_add_progress;
      // The ProgressBar is looked up like any other child; the break keeps id set to the progress
      // id if it is absent.
      ProgressBar vaccineItemEditAddProgress = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditAddProgress == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_added_big;
      ImageView vaccineItemEditAddedBig = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditAddedBig == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_content;
      VaccineTagTextView vaccineItemEditContent = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditContent == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_count;
      TextView vaccineItemEditCount = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditCount == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_money;
      TextView vaccineItemEditMoney = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditMoney == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_recommend_tv;
      TextView vaccineItemEditRecommendTv = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditRecommendTv == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_sub_number;
      VaccineSubNumberView vaccineItemEditSubNumber = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditSubNumber == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_time;
      TextView vaccineItemEditTime = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditTime == null) {
        break missingId;
      }

      id = R.id.vaccine_item_edit_title;
      BAFTextView vaccineItemEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (vaccineItemEditTitle == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayout. Any other root throws
      // ClassCastException after all ten lookups have passed.
      return new MkHolderVaccineHomeItemEditBinding((LinearLayout) rootView,
          vaccineItemEditAddButton, vaccineItemEditAddProgress, vaccineItemEditAddedBig,
          vaccineItemEditContent, vaccineItemEditCount, vaccineItemEditMoney,
          vaccineItemEditRecommendTv, vaccineItemEditSubNumber, vaccineItemEditTime,
          vaccineItemEditTitle);
    }
    // getResourceName gives package:type/entry, which names the first missing view in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
