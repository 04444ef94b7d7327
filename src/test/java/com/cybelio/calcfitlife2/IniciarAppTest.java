/*
 * Launches the app as the system would, through the launcher activity, and requires LoginActivity.
 * coletarTextos walks the decor view tree to list visible texts, which are printed and must
 * include both button labels. The root is then drawn into a bitmap and written as a PNG.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybelio.calcfitlife2.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Inicia o app como o sistema: a atividade de launcher do manifesto. Imprime os textos da tela e
 * grava a captura em target/tela-inicial.png (comando "Iniciar o app" do README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarAppTest {

    @Test
    public void launcherAbreATelaDeLoginComSeusTextos() throws Exception {
        // There is no @Before in this class, so the reset happens inside the test, before the
        // launch.
        App.zerarServicos();
        Activity tela = App.iniciar();
        assertTrue(tela instanceof LoginActivity);

        View raiz = tela.getWindow().getDecorView();
        List<String> textos = new ArrayList<>();
        coletarTextos(raiz, textos);
        System.out.println("Tela inicial (" + tela.getClass().getSimpleName() + "):");
        textos.forEach(t -> System.out.println("  " + t));
        assertTrue(textos.contains("Entrar"));
        assertTrue(textos.contains("Criar nova conta"));

        // The bitmap takes the decor view's size; a zero width or height would make createBitmap
        // throw.
        Bitmap captura = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(captura));
        // A relative path, resolved against the working directory, whose target folder must exist
        // or the stream constructor throws.
        File arquivo = new File("target/tela-inicial.png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Captura: " + arquivo.getAbsolutePath());
        assertTrue(arquivo.length() > 0);
    }

    private static void coletarTextos(View view, List<String> textos) {
        // Depth-first in child order, and an INVISIBLE or GONE view skips its whole subtree. A
        // TextView adds its text, or its hint in brackets when the text is empty. Buttons are
        // TextViews, so their labels are collected too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                textos.add(tv.getText().toString());
            } else if (tv.getHint() != null) {
                textos.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                coletarTextos(((ViewGroup) view).getChildAt(i), textos);
            }
        }
    }
}
