/* Substituto (stand-in) local do Firebase Storage: guarda os arquivos numa pasta temporária própria
 * (Files.createTempDirectory, uma por instância). A cópia é feita na hora; as Tasks são
 * concluídas na thread principal. */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final File pasta;

    private FirebaseStorage() {
        try {
            pasta = Files.createTempDirectory("firebase-storage-").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File arquivo(String caminho) {
        return caminho.isEmpty() ? pasta : new File(pasta, caminho);
    }

    <T> Task<T> concluir(T resultado, Exception erro) {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        principal.post(() -> {
            if (erro == null) tcs.setResult(resultado);
            else tcs.setException(erro);
        });
        return tcs.getTask();
    }
}
