/*
 * Parses trimmed decimal text, with an optional leading plus sign, into an int. Null, empty,
 * whitespace-only, unparsable or out-of-range text yields the given default, or zero through
 * parseIntOrZero.
 */
package app.text2;

import android.text.TextUtils;

public abstract class IntParser {

  public static int parseIntOrZero(String s) {
    return parseIntOrDefault(s, 0);
  }

  public static int parseIntOrDefault(String s, int defaultValue) {
    if (TextUtils.isEmpty(s)) {
      return defaultValue;
    }
    String trimmed = s.trim(); // 先去除前后多余空格
    try {
      if (trimmed.startsWith("+")) {
        // 跳过"+"号
        return Integer.parseInt(trimmed.substring(1));
      } else {
        // 正常解析
        return Integer.parseInt(trimmed);
      }
    } catch (NumberFormatException e) {
      // 无法解析时返回默认值
      return defaultValue;
    }
  }
}
