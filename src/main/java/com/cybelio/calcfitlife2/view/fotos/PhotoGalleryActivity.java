/*
 * Shows the signed-in user's uploaded photos in a vertical list, reading the Firebase Storage
 * folders written by AddPhotosActivity. The Uri list is shared with PhotoAdapter. onResume empties
 * it and calls loadPhotos, which lists users/<uid>, then each subfolder, then requests each file's
 * download URL and appends it as it arrives. The empty-state image or the list is shown depending
 * on whether any subfolder exists, and the floating button opens AddPhotosActivity.
 */
package com.cybelio.calcfitlife2.view.fotos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private FirebaseStorage storage;
    private FirebaseAuth auth;
    private StorageReference storageReference;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Uri> imageUris;
    private FloatingActionButton addPhotosFab;
    private ImageView semImagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        storage = FirebaseStorage.getInstance();
        auth = FirebaseAuth.getInstance();
        storageReference = storage.getReference();

        recyclerView = findViewById(R.id.recyclerView);
        addPhotosFab = findViewById(R.id.addPhotosFab);
        semImagem = findViewById(R.id.sem_imagem);

        imageUris = new ArrayList<>();
        photoAdapter = new PhotoAdapter(imageUris);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(photoAdapter);

        // The gallery is listed in onResume, so new uploads appear when this screen comes back.
        addPhotosFab.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddPhotosActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lista de novo a cada volta à tela, sem repetir as fotos já listadas
        imageUris.clear();
        // Notifying right after clearing stops the RecyclerView from still drawing rows for items
        // that are gone while the new listing is pending.
        photoAdapter.notifyDataSetChanged();
        loadPhotos();
    }

    private void loadPhotos() {
        FirebaseUser user = auth.getCurrentUser();
        // With no signed-in user the list stays empty and the visibility set by the layout is left
        // as is.
        if (user != null) {
            String uid = user.getUid();
            // Only subfolders of this path are read: files placed directly in users/<uid>, or
            // deeper than one folder, are never listed.
            StorageReference userPhotosRef = storageReference.child("users/" + uid);

            // Listar todos os arquivos no diretório do usuário
            userPhotosRef.listAll().addOnSuccessListener(listResult -> {
                for (StorageReference folder : listResult.getPrefixes()) {
                    // Para cada pasta
                    folder.listAll().addOnSuccessListener(innerList -> {
                        for (StorageReference item : innerList.getItems()) {
                            // Para cada arquivo
                            item.getDownloadUrl().addOnSuccessListener(uri -> {
                                // Items are added in the order their URL requests complete, not in
                                // folder or file order, and each arrival refreshes the whole list.
                                imageUris.add(uri);
                                Log.d("PhotoGallery", "Imagem carregada: " + uri.toString());
                                photoAdapter.notifyDataSetChanged();
                                showPhotosUI();
                            }).addOnFailureListener(e -> {
                                Log.e("PhotoGallery", "Erro ao carregar imagem: " + e.getMessage());
                            });
                        }
                    });
                }
                // The links above arrive later, so the folders tell whether there are photos
                if (listResult.getPrefixes().isEmpty()) {
                    showAddPhotosUI(); // Exibe a tela para adicionar fotos
                } else {
                    showPhotosUI(); // Exibe o RecyclerView
                }
            }).addOnFailureListener(e -> {
                Log.e("PhotoGallery", "Erro ao carregar fotos: " + e.getMessage());
            });
        }
    }

    /**
     * Hides the empty-state image; the add button stays, so more photos can be added.
     */
    private void showPhotosUI() {
        semImagem.setVisibility(View.GONE);
        addPhotosFab.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the user has no photo folders: the empty-state image replaces the list, and the
     * add button stays available.
     */
    private void showAddPhotosUI() {
        semImagem.setVisibility(View.VISIBLE);
        addPhotosFab.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
