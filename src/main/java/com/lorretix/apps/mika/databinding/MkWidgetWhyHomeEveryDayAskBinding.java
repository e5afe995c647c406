/*
 * Gives typed access to seven required views of an inflated layout, each found by id beneath a
 * root view. inflate adds the layout's views straight into the caller's parent and then binds
 * against that parent, so the parent itself becomes the binding's root. bind looks the views up in
 * a fixed order and builds the binding only if every one is found; otherwise it throws, naming the
 * first id it missed.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

public final class MkWidgetWhyHomeEveryDayAskBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. When the binding comes from inflate, this is the caller's
   * parent rather than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView everyDayAskArrowIv;

  @NonNull
  public final BAFTextView everyDayAskContentTv;

  @NonNull
  public final BAFTextView everyDayAskCountTv;

  @NonNull
  public final BAFTextView everyDayAskGoStudyTv;

  @NonNull
  public final ImageView everyDayAskMedalIv;

  @NonNull
  public final ImageView everyDayAskQuoteIv;

  @NonNull
  public final ImageView everyDayAskTagIv;

  private MkWidgetWhyHomeEveryDayAskBinding(@NonNull View rootView,
      @NonNull ImageView everyDayAskArrowIv, @NonNull BAFTextView everyDayAskContentTv,
      @NonNull BAFTextView everyDayAskCountTv, @NonNull BAFTextView everyDayAskGoStudyTv,
      @NonNull ImageView everyDayAskMedalIv, @NonNull ImageView everyDayAskQuoteIv,
      @NonNull ImageView everyDayAskTagIv) {
    this.rootView = rootView;
    this.everyDayAskArrowIv = everyDayAskArrowIv;
    this.everyDayAskContentTv = everyDayAskContentTv;
    this.everyDayAskCountTv = everyDayAskCountTv;
    this.everyDayAskGoStudyTv = everyDayAskGoStudyTv;
    this.everyDayAskMedalIv = everyDayAskMedalIv;
    this.everyDayAskQuoteIv = everyDayAskQuoteIv;
    this.everyDayAskTagIv = everyDayAskTagIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetWhyHomeEveryDayAskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails here with the message "parent" before any inflation is
    // done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null,
    // so its return value is not needed.
    inflater.inflate(R.layout.mk_widget_why_home_every_day_ask, parent);
    // Binding against parent searches the added views along with anything parent already held, so
    // an earlier child with one of these ids may be the one found.
    return bind(parent);
  }

  @NonNull
  public static MkWidgetWhyHomeEveryDayAskBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw with id left at the failed lookup. For
    // example, if every_day_ask_count_tv is missing, the first two views are found, id stays
    // R.id.every_day_ask_count_tv, and the message names that id.
    missingId: {
      id = R.id.every_day_ask_arrow_iv;
      ImageView everyDayAskArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskArrowIv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_content_tv;
      BAFTextView everyDayAskContentTv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskContentTv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_count_tv;
      BAFTextView everyDayAskCountTv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskCountTv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_go_study_tv;
      BAFTextView everyDayAskGoStudyTv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskGoStudyTv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_medal_iv;
      ImageView everyDayAskMedalIv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskMedalIv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_quote_iv;
      ImageView everyDayAskQuoteIv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskQuoteIv == null) {
        break missingId;
      }

      id = R.id.every_day_ask_tag_iv;
      ImageView everyDayAskTagIv = ViewBindings.findChildViewById(rootView, id);
      if (everyDayAskTagIv == null) {
        break missingId;
      }

      return new MkWidgetWhyHomeEveryDayAskBinding(rootView, everyDayAskArrowIv,
          everyDayAskContentTv, everyDayAskCountTv, everyDayAskGoStudyTv, everyDayAskMedalIv,
          everyDayAskQuoteIv, everyDayAskTagIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
