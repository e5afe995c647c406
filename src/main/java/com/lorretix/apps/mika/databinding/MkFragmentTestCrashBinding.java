/*
 * Gives typed references to the ten buttons of the mk_fragment_test_crash layout, whose root must
 * be a LinearLayout. Both inflate methods end in bind, which looks up each button by id in a fixed
 * order and passes them to the private constructor. At the first button it cannot find, bind
 * throws. So a returned binding always has all ten fields set.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkFragmentTestCrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button anr;

  @NonNull
  public final Button block;

  @NonNull
  public final Button javaCrash1;

  @NonNull
  public final Button javaCrash2;

  @NonNull
  public final Button nativeCrash;

  @NonNull
  public final Button net1;

  @NonNull
  public final Button net2;

  @NonNull
  public final Button oom1;

  @NonNull
  public final Button oom2;

  @NonNull
  public final Button oom3;

  /**
   * Only bind calls this, after checking every button against null; the values are stored as
   * given.
   */
  private MkFragmentTestCrashBinding(@NonNull LinearLayout rootView, @NonNull Button anr,
      @NonNull Button block, @NonNull Button javaCrash1, @NonNull Button javaCrash2,
      @NonNull Button nativeCrash, @NonNull Button net1, @NonNull Button net2, @NonNull Button oom1,
      @NonNull Button oom2, @NonNull Button oom3) {
    this.rootView = rootView;
    this.anr = anr;
    this.block = block;
    this.javaCrash1 = javaCrash1;
    this.javaCrash2 = javaCrash2;
    this.nativeCrash = nativeCrash;
    this.net1 = net1;
    this.net2 = net2;
    this.oom1 = oom1;
    this.oom2 = oom2;
    this.oom3 = oom3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentTestCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentTestCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout's view; a true
    // attachToParent is then handled by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_test_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentTestCrashBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, break skips the return and reaches the throw below, with id still set
    // to the button that was missing.
    missingId: {
      // Order decides what gets reported: if anr and oom3 were both absent, the message names only
      // anr, because the search stops there.
      id = R.id.anr;
      Button anr = ViewBindings.findChildViewById(rootView, id);
      if (anr == null) {
        break missingId;
      }

      id = R.id.block;
      Button block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.java_crash1;
      Button javaCrash1 = ViewBindings.findChildViewById(rootView, id);
      if (javaCrash1 == null) {
        break missingId;
      }

      id = R.id.java_crash2;
      Button javaCrash2 = ViewBindings.findChildViewById(rootView, id);
      if (javaCrash2 == null) {
        break missingId;
      }

      id = R.id.native_crash;
      Button nativeCrash = ViewBindings.findChildViewById(rootView, id);
      if (nativeCrash == null) {
        break missingId;
      }

      id = R.id.net1;
      Button net1 = ViewBindings.findChildViewById(rootView, id);
      if (net1 == null) {
        break missingId;
      }

      id = R.id.net2;
      Button net2 = ViewBindings.findChildViewById(rootView, id);
      if (net2 == null) {
        break missingId;
      }

      id = R.id.oom1;
      Button oom1 = ViewBindings.findChildViewById(rootView, id);
      if (oom1 == null) {
        break missingId;
      }

      id = R.id.oom2;
      Button oom2 = ViewBindings.findChildViewById(rootView, id);
      if (oom2 == null) {
        break missingId;
      }

      id = R.id.oom3;
      Button oom3 = ViewBindings.findChildViewById(rootView, id);
      if (oom3 == null) {
        break missingId;
      }

      // Runs only when all ten buttons were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new MkFragmentTestCrashBinding((LinearLayout) rootView, anr, block, javaCrash1,
          javaCrash2, nativeCrash, net1, net2, oom1, oom2, oom3);
    }
    // getResourceName maps the failing id to a readable name for the message; it is reached only
    // from a break inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
