package app.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * What the ROM allows for the status bar: the MIUI version (from its system property) and the
 * SDK levels that bring a translucent status bar (19), a status bar colour (21) and dark icons (23).
 */
public final class RomUtil {
  private static String miuiVersion;

  private RomUtil() {
  }

  private static String miuiVersion() {
    if (miuiVersion == null) {
      String value = "";
      try {
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        value = (String) get.invoke(null, "ro.miui.ui.version.name");
      } catch (Exception e) {
      }
      miuiVersion = value == null ? "" : value;
    }
    return miuiVersion;
  }

  public static boolean isMiui() {
    return !TextUtils.isEmpty(miuiVersion());
  }

  public static boolean isMiuiV6() {
    return "V6".equals(miuiVersion());
  }

  public static boolean isMiuiV7() {
    return "V7".equals(miuiVersion());
  }

  public static boolean isMiuiV8() {
    return "V8".equals(miuiVersion());
  }

  public static boolean isMiuiV9() {
    return "V9".equals(miuiVersion());
  }

  /** Dark icons need API 23, or MIUI's own flag. */
  public static boolean isDarkModeUnsupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui();
  }

  public static boolean isTransparentUnsupported() {
    return !supportsTranslucentStatus();
  }

  public static boolean checkImmersiveSupport() {
    return supportsTranslucentStatus();
  }

  public static boolean checkLayoutFlagsSupport() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  public static boolean supportsTranslucentStatus() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  public static boolean supportsStatusBarColor() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
