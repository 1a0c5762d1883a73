/*
 * Inverts a "#RRGGBB" color by subtracting its value from 0xFFFFFF; on any parse error the stack
 * trace is printed and null is returned.
 */
package com.eltemex.util;

public class ColorUtil {
  /**
   * Rgb颜色值求反 A = (r0:g0:b0) 例如(255:210:0)
   * @param color 形式为:"#...."
   */
  public static String getDeColor(String color) {
    String ref = null;
    try {
      int c = Integer.parseInt(color.substring(1), 16);
      // For example #FFD200 gives 0x002DFF, which is padded to "#002dff".
      c = (int) Math.pow(2, 24) - 1 - c;
      String hex = Integer.toString(c, 16);
      // 补足六位十六进制数
      while (hex.length() < 6) {
        hex = "0" + hex;
      }
      ref = new StringBuffer("#").append(hex).toString();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ref;
  }

}
