package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.ComprasRegistradas;
import com.cybelio.calcfitlife2.controller.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Apoio dos testes: abre o app pelo launcher do manifesto, segue as telas que ele abre e zera os
 * substitutos de stubs/ entre um teste e outro.
 */
public final class App {

    private App() {
    }

    public static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Os substitutos guardam o estado no campo estático "instance"; nulo, começam do zero. */
    public static void zerarServicos() throws Exception {
        for (Class<?> servico : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class, FirebaseStorage.class, ComprasRegistradas.class}) {
            java.lang.reflect.Field campo = servico.getDeclaredField("instance");
            campo.setAccessible(true);
            campo.set(null, null);
        }
    }

    /** Inicia a atividade de launcher do manifesto, como o sistema faria. */
    public static Activity iniciar() {
        Intent launcher = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        assertNotNull(launcher);
        return abrir(launcher);
    }

    public static <T extends Activity> T abrir(Intent intent) {
        return App.<T>controlar(intent).get();
    }

    /** Como abrir, mas devolve o controlador, que leva a tela pelo ciclo de vida (pausa, volta, recriação). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> controlar(Intent intent) {
        try {
            Class<T> tipo = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controlador = Robolectric.buildActivity(tipo, intent).setup();
            ocioso();
            return controlador;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Abre a próxima tela que a atividade iniciou, conferindo a classe. */
    public static <T extends Activity> T seguir(Activity origem, Class<T> tipo) {
        return seguirControlada(origem, tipo).get();
    }

    /** Como seguir, mas devolve o controlador da tela aberta. */
    public static <T extends Activity> ActivityController<T> seguirControlada(Activity origem, Class<T> tipo) {
        Intent proxima = shadowOf(origem).getNextStartedActivity();
        assertNotNull("nenhuma tela aberta por " + origem.getClass().getSimpleName(), proxima);
        assertEquals(tipo.getName(), proxima.getComponent().getClassName());
        return controlar(proxima);
    }

    /** Cria a conta pela tela de login e segue para a calculadora. */
    public static MainActivity entrarComConta(String email, String senha) {
        Activity login = iniciar();
        digitar(login, R.id.emailEditText, email);
        digitar(login, R.id.passwordEditText, senha);
        clicar(login, R.id.createAccountTextView);
        return seguir(login, MainActivity.class);
    }

    public static MainActivity entrarAnonimo() {
        Activity login = iniciar();
        clicar(login, R.id.anonymousSignInButton);
        return seguir(login, MainActivity.class);
    }

    public static void navegar(MainActivity main, int itemId) {
        NavigationView menu = main.findViewById(R.id.nav_view);
        menu.getMenu().performIdentifierAction(itemId, 0);
        ocioso();
    }

    /** Lê um valor do banco (substituto) como o app lê: um evento único no caminho. */
    public static Object lerBanco(String caminho) {
        Object[] valor = {null};
        FirebaseDatabase.getInstance().getReference().child(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ocioso();
        return valor[0];
    }

    /** Resultado de uma Task dos substitutos, que termina na thread principal. */
    public static <T> T resultado(Task<T> tarefa) {
        ocioso();
        return tarefa.getResult();
    }

    /** users/<e-mail com ',' no lugar de '.'>/<uid>, onde o app guarda os dados do usuário. */
    public static String caminhoUsuario() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return "users/" + user.getEmail().replace(".", ",") + "/" + user.getUid();
    }

    public static void digitar(Activity atividade, int id, String texto) {
        ((EditText) atividade.findViewById(id)).setText(texto);
    }

    public static void digitarNo(View raiz, int id, String texto) {
        ((EditText) raiz.findViewById(id)).setText(texto);
    }

    public static void clicar(Activity atividade, int id) {
        clicar(atividade.findViewById(id));
    }

    public static void clicar(View view) {
        view.performClick();
        ocioso();
    }

    public static String texto(Activity atividade, int id) {
        return ((TextView) atividade.findViewById(id)).getText().toString();
    }

    public static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Executa o que já foi postado na thread principal. */
    public static void ocioso() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void esperar(Duration tempo) {
        shadowOf(Looper.getMainLooper()).idleFor(tempo);
    }

    /** Mede e posiciona a lista para que as linhas do adapter existam como views. */
    public static List<View> linhas(RecyclerView lista) {
        return linhas(lista, 4000);
    }

    /** Como linhas, numa tela com a altura dada: só as linhas que cabem nela existem como views. */
    public static List<View> linhas(RecyclerView lista, int altura) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, altura);
        List<View> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            linhas.add(lista.getChildAt(i));
        }
        return linhas;
    }
}
