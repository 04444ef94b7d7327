/*
 * Exercises the progress-photo flow and GerenciadorRecompensas under Robolectric with native
 * graphics. The photo test signs in and opens PhotoGalleryActivity from the navigation. It then
 * calls enviarPelaGaleria to pick and upload images through AddPhotosActivity, lists the user's
 * folders in Firebase Storage, and counts the gallery items through fotosNaGaleria. The reward
 * tests build the manager on the app context and add points or claim daily rewards. They fake
 * earlier days by writing the "recompensas_pref" SharedPreferences directly.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.model.GerenciadorRecompensas;
import com.cybelio.calcfitlife2.view.fotos.AddPhotosActivity;
import com.cybelio.calcfitlife2.view.fotos.PhotoGalleryActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Fotos de acompanhamento e o gerenciador de recompensas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotosERecompensasTest {

    @Before
    public void setUp() throws Exception {
        App.zerarServicos();
    }

    /** Pelo botão da galeria, escolhe uma foto em cada uma das primeiras vagas, envia e volta. */
    private static void enviarPelaGaleria(ActivityController<PhotoGalleryActivity> galeria, int fotos) throws Exception {
        // The floating button starts AddPhotosActivity, and the gallery is then paused and
        // stopped. After the upload it is restarted and resumed, as when a user comes back to it.
        App.clicar(galeria.get(), R.id.addPhotosFab);
        AddPhotosActivity envio = App.seguir(galeria.get(), AddPhotosActivity.class);
        galeria.pause().stop();
        // Slots are filled in this order, so fotos must be between 0 and 4; a larger value
        // overruns vagas.
        int[] vagas = {R.id.imagePerfil, R.id.imageLateralDireita, R.id.imageLateralEsquerda, R.id.imageCostas};
        for (int i = 0; i < fotos; i++) {
            // A real 4x4 PNG on disk, so the file URI handed back as the picker result points to a
            // readable image.
            File imagem = File.createTempFile("foto", ".png");
            imagem.deleteOnExit();
            try (FileOutputStream saida = new FileOutputStream(imagem)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
            App.clicar(envio, vagas[i]);
            ShadowActivity.IntentForResult pedido = shadowOf(envio).getNextStartedActivityForResult();
            assertEquals(i + 1, pedido.requestCode);
            assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.getAction());
            assertEquals("image/*", pedido.intent.getType());
            shadowOf(envio).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagem)));
        }
        App.clicar(envio, R.id.uploadButton);
        assertEquals("Arquivo enviado com sucesso!", App.ultimoToast());
        envio.finish();
        galeria.restart().resume();
        App.ocioso();
    }

    /**
     * Fails rather than returning 0 on an empty gallery, because the empty-state view must be GONE
     * and the add button VISIBLE before the adapter count is read.
     */
    private static int fotosNaGaleria(ActivityController<PhotoGalleryActivity> galeria) {
        assertEquals(View.GONE, galeria.get().findViewById(R.id.sem_imagem).getVisibility());
        assertEquals(View.VISIBLE, galeria.get().findViewById(R.id.addPhotosFab).getVisibility());
        return ((RecyclerView) galeria.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void fotosEscolhidasSaoEnviadasEListadasNaGaleria() throws Exception {
        MainActivity main = App.entrarComConta("lia@exemplo.com", "senha123");
        App.navegar(main, R.id.nav_user);
        ActivityController<PhotoGalleryActivity> galeria = App.seguirControlada(main, PhotoGalleryActivity.class);
        assertEquals(View.VISIBLE, galeria.get().findViewById(R.id.sem_imagem).getVisibility());
        assertEquals(View.VISIBLE, galeria.get().findViewById(R.id.addPhotosFab).getVisibility());

        enviarPelaGaleria(galeria, 4);
        // Guardadas em users/<uid>/<data e hora>/
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // listAll on users/<uid> returns subfolders as prefixes; one upload of four photos must
        // create exactly one folder.
        ListResult pastas = App.resultado(FirebaseStorage.getInstance().getReference().child("users/" + uid).listAll());
        assertEquals(1, pastas.getPrefixes().size());
        List<String> nomes = new ArrayList<>();
        // Each file's name is taken from the last path segment of its download URL, and each slot
        // maps to a fixed name such as perfil.jpg.
        for (StorageReference foto : App.resultado(pastas.getPrefixes().get(0).listAll()).getItems()) {
            nomes.add(App.resultado(foto.getDownloadUrl()).getLastPathSegment());
        }
        assertTrue(nomes.containsAll(List.of("perfil.jpg", "lateral_direita.jpg", "lateral_esquerda.jpg", "costas.jpg")));
        assertEquals(4, fotosNaGaleria(galeria));

        // A pasta de cada envio tem data e hora em segundos
        Thread.sleep(1100);
        // The second upload lands in its own folder, so a gallery total of 7 = 4 + 3 shows photos
        // from both folders are listed.
        enviarPelaGaleria(galeria, 3);
        assertEquals(7, fotosNaGaleria(galeria));
    }

    @Test
    public void pontosSobemDeNivelEDesbloqueiamTemasEAvatares() {
        GerenciadorRecompensas recompensas = new GerenciadorRecompensas(App.contexto());
        // Points count within the current level. 99 points leave level 1, and the 100th resets
        // points to 0 and gives level 2 with themes. 100 more give level 3 with avatars.
        for (int i = 0; i < 99; i++) {
            recompensas.adicionarPonto();
        }
        assertEquals(99, recompensas.getPontos());
        assertEquals(1, recompensas.getNivel());
        assertFalse(recompensas.isTemasDesbloqueados());

        recompensas.adicionarPonto();
        assertEquals(0, recompensas.getPontos());
        assertEquals(2, recompensas.getNivel());
        assertTrue(recompensas.isTemasDesbloqueados());
        assertFalse(recompensas.isAvataresDesbloqueados());

        for (int i = 0; i < 100; i++) {
            recompensas.adicionarPonto();
        }
        assertEquals(3, recompensas.getNivel());
        assertTrue(recompensas.isAvataresDesbloqueados());
    }

    /**
     * Today minus dias as dd-MM-yyyy in the default locale; diasAtras(1) is yesterday in the
     * pattern stored under "ultima_data_recompensa".
     */
    private static String diasAtras(int dias) {
        Calendar data = Calendar.getInstance();
        data.add(Calendar.DAY_OF_YEAR, -dias);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(data.getTime());
    }

    @Test
    public void recompensaDiariaSegueASequenciaDeDias() {
        GerenciadorRecompensas recompensas = new GerenciadorRecompensas(App.contexto());
        SharedPreferences prefs = App.contexto().getSharedPreferences("recompensas_pref", Context.MODE_PRIVATE);

        recompensas.recompensaDiaria();
        recompensas.recompensaDiaria(); // uma vez por dia
        assertEquals(10, recompensas.getPontos());

        // Ontem foi o 2º dia seguido: hoje é o 3º, 30 pontos
        prefs.edit().putString("ultima_data_recompensa", diasAtras(1)).putInt("dias_consecutivos", 2).apply();
        // With a streak of 2 ending yesterday, this claim is day 3 and pays 30, so 10 + 30 = 40.
        recompensas.recompensaDiaria();
        assertEquals(40, recompensas.getPontos());

        // Do 7º dia em diante, 50 pontos
        prefs.edit().putString("ultima_data_recompensa", diasAtras(1)).putInt("dias_consecutivos", 6).apply();
        // A streak of 6 ending yesterday makes today day 7, worth 50: 40 + 50 = 90, and the stored
        // streak becomes 7.
        recompensas.recompensaDiaria();
        assertEquals(90, recompensas.getPontos());
        assertEquals(7, prefs.getInt("dias_consecutivos", 0));

        // Um dia sem recompensa recomeça a sequência
        prefs.edit().putString("ultima_data_recompensa", diasAtras(2)).apply();
        // A last reward two days ago breaks the streak, so it restarts at 1 and pays 10: 90 + 10 =
        // 100, which triggers the level-up checked below.
        recompensas.recompensaDiaria();
        assertEquals(1, prefs.getInt("dias_consecutivos", 0));
        // Aos 100 pontos, sobe de nível e desbloqueia os temas, como com adicionarPonto
        assertEquals(0, recompensas.getPontos());
        assertEquals(2, recompensas.getNivel());
        assertTrue(recompensas.isTemasDesbloqueados());
    }
}
