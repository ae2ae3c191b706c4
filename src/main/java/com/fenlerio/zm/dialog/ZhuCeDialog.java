/*
 * A plain Dialog subclass whose three constructors hand their arguments straight to the matching
 * Dialog constructors, adding no fields or behavior of its own.
 */
package com.fenlerio.zm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ZhuCeDialog extends Dialog {
    public ZhuCeDialog(Context context) {
        super(context);
    }

    public ZhuCeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ZhuCeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
