/* Substituto (stand-in) local do GoogleSignIn do Google Sign-In: entrega um cliente local, já
 * que o Play services não existe aqui. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
