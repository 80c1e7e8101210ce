// Stand-in for the obfuscated support-library alert dialog and its builder a_2, which the
// gallery's permission rationale uses. The activities are framework activities, so both hand on
// to android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
  private final AlertDialog dialog;

  c(final AlertDialog dialog) {
    this.dialog = dialog;
  }

  public void show() {
    dialog.show();
  }

  /** The dialog's builder. */
  public static class a_2 {
    private final AlertDialog.Builder builder;

    public a_2(final Context context) {
      builder = new AlertDialog.Builder(context);
    }

    /** Sets the message. */
    public a_2 b(final CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    /** Sets the listener of the positive button. */
    public a_2 a(final DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(android.R.string.ok, listener);
      return this;
    }

    /** Sets the listener of the negative button. */
    public a_2 b(final DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(android.R.string.cancel, listener);
      return this;
    }

    /** Makes the dialog. */
    public c a() {
      return new c(builder.create());
    }
  }
}
