/*
 * RecyclerView adapter that shows one image per Uri. It inflates photo_item for each row and loads
 * the Uri into its ImageView with setImageURI. It holds the caller's list itself, not a copy, so
 * getItemCount and binding follow that list. Edits to the list appear only after its owner calls a
 * notify method.
 */
package com.cybelio.calcfitlife2.view.fotos;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;

import java.util.List;

/**
 * Mostra cada foto da lista recebida. A lista é a mesma da galeria, que a preenche e notifica.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private final List<Uri> imageUris;

    public PhotoAdapter(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        holder.imageView.setImageURI(imageUris.get(position));
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
