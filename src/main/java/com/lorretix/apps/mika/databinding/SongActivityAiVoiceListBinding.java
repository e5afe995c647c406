/*
 * Gives typed access to seven required views of a ConstraintLayout-rooted layout. Callers either
 * call inflate, which creates the layout detached, adds it to parent on request and binds it, or
 * call bind directly on a root they already have. bind looks up each view by id in declaration
 * order and casts the root only after all are found; otherwise it throws a NullPointerException
 * naming the first id it could not find. The fields are final, so a binding keeps the views found
 * when it was made.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.page.ai.widget.AIOpenNotifyView;
import com.lorretix.apps.mika.widget.MikaActionBar;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.base.view.BizStatusBar;
import com.lorretix.business.base.view.BizTipView2;

public final class SongActivityAiVoiceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null by construction: the private constructor is reached only from bind, after every
   * lookup has returned a view.
   */
  @NonNull
  public final MikaActionBar songAiActionBar;

  /**
   * The two BAFTextView fields share a type, so they are matched to the layout only through their
   * distinct ids in bind.
   */
  @NonNull
  public final BAFTextView songAiBtnBottomCreate;

  @NonNull
  public final BAFTextView songAiBtnBottomHome;

  @NonNull
  public final AIOpenNotifyView songAiNotify;

  @NonNull
  public final BizStatusBar songAiStatusBar;

  @NonNull
  public final BizTipView2 songAiTipView;

  @NonNull
  public final RecyclerBaseView songAiVoiceList;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private SongActivityAiVoiceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaActionBar songAiActionBar, @NonNull BAFTextView songAiBtnBottomCreate,
      @NonNull BAFTextView songAiBtnBottomHome, @NonNull AIOpenNotifyView songAiNotify,
      @NonNull BizStatusBar songAiStatusBar, @NonNull BizTipView2 songAiTipView,
      @NonNull RecyclerBaseView songAiVoiceList) {
    this.rootView = rootView;
    this.songAiActionBar = songAiActionBar;
    this.songAiBtnBottomCreate = songAiBtnBottomCreate;
    this.songAiBtnBottomHome = songAiBtnBottomHome;
    this.songAiNotify = songAiNotify;
    this.songAiStatusBar = songAiStatusBar;
    this.songAiTipView = songAiTipView;
    this.songAiVoiceList = songAiVoiceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongActivityAiVoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the returned root is detached and has no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongActivityAiVoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only informs the root's layout params. attachToParent true needs a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.song_activity_ai_voice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongActivityAiVoiceListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A miss breaks to the throw with id unchanged since its lookup. If song_ai_notify is absent,
    // the first three views are found and the message names R.id.song_ai_notify.
    missingId: {
      id = R.id.song_ai_action_bar;
      MikaActionBar songAiActionBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiActionBar == null) {
        break missingId;
      }

      id = R.id.song_ai_btn_bottom_create;
      BAFTextView songAiBtnBottomCreate = ViewBindings.findChildViewById(rootView, id);
      if (songAiBtnBottomCreate == null) {
        break missingId;
      }

      id = R.id.song_ai_btn_bottom_home;
      BAFTextView songAiBtnBottomHome = ViewBindings.findChildViewById(rootView, id);
      if (songAiBtnBottomHome == null) {
        break missingId;
      }

      id = R.id.song_ai_notify;
      AIOpenNotifyView songAiNotify = ViewBindings.findChildViewById(rootView, id);
      if (songAiNotify == null) {
        break missingId;
      }

      id = R.id.song_ai_status_bar;
      BizStatusBar songAiStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (songAiStatusBar == null) {
        break missingId;
      }

      id = R.id.song_ai_tip_view;
      BizTipView2 songAiTipView = ViewBindings.findChildViewById(rootView, id);
      if (songAiTipView == null) {
        break missingId;
      }

      id = R.id.song_ai_voice_list;
      RecyclerBaseView songAiVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (songAiVoiceList == null) {
        break missingId;
      }

      return new SongActivityAiVoiceListBinding((ConstraintLayout) rootView, songAiActionBar,
          songAiBtnBottomCreate, songAiBtnBottomHome, songAiNotify, songAiStatusBar, songAiTipView,
          songAiVoiceList);
    }
    // getResourceName returns the id in package:type/entry form, so the crash message shows the
    // layout id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
