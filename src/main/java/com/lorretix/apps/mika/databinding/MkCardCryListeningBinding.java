/*
 * Binds a second merged card into a parent the caller supplies, and that parent serves as the
 * root. inflate adds the card's children directly to the parent and then calls bind on it. bind
 * resolves a text view, a loading image and a constraint Group in a fixed order, and throws a
 * NullPointerException naming the first ID it cannot find. Once it returns, all three fields are
 * non-null.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import androidx.constraintlayout.widget.Group;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * Binding for the mk_card_cry_listening card, a merge layout inflated into the cry page: the parent is its root.
 */
public final class MkCardCryListeningBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BAFTextView mkCryTranslatorBtn;

  @NonNull
  public final SimpleDraweeView mkCryTranslatorLoading;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the Group references,
   * so those views can be shown or hidden together through this field.
   */
  @NonNull
  public final Group mkGroupListening;

  private MkCardCryListeningBinding(@NonNull View rootView, @NonNull BAFTextView mkCryTranslatorBtn, @NonNull SimpleDraweeView mkCryTranslatorLoading, @NonNull Group mkGroupListening) {
    this.rootView = rootView;
    this.mkCryTranslatorBtn = mkCryTranslatorBtn;
    this.mkCryTranslatorLoading = mkCryTranslatorLoading;
    this.mkGroupListening = mkGroupListening;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkCardCryListeningBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With parent as the root, the card's views are added to parent itself, and bind then searches
    // the whole parent rather than a separate subtree.
    inflater.inflate(R.layout.mk_card_cry_listening, parent);
    return bind(parent);
  }

  @NonNull
  public static MkCardCryListeningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mk_cry_translator_btn;
      BAFTextView mkCryTranslatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (mkCryTranslatorBtn == null) {
        break missingId;
      }

      id = R.id.mk_cry_translator_loading;
      SimpleDraweeView mkCryTranslatorLoading = ViewBindings.findChildViewById(rootView, id);
      if (mkCryTranslatorLoading == null) {
        break missingId;
      }

      id = R.id.mk_group_listening;
      Group mkGroupListening = ViewBindings.findChildViewById(rootView, id);
      if (mkGroupListening == null) {
        break missingId;
      }

      return new MkCardCryListeningBinding(rootView, mkCryTranslatorBtn, mkCryTranslatorLoading, mkGroupListening);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
