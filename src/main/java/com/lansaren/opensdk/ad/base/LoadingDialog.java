/*
 * A dialog with the loadDialog style and the dialog_loading layout; setOwnerActivity ties it to
 * the activity it was created for.
 */
package com.lansaren.opensdk.ad.base;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shown while a requested ad is still loading. Owned by the activity it is shown on.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.loadDialog);
        setContentView(R.layout.dialog_loading);
        setOwnerActivity(activity);
    }
}
