/*
 * Holds direct references to the views of a floating audio widget whose layout is inflated
 * straight into a caller-supplied parent, so that parent serves as the root. inflate adds the
 * layout's views to the parent and then hands the parent to bind. bind looks up eleven child views
 * by id in a fixed order and builds the holder only when every one is found. The first missing id
 * stops the lookup and raises a NullPointerException that names that id.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.videoplayer.widget.BafAudioCircularProgressView;
import com.lorretix.videoplayer.widget.BafAudioWaveView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MkWidgetMikaFloatAudioBinding implements ViewBinding {
  /**
   * The root is a plain View rather than a layout type because it is whatever parent the layout
   * was merged into, not a view this layout created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout mikaFloatAudioBtnLayout;

  @NonNull
  public final ImageView mikaFloatAudioClose;

  @NonNull
  public final FrameLayout mikaFloatAudioCoverLayout;

  @NonNull
  public final ConstraintLayout mikaFloatAudioLayout;

  @NonNull
  public final SimpleDraweeView mikaFloatAudioMusicIcon;

  @NonNull
  public final TextView mikaFloatAudioMusicName;

  @NonNull
  public final BafAudioCircularProgressView mikaFloatAudioMusicProgress;

  @NonNull
  public final BafAudioWaveView mikaFloatAudioMusicWave;

  @NonNull
  public final ImageView mikaFloatAudioNextIcon;

  @NonNull
  public final ImageView mikaFloatAudioPrevIcon;

  @NonNull
  public final ImageView mikaFloatAudioToggle;

  private MkWidgetMikaFloatAudioBinding(@NonNull View rootView,
      @NonNull ConstraintLayout mikaFloatAudioBtnLayout, @NonNull ImageView mikaFloatAudioClose,
      @NonNull FrameLayout mikaFloatAudioCoverLayout, @NonNull ConstraintLayout mikaFloatAudioLayout,
      @NonNull SimpleDraweeView mikaFloatAudioMusicIcon, @NonNull TextView mikaFloatAudioMusicName,
      @NonNull BafAudioCircularProgressView mikaFloatAudioMusicProgress,
      @NonNull BafAudioWaveView mikaFloatAudioMusicWave, @NonNull ImageView mikaFloatAudioNextIcon,
      @NonNull ImageView mikaFloatAudioPrevIcon, @NonNull ImageView mikaFloatAudioToggle) {
    this.rootView = rootView;
    this.mikaFloatAudioBtnLayout = mikaFloatAudioBtnLayout;
    this.mikaFloatAudioClose = mikaFloatAudioClose;
    this.mikaFloatAudioCoverLayout = mikaFloatAudioCoverLayout;
    this.mikaFloatAudioLayout = mikaFloatAudioLayout;
    this.mikaFloatAudioMusicIcon = mikaFloatAudioMusicIcon;
    this.mikaFloatAudioMusicName = mikaFloatAudioMusicName;
    this.mikaFloatAudioMusicProgress = mikaFloatAudioMusicProgress;
    this.mikaFloatAudioMusicWave = mikaFloatAudioMusicWave;
    this.mikaFloatAudioNextIcon = mikaFloatAudioNextIcon;
    this.mikaFloatAudioPrevIcon = mikaFloatAudioPrevIcon;
    this.mikaFloatAudioToggle = mikaFloatAudioToggle;
  }

  /**
   * Returns the view given to bind, which after inflate is the caller's parent rather than a view
   * owned by this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout has no root of its own to return; the explicit check
   * turns a null parent into a NullPointerException with the message "parent" before the inflater
   * is used.
   */
  @NonNull
  public static MkWidgetMikaFloatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the return value is not
    // needed: bind searches parent directly.
    inflater.inflate(R.layout.mk_widget_mika_float_audio, parent);
    // Binding parent works because the lookup searches beneath it; binding any other view would
    // miss the newly added children.
    return bind(parent);
  }

  /**
   * Each lookup assigns id before searching, so on any break id still holds the id that failed.
   * Views are searched only beneath rootView, so the root itself never matches.
   */
  @NonNull
  public static MkWidgetMikaFloatAudioBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces nested ifs: any null lookup breaks out to the throw at the end,
    // and only the path where all eleven views are found reaches the return.
    missingId: {
      id = R.id.mika_float_audio_btn_layout;
      ConstraintLayout mikaFloatAudioBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioBtnLayout == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_close;
      ImageView mikaFloatAudioClose = ViewBindings.findChildViewById(rootView, id);
      // Example: with the close view absent from the layout, the button-layout lookup above
      // succeeds and this check breaks with id still set to the close id. The nine later lookups
      // never run, and the exception text ends with the close view's resource name.
      if (mikaFloatAudioClose == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_cover_layout;
      FrameLayout mikaFloatAudioCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioCoverLayout == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_layout;
      ConstraintLayout mikaFloatAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioLayout == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_music_icon;
      SimpleDraweeView mikaFloatAudioMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioMusicIcon == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_music_name;
      TextView mikaFloatAudioMusicName = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioMusicName == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_music_progress;
      BafAudioCircularProgressView mikaFloatAudioMusicProgress = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioMusicProgress == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_music_wave;
      BafAudioWaveView mikaFloatAudioMusicWave = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioMusicWave == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_next_icon;
      ImageView mikaFloatAudioNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioNextIcon == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_prev_icon;
      ImageView mikaFloatAudioPrevIcon = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioPrevIcon == null) {
        break missingId;
      }

      id = R.id.mika_float_audio_toggle;
      ImageView mikaFloatAudioToggle = ViewBindings.findChildViewById(rootView, id);
      if (mikaFloatAudioToggle == null) {
        break missingId;
      }

      // The root is passed through without a cast, so bind accepts any view type as long as all
      // eleven children exist beneath it.
      return new MkWidgetMikaFloatAudioBinding(rootView, mikaFloatAudioBtnLayout, mikaFloatAudioClose,
          mikaFloatAudioCoverLayout, mikaFloatAudioLayout, mikaFloatAudioMusicIcon,
          mikaFloatAudioMusicName, mikaFloatAudioMusicProgress, mikaFloatAudioMusicWave,
          mikaFloatAudioNextIcon, mikaFloatAudioPrevIcon, mikaFloatAudioToggle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // this line is reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
