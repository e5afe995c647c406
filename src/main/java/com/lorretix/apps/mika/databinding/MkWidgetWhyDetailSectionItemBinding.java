/*
 * Exposes the single text view of a FrameLayout-rooted detail section item layout. inflate creates
 * the root, attaches it only on request, and passes it to bind. bind requires why_detail_content
 * beneath the root and otherwise throws a NullPointerException naming that id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkWidgetWhyDetailSectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView whyDetailContent;

  private MkWidgetWhyDetailSectionItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView whyDetailContent) {
    this.rootView = rootView;
    this.whyDetailContent = whyDetailContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkWidgetWhyDetailSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkWidgetWhyDetailSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the view returned is the layout's FrameLayout, not the parent.
    View root = inflater.inflate(R.layout.mk_widget_why_detail_section_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkWidgetWhyDetailSectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.why_detail_content;
      TextView whyDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (whyDetailContent == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a wrong root type surfaces as a ClassCastException
      // only once the text view has been found.
      return new MkWidgetWhyDetailSectionItemBinding((FrameLayout) rootView, whyDetailContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
