/* Substituto (stand-in) local da StorageReference do Firebase Storage: um caminho ("a/b/c.jpg")
 * dentro da pasta do FirebaseStorage local. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String caminho;   // "" = raiz

    StorageReference(FirebaseStorage storage, String caminho) {
        this.storage = storage;
        this.caminho = caminho;
    }

    public StorageReference child(String path) {
        StringBuilder novo = new StringBuilder(caminho);
        for (String parte : path.split("/")) {
            if (parte.isEmpty()) continue;
            if (novo.length() > 0) novo.append('/');
            novo.append(parte);
        }
        return new StorageReference(storage, novo.toString());
    }

    /** Copia o arquivo de um Uri file: para este caminho; o resultado é esta referência. */
    public Task<StorageReference> putFile(Uri uri) {
        File origem = uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null
                ? new File(uri.getPath()) : null;
        if (origem == null || !origem.isFile() || !origem.canRead() || caminho.isEmpty()) {
            return storage.concluir(null, new IOException("Cannot read the file to upload: " + uri));
        }
        File destino = storage.arquivo(caminho);
        try {
            Files.createDirectories(destino.getParentFile().toPath());
            Files.copy(origem.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return storage.concluir(null, e);
        }
        return storage.concluir(this, null);
    }

    /** Subpastas em getPrefixes() e arquivos em getItems(), por nome; pasta ausente = listas vazias. */
    public Task<ListResult> listAll() {
        List<StorageReference> pastas = new ArrayList<>();
        List<StorageReference> arquivos = new ArrayList<>();
        File[] filhos = storage.arquivo(caminho).listFiles();
        if (filhos != null) {
            Arrays.sort(filhos);
            for (File f : filhos) (f.isDirectory() ? pastas : arquivos).add(child(f.getName()));
        }
        return storage.concluir(new ListResult(pastas, arquivos), null);
    }

    /** Uri file: da cópia guardada; falha se o arquivo não existe. */
    public Task<Uri> getDownloadUrl() {
        File f = storage.arquivo(caminho);
        if (!f.isFile()) return storage.concluir(null, new IOException("No object exists at this location: " + caminho));
        return storage.concluir(Uri.fromFile(f), null);
    }
}
