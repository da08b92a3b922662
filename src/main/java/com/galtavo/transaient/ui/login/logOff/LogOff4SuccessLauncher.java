package com.galtavo.transaient.ui.login.logOff;

import android.content.Context;
import android.content.Intent;

public final class LogOff4SuccessLauncher {

    /**
     * The identifier goes under the "data" key and the type under "accountType". The receiving
     * screen must read those same keys.
     */
    public static void launch(Context context, String identifier, String accountType) {
        io.reactivex.disposables.c.j(context, "context");
        io.reactivex.disposables.c.j(identifier, "identifier");
        io.reactivex.disposables.c.j(accountType, "accountType");
        Intent intent = new Intent(context, LogOff4SuccessFragment.class);
        intent.putExtra("data", identifier);
        intent.putExtra("accountType", accountType);
        context.startActivity(intent);
    }
}
