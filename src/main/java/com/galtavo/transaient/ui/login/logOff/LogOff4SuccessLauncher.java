/*
 * Opens the success screen, passing the account identifier and account type as Intent extras after
 * checking that all three arguments are non-null.
 */
package com.galtavo.transaient.ui.login.logOff;

import android.content.Context;
import android.content.Intent;

public final class LogOff4SuccessLauncher {

    public static void launch(Context context, String identifier, String accountType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(identifier, "identifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountType, "accountType");
        Intent intent = new Intent(context, LogOff4SuccessFragment.class);
        // The receiving screen must read these exact extra keys, "data" and "accountType", so
        // renaming either key here breaks it.
        intent.putExtra("data", identifier);
        intent.putExtra("accountType", accountType);
        context.startActivity(intent);
    }
}
