/*
 * Drives the workouts area through four screens: the workout list, the exercise list of one
 * workout, the new-exercise screen and the standalone set-switching screen. Workouts are created
 * through the add dialog, and rows are read from the RecyclerViews through App.linhas. Stored
 * values are read from the database under the current user's path, so both the display and the
 * saved data are checked. Exercise tests follow a fixed order: a workout must exist and be opened
 * before exercises are added, and the set panel opens only by tapping an exercise row. Rest
 * countdowns are advanced with App.esperar instead of real waiting.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.controller.treinos.ExercicioActivity;
import com.cybelio.calcfitlife2.controller.treinos.ExercicioListActivity;
import com.cybelio.calcfitlife2.controller.treinos.ExercicioTrocaActivity;
import com.cybelio.calcfitlife2.controller.treinos.TreinosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Treinos, exercícios, exportação e o painel de séries com descanso. */
@RunWith(RobolectricTestRunner.class)
public class TreinosTest {

    @Before
    public void setUp() throws Exception {
        // Each test signs in or builds its screens after the reset, so workouts from one test
        // never appear in another.
        App.zerarServicos();
    }

    /**
     * Signs in with a fixed account and opens the workouts screen. Tests that need an anonymous
     * user or their own handle on the main screen use the overload below.
     */
    private static TreinosActivity abrirTreinos() {
        return abrirTreinos(App.entrarComConta("joao@exemplo.com", "senha123"));
    }

    private static TreinosActivity abrirTreinos(MainActivity main) {
        App.navegar(main, R.id.nav_treinos);
        return App.seguir(main, TreinosActivity.class);
    }

