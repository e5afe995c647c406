/*
 * Switches status bar icons to dark and back, and lays windows out under a transparent or coloured
 * status bar. setDarkStatusBar tries the MIUI extra flag, then the Meizu layout field, then the
 * standard light-status-bar visibility flag, and records the first path taken in the shared
 * statusBarMode. Later calls to setDarkStatusBar and reapplyDarkMode reuse that mode without
 * probing again. setupStatusBar sets up the window first and applies dark icons after, because
 * setupWindowStatusBar replaces the whole system UI visibility value.
 */
package app.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorretix.hook.privacy.category.CategoryMethodInvoker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class StatusBarTint {
  private static int statusBarMode = 0; // 0=unknown, 1=miui, 2=meizu, 3=system ui flags

  /**
   * Dark uses LIGHT_STATUS_BAR, which gives dark icons, and light falls back to LAYOUT_STABLE; the
   * fullscreen and immersive bits already on the decor view are carried over so they are not lost.
   * It returns true in every case.
   */
  private static boolean setDarkStatusBarFlags(Window window, boolean dark) {
    int uiFlags = buildUiFlags(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.getDecorView().setSystemUiVisibility(uiFlags);
    if (RomUtil.isMiui()) {
      setMiuiDarkIcon(window, dark);
    }
    return true;
  }

  public static boolean setMeizuDarkIcon(Window window, boolean dark) {
    if (window != null) {
      // The standard flags are applied before the reflective attempt, so they stay set even when
      // this method returns false.
      setDarkStatusBarFlags(window, dark);
      try {
        WindowManager.LayoutParams params = window.getAttributes();
        Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field field2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        field.setAccessible(true);
        field2.setAccessible(true);
        int darkFlag = field.getInt(null);
        int meizuFlags = field2.getInt(params);
        // Sets or clears only the dark bit: with darkFlag 0x200 and meizuFlags 0x1, dark gives
        // 0x201 and light gives 0x1 again.
        field2.setInt(params, dark ? (darkFlag | meizuFlags) : (meizuFlags & (~darkFlag)));
        window.setAttributes(params);
        return true;
      } catch (Exception e) {
      }
    }
    return false;
  }

  public static boolean setMiuiDarkIcon(Window window, boolean dark) {
    boolean result = false;
    if (window != null) {
      Class<?> clazz = window.getClass();
      try {
        Class<?> clazz2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        int darkModeFlag = clazz2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz2);
        // setExtraFlags takes a value and a mask; dark passes the flag in both, while light passes
        // 0 under the same mask to clear only that bit.
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        if (dark) {
          CategoryMethodInvoker.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);
        } else {
          CategoryMethodInvoker.invoke(extraFlagField, window, 0, darkModeFlag);
        }
        result = true;
      } catch (Exception e) {
      }
    }
    return result;
  }

  /**
   * Each check copies a bit from the current visibility only when it is already on, so the base
   * flag plus preserved bits form the result.
   */
  private static int buildUiFlags(Window window, int baseFlags) {
    int flags = baseFlags;
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    return flags;
  }

  private static boolean needsCustomDark() {
    RomUtil.isMiui();
    return RomUtil.isMiuiV6() || RomUtil.isMiuiV7() || RomUtil.isMiuiV8() || RomUtil.isMiuiV9();
  }

  /**
   * All bits of flag must be set in the decor view's current visibility for it to be added.
   */
  public static int addFlagIfSet(Window window, int flags, int flag) {
    return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? (flags | flag) : flags;
  }

  /**
   * Resets the icons to light using whichever path statusBarMode recorded; while the mode is still
   * 0, nothing is changed and true is returned.
   */
  public static boolean reapplyDarkMode(Activity activity) {
    if (activity == null) {
      return false;
    }
    if (statusBarMode == 0) {
      return true;
    }
    if (statusBarMode == 1) {
      return setMiuiDarkIcon(activity.getWindow(), false);
    }
    if (statusBarMode == 2) {
      return setMeizuDarkIcon(activity.getWindow(), false);
    }
    if (statusBarMode == 3) {
      return setDarkStatusBarFlags(activity.getWindow(), false);
    }
    return true;
  }

  /**
   * Probing order matters: MIUI only for the versions needsCustomDark accepts, then Meizu, then
   * the standard flags, which always succeed and set mode 3.
   */
  public static boolean setDarkStatusBar(Activity activity) {
    if (activity == null) {
      return false;
    }
    if (RomUtil.isDarkModeUnsupported()) {
      return false;
    }
    if (statusBarMode != 0) {
      return applyByMode(activity, statusBarMode);
    }
    if (needsCustomDark() && setMiuiDarkIcon(activity.getWindow(), true)) {
      statusBarMode = 1;
      return true;
    }
    if (setMeizuDarkIcon(activity.getWindow(), true)) {
      statusBarMode = 2;
      return true;
    }
    setDarkStatusBarFlags(activity.getWindow(), true);
    statusBarMode = 3;
    return true;
  }

  private static boolean applyByMode(Activity activity, int mode) {
    if (mode == 1) {
      return setMiuiDarkIcon(activity.getWindow(), true);
    }
    if (mode == 2) {
      return setMeizuDarkIcon(activity.getWindow(), true);
    }
    if (mode == 3) {
      return setDarkStatusBarFlags(activity.getWindow(), true);
    }
    return false;
  }

  public static boolean isStatusBarSupported() {
    // False when transparency is unsupported; otherwise the inverse of the dark-mode check.
    return RomUtil.isTransparentUnsupported() ? false : !RomUtil.isDarkModeUnsupported();
  }

  private static boolean canApplyImmersive() {
    RomUtil.checkImmersiveSupport();
    return true;
  }

  public static void setupStatusBar(Activity activity) {
    setupWindow(activity.getWindow());
    setDarkStatusBar(activity);
  }

  public static void setupWindow(Window window) {
    setupWindowStatusBar(window, 0);
  }

  /**
   * Either lays content under the status bar and gives it a colour, or falls back to the
   * translucent-status flag. A transparent colour 0 is used when isStatusBarSupported is true,
   * otherwise statusBarColor; setupWindow passes 0, so both cases give colour 0 there.
   */
  public static void setupWindowStatusBar(Window window, int statusBarColor) {
    if (!canApplyImmersive()) {
      return;
    }
    if (!RomUtil.supportsTranslucentStatus() || RomUtil.supportsStatusBarColor()) {
      RomUtil.checkLayoutFlagsSupport();
      // This replaces any earlier visibility flags, including a light-status-bar flag, which is
      // why dark icons must be applied afterwards.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      if (isStatusBarSupported()) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
      }
    } else {
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }
}
