/* Substituto (stand-in) local do FirebaseUser do Firebase Authentication: uma conta guardada pelo
 * FirebaseAuth local (e-mail e senha, ou anônima, sem e-mail: getEmail() dá "", como no cliente Android). */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** Apaga a conta e a desconecta; de novo, falha com "... no longer exists." */
    public Task<Void> delete() {
        return auth.excluir(this);
    }
}