    /**
     * Opens the add dialog, types the name and confirms. The dialog is taken as the latest one
     * shown, so the tap must open it synchronously.
     */
    private static void adicionar(TreinosActivity treinos, String nome) {
        App.clicar(treinos, R.id.adicionarTreinoButton);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.nomeTreinoEditText)).setText(nome);
        App.clicar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static List<View> linhas(Activity tela, int lista) {
        return App.linhas((RecyclerView) tela.findViewById(lista));
    }

    /**
     * Collects one text field from each visible row in display order. The result is compared to
     * whole lists, so the position of every row matters.
     */
    private static List<String> textos(Activity tela, int lista, int campo) {
        List<String> textos = new ArrayList<>();
        for (View linha : linhas(tela, lista)) {
            textos.add(((TextView) linha.findViewById(campo)).getText().toString());
        }
        return textos;
    }

    /**
     * Taps an icon that asks for confirmation and then accepts the dialog it opened.
     */
    private static void confirmar(View icone) {
        App.clicar(icone);
        App.clicar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void adicionaRenomeiaEDeletaTreinos() {
        TreinosActivity treinos = abrirTreinos();
        // The empty placeholder is visible before any workout exists and is hidden once one does.
        assertEquals(View.VISIBLE, treinos.findViewById(R.id.sem_imagem).getVisibility());
        adicionar(treinos, "treino de PERNAS");
        adicionar(treinos, "braços");
        // Names are shown in title case, so 'treino de PERNAS' becomes 'Treino De Pernas'. They
        // are listed alphabetically, so 'Braços' comes first although it was added second.
        assertEquals(List.of("Braços", "Treino De Pernas"), textos(treinos, R.id.recyclerView, R.id.nomeTreino));
        assertEquals(List.of("Exercícios: 0", "Exercícios: 0"), textos(treinos, R.id.recyclerView, R.id.exercicios));
        // A workout that was just created reports that it has never been done.
        assertEquals("Último treino: Nunca", textos(treinos, R.id.recyclerView, R.id.ultimoTreino).get(0));
        assertEquals(View.GONE, treinos.findViewById(R.id.sem_imagem).getVisibility());

        // Nome vazio ou só com espaços é recusado e não toca nos treinos salvos
        for (String vazio : new String[]{"", "   "}) {
            adicionar(treinos, vazio);
            assertEquals("Preencha o nome do treino", App.ultimoToast());
        }
        // After the refused names, exactly two entries remain under the user's workouts node.
        assertEquals(2, ((Map<?, ?>) App.lerBanco(App.caminhoUsuario() + "/treinos")).size());

        // Renomear para só espaços não toca no nome salvo
        for (String nome : new String[]{"   ", "braços e OMBROS"}) {
            // Row 0 is 'Braços'. The blank pass leaves the stored name unchanged, and the second
            // pass stores 'Braços E Ombros'.
            App.clicar(linhas(treinos, R.id.recyclerView).get(0).findViewById(R.id.ic_editar));
            // The rename dialog's custom view is the EditText itself, so it is reached through the
            // shadow's getView instead of by id.
            AlertDialog renomear = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(renomear).getView()).setText(nome);
            App.clicar(renomear.getButton(DialogInterface.BUTTON_POSITIVE));
            // Both passes read the same 'Braços' key, because renaming changes only the nome field
            // and the workout keeps its original key.
            assertEquals(nome.isBlank() ? "Braços" : "Braços E Ombros", App.lerBanco(App.caminhoUsuario() + "/treinos/Braços/nome"));
        }
        assertEquals(List.of("Braços E Ombros", "Treino De Pernas"), textos(treinos, R.id.recyclerView, R.id.nomeTreino));

        // Row 1 is 'Treino De Pernas' because of the alphabetical order. Confirming its delete
        // icon removes its whole node from the database.
        confirmar(linhas(treinos, R.id.recyclerView).get(1).findViewById(R.id.ic_deletar));
        assertNull(App.lerBanco(App.caminhoUsuario() + "/treinos/Treino De Pernas"));
        assertEquals(List.of("Braços E Ombros"), textos(treinos, R.id.recyclerView, R.id.nomeTreino));

        // Caracteres que o banco não aceita em chaves ficam só no nome mostrado
        adicionar(treinos, "costas [a.b]");
        // Title case changes only the first letter of each word, so '[a.b]' stays as typed in the
        // displayed name.
        assertEquals(List.of("Braços E Ombros", "Costas [a.b]"), textos(treinos, R.id.recyclerView, R.id.nomeTreino));
    }

    @Test
    public void anonimoTemTreinosEExerciciosQueVoltamAoReabrir() {
        // An anonymous user gets the same workout features as a signed-in account.
        TreinosActivity treinos = abrirTreinos(App.entrarAnonimo());
        adicionar(treinos, "pernas");
        adicionar(treinos, "costas");
        ExercicioListActivity lista = abrirPrimeiroTreino(treinos);
        App.clicar(lista, R.id.addExercicioFab);
        // Only name, muscle, series and repetitions are filled in. Weight, rest and notes stay
        // empty, and the save still succeeds.
        salvarExercicio(App.seguir(lista, ExercicioActivity.class), "remada", "dorsal", "3", "10", "", "", "");
        assertEquals("Exercício salvo com sucesso!", App.ultimoToast());
        // Repetir o nome de um treino não o substitui nem apaga seus exercícios
        adicionar(treinos, "COSTAS");
        // The duplicate check ignores case, so 'COSTAS' clashes with the stored 'Costas'.
        assertEquals("Já existe um treino com este nome", App.ultimoToast());

        // A new screen started from the same intent reads everything back from storage, so the
        // anonymous data persists across screens.
        TreinosActivity reaberta = App.abrir(treinos.getIntent());
        assertEquals(List.of("Costas", "Pernas"), textos(reaberta, R.id.recyclerView, R.id.nomeTreino));
        // 'Costas' still has its one exercise, which shows the refused duplicate neither replaced
        // it nor cleared its exercises.
        assertEquals(List.of("Exercícios: 1", "Exercícios: 0"), textos(reaberta, R.id.recyclerView, R.id.exercicios));
        assertEquals(List.of("1. Remada"), textos(App.abrir(lista.getIntent()), R.id.recyclerViewExercicios, R.id.nomeExercicio));
    }

    /** Segundo toque no ícone: o app pede um arquivo e recebe o escolhido. */
    private static void escolherArquivo(TreinosActivity treinos, int icone, String acao, File arquivo) {
        // Two taps are made on purpose; only the request that follows is read back with
        // getNextStartedActivityForResult.
        App.clicar(treinos, icone);
        App.clicar(treinos, icone);
        Intent pedido = shadowOf(treinos).getNextStartedActivityForResult().intent;
        // The request may be wrapped in a chooser. The inner intent is unwrapped in that case, so
        // the action is compared either way.
        Intent alvo = Intent.ACTION_CHOOSER.equals(pedido.getAction()) ? pedido.getParcelableExtra(Intent.EXTRA_INTENT) : pedido;
        assertEquals(acao, alvo.getAction());
        // The chosen file comes back as a file Uri with RESULT_OK. App.ocioso then lets the read
        // or write it triggers finish before the toast is checked.
        shadowOf(treinos).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(arquivo)));
        App.ocioso();
    }

    @Test
    public void exportaCifradoEImportaDeVoltaOsTreinos() throws Exception {
        TreinosActivity treinos = abrirTreinos();
        adicionar(treinos, "costas");
        // A temporary file stands for the document the user picks, and it is deleted when the JVM
        // exits.
        File arquivo = File.createTempFile("treinos", ".json");
        arquivo.deleteOnExit();

        escolherArquivo(treinos, R.id.exportarTreino, Intent.ACTION_CREATE_DOCUMENT, arquivo);
        assertEquals("Treinos exportados com sucesso!", App.ultimoToast());
        String conteudo = new String(Files.readAllBytes(arquivo.toPath()));
        // The workout name must not appear in the file, and the Base64 content must decode to a
        // whole number of 16-byte blocks.
        assertFalse(conteudo.contains("Costas"));
        assertTrue(Base64.decode(conteudo, Base64.DEFAULT).length % 16 == 0);

        // Deleting the only workout empties the list, so only a successful import can bring
        // 'Costas' back.
        confirmar(linhas(treinos, R.id.recyclerView).get(0).findViewById(R.id.ic_deletar));
        assertTrue(linhas(treinos, R.id.recyclerView).isEmpty());

        escolherArquivo(treinos, R.id.importarTreino, Intent.ACTION_GET_CONTENT, arquivo);
        assertEquals("Treinos importados com sucesso!", App.ultimoToast());
        assertEquals(List.of("Costas"), textos(treinos, R.id.recyclerView, R.id.nomeTreino));
    }

    private static ExercicioListActivity abrirPrimeiroTreino(TreinosActivity treinos) {
        // Tapping a row itself, not one of its icons, opens that workout's exercise list.
        App.clicar(linhas(treinos, R.id.recyclerView).get(0));
        return App.seguir(treinos, ExercicioListActivity.class);
    }

    /**
     * The fields are in the same order as salvarExercicio's arguments: name, target muscle,
     * series, repetitions, weight, rest and notes.
     */
    private static final int[] CAMPOS_EXERCICIO = {R.id.nomeExercicioEditText, R.id.musculoAlvoEditText, R.id.seriesEditText,
            R.id.repeticoesEditText, R.id.pesoEditText, R.id.descansoEditText, R.id.observacoesEditText};

    /**
     * Each value goes to the field at the same index, so a call takes at most seven values. An
     * empty string leaves a field empty.
     */
    private static void salvarExercicio(ExercicioActivity tela, String... valores) {
        for (int i = 0; i < valores.length; i++) {
            App.digitar(tela, CAMPOS_EXERCICIO[i], valores[i]);
        }
        App.clicar(tela, R.id.salvarExercicioButton);
    }

    @Test
    public void exerciciosSaoAdicionadosEditadosMovidosEApagados() {
        TreinosActivity treinos = abrirTreinos();
        adicionar(treinos, "peito");
        ExercicioListActivity lista = abrirPrimeiroTreino(treinos);
        assertEquals(View.VISIBLE, lista.findViewById(R.id.sem_imagem).getVisibility());

        App.clicar(lista, R.id.addExercicioFab);
        ExercicioActivity novo = App.seguir(lista, ExercicioActivity.class);
        // An empty or blank name is refused with the required-fields toast, and nothing is added.
        for (String vazio : new String[]{"", "   "}) {
            salvarExercicio(novo, vazio, "peito", "3", "12", "", "", "");
            assertEquals("Preencha todos os campos obrigatórios", App.ultimoToast());
        }
        salvarExercicio(novo, "supino RETO", "peitoral maior", "4", "10", "60", "90", "pegada aberta");
        assertEquals("Exercício salvo com sucesso!", App.ultimoToast());
        // After a save the form is cleared for the next exercise. This screen also lists the
        // workout's exercises below the form.
        assertEquals("", App.texto(novo, R.id.nomeExercicioEditText));
        salvarExercicio(novo, "crucifixo", "peito", "3", "12", "14", "", "");
        // Exercises are numbered by position and shown in title case, so 'supino RETO' becomes '1.
        // Supino Reto'.
        assertEquals(List.of("1. Supino Reto", "2. Crucifixo"), textos(novo, R.id.recyclerViewExercicios, R.id.nomeExercicio));

        assertEquals(List.of("1. Supino Reto", "2. Crucifixo"), textos(lista, R.id.recyclerViewExercicios, R.id.nomeExercicio));
        View supino = linhas(lista, R.id.recyclerViewExercicios).get(0);
        // Muscle names are shown in title case while notes keep their original case. Weight and
        // rest get their units appended.
        assertEquals("Músculo Alvo: Peitoral Maior", ((TextView) supino.findViewById(R.id.musculoAlvo)).getText().toString());
        assertEquals("Séries: 4 | Repetições: 10", ((TextView) supino.findViewById(R.id.seriesRepeticoes)).getText().toString());
        assertEquals("Carga: 60 KG", ((TextView) supino.findViewById(R.id.pesoExercicio)).getText().toString());
        assertEquals("Descanso: 90 seg", ((TextView) supino.findViewById(R.id.descansoExercicio)).getText().toString());
        assertEquals("Observações: pegada aberta", ((TextView) supino.findViewById(R.id.observacoesExercicio)).getText().toString());
        assertEquals(View.GONE, lista.findViewById(R.id.sem_imagem).getVisibility());

        // The edit dialog changes only the fields that are set: series goes from 3 to 5, and
        // repetitions keep their 12.
        App.clicar(linhas(lista, R.id.recyclerViewExercicios).get(1).findViewById(R.id.ic_editar));
        AlertDialog editar = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editar.findViewById(R.id.nomeExercicioEditText)).setText("crucifixo inclinado");
        ((EditText) editar.findViewById(R.id.seriesEditText)).setText("5");
        App.clicar(editar.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Séries: 5 | Repetições: 12", ((TextView) linhas(lista, R.id.recyclerViewExercicios).get(1)
                .findViewById(R.id.seriesRepeticoes)).getText().toString());

        // Dois toques seguidos na seta de subir da mesma linha: o segundo já a encontra no topo
        View subir = linhas(lista, R.id.recyclerViewExercicios).get(1).findViewById(R.id.ic_subir);
        // Both taps act on the same view captured before the move. The view is then the top row,
        // so the second tap leaves the order unchanged.
        subir.performClick();
        App.clicar(subir);
        List<String> ordem = List.of("1. Crucifixo Inclinado", "2. Supino Reto");
        assertEquals(ordem, textos(lista, R.id.recyclerViewExercicios, R.id.nomeExercicio));
        // The second row is already the last one, so moving it down changes nothing, and the
        // reopened list below must show the same order.
        App.clicar(linhas(lista, R.id.recyclerViewExercicios).get(1).findViewById(R.id.ic_descer));
        // A ordem gravada em "posicao" vale ao reabrir o treino
        assertEquals(ordem, textos(App.abrir(lista.getIntent()), R.id.recyclerViewExercicios, R.id.nomeExercicio));

        // Deleting the first row removes 'Crucifixo Inclinado', and the workout's count on the
        // workouts screen drops to 1.
        confirmar(linhas(lista, R.id.recyclerViewExercicios).get(0).findViewById(R.id.ic_deletar));
        assertEquals(List.of("1. Supino Reto"), textos(lista, R.id.recyclerViewExercicios, R.id.nomeExercicio));
        assertEquals(List.of("Exercícios: 1"), textos(treinos, R.id.recyclerView, R.id.exercicios));
    }

    @Test
    public void linhaReaproveitadaAoRolarNaoFicaMarcada() {
        TreinosActivity treinos = abrirTreinos();
        adicionar(treinos, "pernas");
        ExercicioListActivity lista = abrirPrimeiroTreino(treinos);
        App.clicar(lista, R.id.addExercicioFab);
        ExercicioActivity novo = App.seguir(lista, ExercicioActivity.class);
        // Six exercises give enough rows for scrolling to recycle row views.
        for (int i = 1; i <= 6; i++) {
            salvarExercicio(novo, "agachamento " + i, "pernas", "3", "10", "", "", "");
        }
        View primeira = linhas(lista, R.id.recyclerViewExercicios).get(0);
        // Tocar abre o painel e marca a linha; tocar de novo fecha o painel
        App.clicar(primeira);
        App.clicar(primeira);
        // The second tap closes the panel, but the highlight background stays on the row.
        assertNotNull(primeira.getBackground());

        // Com uma linha por tela, rolar até o fim reaproveita a view da primeira em outra linha
        RecyclerView recycler = lista.findViewById(R.id.recyclerViewExercicios);
        // The first row's height is used as the scroll step, so each pass moves by exactly one
        // row.
        int altura = primeira.getHeight();
        App.linhas(recycler, altura);
        for (int passo = 0; passo < 6; passo++) {
            recycler.scrollBy(0, altura);
            for (View linha : App.linhas(recycler, altura)) {
                // Any row at an adapter position above 0 must have no background, even if its view
                // once showed the first row. The exercise name serves as the failure message.
                if (recycler.getChildAdapterPosition(linha) > 0) {
                    assertNull(((TextView) linha.findViewById(R.id.nomeExercicio)).getText().toString(), linha.getBackground());
                }
            }
        }
    }

    @Test
    public void telasFechadasDeixamDeOuvirOBanco() {
        MainActivity main = App.entrarComConta("lia@exemplo.com", "senha123");
        App.navegar(main, R.id.nav_treinos);
        ActivityController<TreinosActivity> treinos = App.seguirControlada(main, TreinosActivity.class);
        adicionar(treinos.get(), "peito");
        App.clicar(linhas(treinos.get(), R.id.recyclerView).get(0));
        ActivityController<ExercicioListActivity> lista = App.seguirControlada(treinos.get(), ExercicioListActivity.class);
        App.clicar(lista.get(), R.id.addExercicioFab);
        ActivityController<ExercicioActivity> novo = App.seguirControlada(lista.get(), ExercicioActivity.class);
        salvarExercicio(novo.get(), "supino", "peito", "3", "10", "", "", "");
        // Each screen is paused, stopped and destroyed, newest first, before any further write.
        for (ActivityController<?> tela : List.of(novo, lista, treinos)) {
            tela.pause().stop().destroy();
        }

        // Mais tarde, por telas novas, o usuário grava mais um treino e mais um exercício
        adicionar(App.abrir(treinos.getIntent()), "costas");
        salvarExercicio(App.abrir(novo.getIntent()), "crucifixo", "peito", "3", "12", "", "", "");
        // The destroyed screens' adapters still hold one item each, so the writes made through the
        // new screens never reached them.
        assertEquals(1, ((RecyclerView) treinos.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) lista.get().findViewById(R.id.recyclerViewExercicios)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) novo.get().findViewById(R.id.recyclerViewExercicios)).getAdapter().getItemCount());
    }

    /** Conta as séries no painel: cada "Série feita" inicia o descanso do exercício. */
    private static void fazerSeries(ExercicioListActivity lista, int linha, int series, int descanso) {
        App.clicar(linhas(lista, R.id.recyclerViewExercicios).get(linha));
        // Opening the panel shows 0 of the exercise's series. The first press turns the button
        // into 'Finalizar', and pressing it again before any set only shows a toast.
        assertEquals("0/" + series, App.texto(lista, R.id.seriesCircle));
        App.clicar(lista, R.id.exercicioIniciar);
        assertEquals("Finalizar", App.texto(lista, R.id.exercicioIniciar));
        App.clicar(lista, R.id.exercicioIniciar);
        assertEquals("Clique em 'Série feita' para continuar", App.ultimoToast());
        for (int i = 1; i <= series; i++) {
            // Each finished set raises the counter and restarts the countdown at the exercise's
            // rest. Advancing time by that rest brings the countdown to 0.
            App.clicar(lista, R.id.serieFeitaTextView);
            assertEquals(i + "/" + series, App.texto(lista, R.id.seriesCircle));
            assertEquals(descanso + " \nSegundos", App.texto(lista, R.id.contadorTextView));
            App.esperar(Duration.ofSeconds(descanso));
            assertEquals("0 \nSegundos", App.texto(lista, R.id.contadorTextView));
        }
        // After all sets, 'Finalizar' marks the exercise as 'Finalizado'.
        App.clicar(lista, R.id.exercicioIniciar);
        assertEquals("Finalizado", App.texto(lista, R.id.exercicioIniciar));
        // Tocar de novo na linha fecha o painel
        App.clicar(linhas(lista, R.id.recyclerViewExercicios).get(linha));
    }

    @Test
    public void painelContaSeriesComDescansoERegistraOUltimoTreino() {
        TreinosActivity treinos = abrirTreinos();
        adicionar(treinos, "ombro");
        ExercicioListActivity lista = abrirPrimeiroTreino(treinos);
        App.clicar(lista, R.id.addExercicioFab);
        ExercicioActivity novo = App.seguir(lista, ExercicioActivity.class);
        // The first exercise has 2 series with 45 seconds of rest. The second has no rest typed
        // in.
        salvarExercicio(novo, "desenvolvimento", "ombro", "2", "10", "20", "45", "");
        salvarExercicio(novo, "elevação lateral", "ombro", "1", "15", "8", "", "");
        String ultimoTreino = App.caminhoUsuario() + "/treinos/Ombro/ultimoTreino";

        // The rest of 60 passed for the second exercise means an empty rest field counts as 60
        // seconds.
        fazerSeries(lista, 0, 2, 45);
        // With one of the two exercises finished, ultimoTreino still reads 'Nunca'. Finishing the
        // other one writes the date.
        assertEquals("Nunca", App.lerBanco(ultimoTreino));
        fazerSeries(lista, 1, 1, 60);
        String data = (String) App.lerBanco(ultimoTreino);
        // The stored date has the form dd/MM/yyyy - HH:mm:ss, and the workouts list shows that
        // same string.
        assertTrue(data, data.matches("\\d{2}/\\d{2}/\\d{4} - \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(List.of("Último treino: " + data), textos(treinos, R.id.recyclerView, R.id.ultimoTreino));
    }

    @Test
    public void trocaContaTresSeriesComDescansoEFinaliza() {
        // This screen is built directly, without signing in, and counts three sets with 60-second
        // rests.
        ExercicioTrocaActivity troca = Robolectric.buildActivity(ExercicioTrocaActivity.class).setup().get();
        App.clicar(troca, R.id.exercicioIniciar);
        assertEquals(View.VISIBLE, troca.findViewById(R.id.serieFeitaTextView).getVisibility());
        for (int serie = 1; serie <= 3; serie++) {
            App.clicar(troca, R.id.serieFeitaTextView);
            assertEquals("60 \nSegundos", App.texto(troca, R.id.contadorTextView));
            // Durante o descanso a série não conta
            App.clicar(troca, R.id.serieFeitaTextView);
            // The button shows progress as 'n/3' and becomes 'Finalizar' after the third set. The
            // extra tap during the rest does not count.
            assertEquals(serie < 3 ? serie + "/3" : "Finalizar", App.texto(troca, R.id.exercicioIniciar));
            // Advancing 61 seconds rather than 60 lets the countdown reach 0 and accept the next
            // set.
            App.esperar(Duration.ofSeconds(61));
            assertEquals("0 \nSegundos", App.texto(troca, R.id.contadorTextView));
        }
        App.clicar(troca, R.id.exercicioIniciar);
        assertEquals("Finalizado", App.texto(troca, R.id.exercicioIniciar));
        // Finishing also disables the button, so it cannot be pressed again.
        assertFalse(troca.findViewById(R.id.exercicioIniciar).isEnabled());
    }
}
