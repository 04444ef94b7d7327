/* Substituto (stand-in) local do GoogleSignInClient do Google Sign-In: sem Play services não há
 * conta Google conectada, então signOut() só devolve uma Task já concluída. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        tcs.setResult(null);
        return tcs.getTask();
    }
}
