/*
 * Lets the user pick up to four cropped, size-limited images through the ImagePicker library and
 * uploads the chosen ones to Firebase Storage under the signed-in user's folder. Each select
 * handler starts the picker with its own request code from 1 to 4. onActivityResult uses that code
 * to store the returned Uri in the matching field and to preview it in the matching ImageView.
 * uploadPhotos then sends every filled slot as a fixed file name inside one timestamped folder,
 * and each upload reports its outcome with toasts.
 */
package com.cybelio.calcfitlife2.view.fotos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.calcfitlife2.R;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddPhotosActivity extends AppCompatActivity {

    /**
     * Preview views paired one-to-one with the Uri fields below, in the same order as request
     * codes 1 to 4.
     */
    private ImageView imagePerfil, imageLateralDireita, imageLateralEsquerda, imageCostas;
    /**
     * Each Uri stays null until a pick for its slot succeeds, and uploadPhotos skips the null
     * ones, so a partial set of photos can be sent.
     */
    private Uri uriPerfil, uriLateralDireita, uriLateralEsquerda, uriCostas;
    private FirebaseStorage storage;
    private FirebaseAuth auth;
    private StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        auth = FirebaseAuth.getInstance();

        imagePerfil = findViewById(R.id.imagePerfil);
        imageLateralDireita = findViewById(R.id.imageLateralDireita);
        imageLateralEsquerda = findViewById(R.id.imageLateralEsquerda);
        imageCostas = findViewById(R.id.imageCostas);
    }

    public void selectProfileImage(View view) {
        pickImage(1);
    }

    public void selectRightSideImage(View view) {
        pickImage(2);
    }

    public void selectLeftSideImage(View view) {
        pickImage(3);
    }

    public void selectBackImage(View view) {
        pickImage(4);
    }

    /**
     * The request code travels through the picker and comes back to onActivityResult, which is how
     * the result finds its slot; width and height are capped at 1080 and the output is compressed
     * with a limit of 1024.
     */
    private void pickImage(int requestCode) {
        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the slot's earlier Uri and preview untouched, and a
        // code outside 1 to 4 matches no case and is ignored.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            switch (requestCode) {
                case 1:
                    uriPerfil = uri;
                    imagePerfil.setImageURI(uri);
                    break;
                case 2:
                    uriLateralDireita = uri;
                    imageLateralDireita.setImageURI(uri);
                    break;
                case 3:
                    uriLateralEsquerda = uri;
                    imageLateralEsquerda.setImageURI(uri);
                    break;
                case 4:
                    uriCostas = uri;
                    imageCostas.setImageURI(uri);
                    break;
            }
        }
    }

    public void uploadPhotos(View view) {
        FirebaseUser user = auth.getCurrentUser();
        // Without a signed-in user, nothing is uploaded and no message is shown.
        if (user != null) {
            String uid = user.getUid();
            // The timestamp has one-second resolution, so each press normally gets a new folder,
            // and two presses in the same second share one folder and its file names.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
            // The layout users/<uid>/<timestamp>/<name>.jpg is the two-level structure that
            // PhotoGalleryActivity lists.
            StorageReference userStorageRef = storageReference.child("users/" + uid + "/" + dateTime);

            if (uriPerfil != null) uploadToFirebase(userStorageRef.child("perfil.jpg"), uriPerfil);
            if (uriLateralDireita != null) uploadToFirebase(userStorageRef.child("lateral_direita.jpg"), uriLateralDireita);
            if (uriLateralEsquerda != null) uploadToFirebase(userStorageRef.child("lateral_esquerda.jpg"), uriLateralEsquerda);
            if (uriCostas != null) uploadToFirebase(userStorageRef.child("costas.jpg"), uriCostas);
        }
    }

    /**
     * Each call starts its own asynchronous upload. The success or failure listener fires together
     * with the complete listener, so each finished upload shows two toasts.
     */
    private void uploadToFirebase(StorageReference fileRef, Uri uri) {
        fileRef.putFile(uri)
                .addOnSuccessListener(taskSnapshot -> Toast.makeText(this, "Upload concluído!", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> Toast.makeText(this, "Falha no upload: " + e.getMessage(), Toast.LENGTH_SHORT).show())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(this, "Arquivo enviado com sucesso!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Erro durante o upload", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
