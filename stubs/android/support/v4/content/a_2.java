// Stand-in for an obfuscated support-library name that the gallery calls: the permission check,
// handed on to the real support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public final class a_2 {
  private a_2() {
  }

  public static int checkSelfPermission(final Context context, final String permission) {
    return ContextCompat.checkSelfPermission(context, permission);
  }
}
