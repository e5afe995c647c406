/*
 * Gives typed references to the views of the mk_fragment_test layout, so callers need no id
 * lookups of their own. Both inflate methods end in bind, and a caller holding an already inflated
 * tree can call bind directly. bind finds each required child by id and passes them all to the
 * private constructor. Every field is final and set once. A missing child makes bind throw rather
 * than return a partly filled binding, so each public field can be treated as non-null.
 */
package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;

public final class MkFragmentTestBinding implements ViewBinding {
  /**
   * Private root of the bound tree, exposed through getRoot; bind fills it by casting the view it
   * was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linWebviewDebug;

  @NonNull
  public final Button onConfigCenter;

  @NonNull
  public final Button onConfigSave;

  @NonNull
  public final Button onMockCrash;

  @NonNull
  public final Button onMockRestart;

  @NonNull
  public final Button onMockSystem;

  @NonNull
  public final Button onNlpRecord;

  @NonNull
  public final Button onTestSpeech;

  @NonNull
  public final Button onVoiceprintTest;

  @NonNull
  public final TextView openWebviewDebug;

  @NonNull
  public final RadioGroup sdkDebug;

  @NonNull
  public final RadioButton sdkDebugNo;

  @NonNull
  public final RadioButton sdkDebugYes;

  @NonNull
  public final TextView textLaunchH5;

  @NonNull
  public final EditText txtH5Url;

  @NonNull
  public final RadioGroup webDebug;

  @NonNull
  public final RadioButton webDebugNo;

  @NonNull
  public final RadioButton webDebugYes;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself stores them without any check.
   */
  private MkFragmentTestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linWebviewDebug,
      @NonNull Button onConfigCenter, @NonNull Button onConfigSave, @NonNull Button onMockCrash,
      @NonNull Button onMockRestart, @NonNull Button onMockSystem, @NonNull Button onNlpRecord,
      @NonNull Button onTestSpeech, @NonNull Button onVoiceprintTest,
      @NonNull TextView openWebviewDebug, @NonNull RadioGroup sdkDebug,
      @NonNull RadioButton sdkDebugNo, @NonNull RadioButton sdkDebugYes,
      @NonNull TextView textLaunchH5, @NonNull EditText txtH5Url, @NonNull RadioGroup webDebug,
      @NonNull RadioButton webDebugNo, @NonNull RadioButton webDebugYes) {
    this.rootView = rootView;
    this.linWebviewDebug = linWebviewDebug;
    this.onConfigCenter = onConfigCenter;
    this.onConfigSave = onConfigSave;
    this.onMockCrash = onMockCrash;
    this.onMockRestart = onMockRestart;
    this.onMockSystem = onMockSystem;
    this.onNlpRecord = onNlpRecord;
    this.onTestSpeech = onTestSpeech;
    this.onVoiceprintTest = onVoiceprintTest;
    this.openWebviewDebug = openWebviewDebug;
    this.sdkDebug = sdkDebug;
    this.sdkDebugNo = sdkDebugNo;
    this.sdkDebugYes = sdkDebugYes;
    this.textLaunchH5 = textLaunchH5;
    this.txtH5Url = txtH5Url;
    this.webDebug = webDebug;
    this.webDebugNo = webDebugNo;
    this.webDebugYes = webDebugYes;
  }

  /**
   * Returns the view that bind received: with attachToParent true this is the inflated layout's
   * own root, not the parent it was added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes get no parent to build layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent only
    // supplies layout params, and addView below does the attaching. With true, inflate would
    // return the parent, and bind would then receive the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.mk_fragment_test, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentTestBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a failed lookup breaks out of the block, id still
    // holds the view that was not found.
    int id;
    // Labeled block: every break lands just after it, on the error path, and success returns from
    // inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; if both lin_webview_debug and
      // txt_h5_url were absent, only lin_webview_debug would be named.
      id = R.id.lin_webview_debug;
      // The generic lookup is assigned to the declared type, so a view with this id but of another
      // class fails with ClassCastException here, not with the missing-view error.
      LinearLayout linWebviewDebug = ViewBindings.findChildViewById(rootView, id);
      if (linWebviewDebug == null) {
        break missingId;
      }

      id = R.id.onConfigCenter;
      Button onConfigCenter = ViewBindings.findChildViewById(rootView, id);
      if (onConfigCenter == null) {
        break missingId;
      }

      id = R.id.onConfigSave;
      Button onConfigSave = ViewBindings.findChildViewById(rootView, id);
      if (onConfigSave == null) {
        break missingId;
      }

      id = R.id.onMockCrash;
      Button onMockCrash = ViewBindings.findChildViewById(rootView, id);
      if (onMockCrash == null) {
        break missingId;
      }

      id = R.id.onMockRestart;
      Button onMockRestart = ViewBindings.findChildViewById(rootView, id);
      if (onMockRestart == null) {
        break missingId;
      }

      id = R.id.onMockSystem;
      Button onMockSystem = ViewBindings.findChildViewById(rootView, id);
      if (onMockSystem == null) {
        break missingId;
      }

      id = R.id.onNlpRecord;
      Button onNlpRecord = ViewBindings.findChildViewById(rootView, id);
      if (onNlpRecord == null) {
        break missingId;
      }

      id = R.id.onTestSpeech;
      Button onTestSpeech = ViewBindings.findChildViewById(rootView, id);
      if (onTestSpeech == null) {
        break missingId;
      }

      id = R.id.onVoiceprintTest;
      Button onVoiceprintTest = ViewBindings.findChildViewById(rootView, id);
      if (onVoiceprintTest == null) {
        break missingId;
      }

      id = R.id.open_webview_debug;
      TextView openWebviewDebug = ViewBindings.findChildViewById(rootView, id);
      if (openWebviewDebug == null) {
        break missingId;
      }

      id = R.id.sdk_debug;
      RadioGroup sdkDebug = ViewBindings.findChildViewById(rootView, id);
      if (sdkDebug == null) {
        break missingId;
      }

      id = R.id.sdk_debug_no;
      RadioButton sdkDebugNo = ViewBindings.findChildViewById(rootView, id);
      if (sdkDebugNo == null) {
        break missingId;
      }

      id = R.id.sdk_debug_yes;
      RadioButton sdkDebugYes = ViewBindings.findChildViewById(rootView, id);
      if (sdkDebugYes == null) {
        break missingId;
      }

      id = R.id.text_launch_h5;
      TextView textLaunchH5 = ViewBindings.findChildViewById(rootView, id);
      if (textLaunchH5 == null) {
        break missingId;
      }

      id = R.id.txt_h5_url;
      EditText txtH5Url = ViewBindings.findChildViewById(rootView, id);
      if (txtH5Url == null) {
        break missingId;
      }

      id = R.id.web_debug;
      RadioGroup webDebug = ViewBindings.findChildViewById(rootView, id);
      if (webDebug == null) {
        break missingId;
      }

      id = R.id.web_debug_no;
      RadioButton webDebugNo = ViewBindings.findChildViewById(rootView, id);
      if (webDebugNo == null) {
        break missingId;
      }

      id = R.id.web_debug_yes;
      RadioButton webDebugYes = ViewBindings.findChildViewById(rootView, id);
      if (webDebugYes == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the cast throws
      // ClassCastException if the root view is not a LinearLayout.
      return new MkFragmentTestBinding((LinearLayout) rootView, linWebviewDebug, onConfigCenter,
          onConfigSave, onMockCrash, onMockRestart, onMockSystem, onNlpRecord, onTestSpeech,
          onVoiceprintTest, openWebviewDebug, sdkDebug, sdkDebugNo, sdkDebugYes, textLaunchH5,
          txtH5Url, webDebug, webDebugNo, webDebugYes);
    }
    // Turns the numeric id into its full resource name, so the message names the view instead of
    // giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of building a binding with a null field, which keeps the non-null promise
    // that every public field makes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
