/* Substituto (stand-in) local das GoogleSignInOptions do Google Sign-In (o Play services não
 * existe aqui): só guarda se o e-mail foi pedido. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean pedeEmail;

    private GoogleSignInOptions(boolean pedeEmail) {
        this.pedeEmail = pedeEmail;
    }

    public static final class Builder {
        private boolean pedeEmail;

        public Builder(GoogleSignInOptions base) {
            pedeEmail = base.pedeEmail;
        }

        public Builder requestEmail() {
            pedeEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(pedeEmail);
        }
    }
}
