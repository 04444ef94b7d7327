/* Substituto (stand-in) local do Firebase Authentication: guarda as contas criadas durante o
 * processo, sem rede. A sessão muda na hora da chamada; as Tasks são concluídas na thread
 * principal e, em caso de falha, trazem uma Exception com mensagem. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike Firebase Authentication, accounts and passwords live only in this process's memory.
 * Failures are plain Exceptions carrying a message rather than FirebaseAuthException subclasses.
 * The current user changes synchronously inside the call, before the returned Task completes on
 * the main thread.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final Map<String, FirebaseUser> contas = new HashMap<>();  // por uid
    private final Map<String, String> senhas = new HashMap<>();        // uid -> senha
    private FirebaseUser atual;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return atual;
    }

    public synchronized String getUid() {
        return atual == null ? null : atual.getUid();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser conta = porEmail(email);
        if (conta == null) return concluir(null, "There is no account with this e-mail.");
        if (!senhas.get(conta.getUid()).equals(password)) return concluir(null, "The password is wrong.");
        atual = conta;
        return concluir(new AuthResult(conta), null);
    }

    /** Em caso de sucesso a nova conta já fica conectada. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No minimum password length is checked here, whereas Firebase rejects passwords shorter
        // than six characters.
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return concluir(null, "The e-mail and the password must not be empty.");
        }
        if (porEmail(email) != null) return concluir(null, "The e-mail address is already in use by another account.");
        atual = novaConta(email);
        senhas.put(atual.getUid(), password);
        return concluir(new AuthResult(atual), null);
    }

    /** Reaproveita a conta anônima já conectada; senão cria outra. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (atual == null || !atual.isAnonymous()) atual = novaConta(null);
        return concluir(new AuthResult(atual), null);
    }

    public synchronized void signOut() {
        atual = null;
    }

    /** Não envia nada: só confere se a conta existe. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (porEmail(email) == null) return concluir(null, "There is no account with this e-mail.");
        return concluir(null, null);
    }

    synchronized Task<Void> excluir(FirebaseUser conta) {
        if (contas.remove(conta.getUid()) == null) return concluir(null, "This user account no longer exists.");
        senhas.remove(conta.getUid());
        if (atual == conta) atual = null;
        return concluir(null, null);
    }

    private FirebaseUser novaConta(String email) {
        FirebaseUser conta = new FirebaseUser(this, UUID.randomUUID().toString(), email);
        contas.put(conta.getUid(), conta);
        return conta;
    }

    private FirebaseUser porEmail(String email) {
        for (FirebaseUser conta : contas.values()) {
            if (!conta.isAnonymous() && conta.getEmail().equalsIgnoreCase(email)) return conta;
        }
        return null;
    }

    private <T> Task<T> concluir(T resultado, String erro) {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        principal.post(() -> {
            if (erro == null) tcs.setResult(resultado);
            else tcs.setException(new Exception(erro));
        });
        return tcs.getTask();
    }
}
