/*
 * Exercises the side navigation drawer of the main screen and the account actions behind it under
 * Robolectric. Each drawer item is selected through App.navegar, and the intent it starts is
 * popped from the activity's shadow. The test then checks the target class, the subject of the
 * email chooser or the address opened. Account deletion goes through a confirmation dialog whose
 * positive button is pressed. After deletion the tests check local files, the user's database
 * node, the FirebaseAuth current user and the last toast. Ad removal reports success only after a
 * subscription is registered with ComprasRegistradas.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ComprasRegistradas;
import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.controller.MedidasActivity;
import com.cybelio.calcfitlife2.controller.treinos.TreinosActivity;
import com.cybelio.calcfitlife2.view.GraficoActivity;
import com.cybelio.calcfitlife2.view.LoginActivity;
import com.cybelio.calcfitlife2.view.RemindersActivity;
import com.cybelio.calcfitlife2.view.SettingsActivity;
import com.cybelio.calcfitlife2.view.UserDataActivity;
import com.cybelio.calcfitlife2.view.fotos.PhotoGalleryActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Menu lateral, cabeçalho, saída, exclusão de conta e remoção de anúncios. */
@RunWith(RobolectricTestRunner.class)
public class MenuEContaTest {

    @Before
    public void setUp() throws Exception {
        // Each test signs in anew, and the reset keeps one test's account, data or purchase from
        // carrying into the next.
        App.zerarServicos();
    }

    @Test
    public void cadaItemDoMenuAbreSuaTela() {
        MainActivity main = App.entrarComConta("eva@exemplo.com", "senha123");
        // When signed in with a password, the header subtitle shows the account email.
        assertEquals("eva@exemplo.com", ((TextView) main.findViewById(R.id.nav_header_subtitle)).getText().toString());
        // Each pair is a drawer item id and the activity it must start. The loop pops one started
        // intent per item, so an item that starts nothing fails on a null intent.
        Object[][] telas = {
                {R.id.nav_user, PhotoGalleryActivity.class}, {R.id.nav_user_data, UserDataActivity.class},
                {R.id.nav_reminders, RemindersActivity.class}, {R.id.nav_medidas, MedidasActivity.class},
                {R.id.nav_treinos, TreinosActivity.class}, {R.id.nav_graficos, GraficoActivity.class},
                {R.id.nav_settings, SettingsActivity.class},
        };
        for (Object[] tela : telas) {
            App.navegar(main, (int) tela[0]);
            assertEquals(((Class<?>) tela[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Contact and feedback open a chooser that wraps an ACTION_SEND intent. The inner intent
        // is unwrapped from EXTRA_INTENT to read its subject.
        Object[][] emails = {{R.id.nav_contact, "Contato: Aplicativo CalcFitLife"}, {R.id.nav_feedback, "Feedback: Aplicativo CalcFitLife"}};
        for (Object[] email : emails) {
            App.navegar(main, (int) email[0]);
            Intent seletor = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
            Intent envio = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, envio.getAction());
            assertEquals(email[1], envio.getStringExtra(Intent.EXTRA_SUBJECT));
        }

        // These items open an ACTION_VIEW intent whose data string must be exactly the listed
        // address.
        Object[][] links = {
                {R.id.nav_politica_privacidade, "https://app.example/p/politica-de-privacidade-calcfitlife.html"},
                {R.id.nav_termos_uso, "https://app.example/p/termos-de-uso-mata-mosquitos.html"},
                {R.id.nav_apps, "https://play.google.com/store/apps/developer?id=Example+Developer"},
        };
        for (Object[] link : links) {
            App.navegar(main, (int) link[0]);
            Intent abrir = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, abrir.getAction());
            assertEquals(link[1], abrir.getDataString());
        }

        // After sign-out the same graphs item opened in the first loop is refused. It only shows a
        // toast, and no activity is started, so the queue is empty.
        FirebaseAuth.getInstance().signOut();
        App.navegar(main, R.id.nav_graficos);
        assertEquals("Faça login para acessar os gráficos.", App.ultimoToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cabecalhoDoAnonimoESaidaPeloIcone() {
        MainActivity main = App.entrarAnonimo();
        // An anonymous session shows a fixed label instead of an email.
        assertEquals("Usuário anônimo", ((TextView) main.findViewById(R.id.nav_header_subtitle)).getText().toString());
        // The logout icon in the header signs out, opens the login screen and finishes the main
        // screen.
        App.clicar(main, R.id.nav_header_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        App.seguir(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Opens the delete-account item and accepts the most recent alert dialog, so no other dialog
     * may be shown in between.
     */
    private static void confirmarExclusao(MainActivity main) {
        App.navegar(main, R.id.nav_delete_account);
        App.clicar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void excluirContaAnonimaApagaDadosLocais() throws Exception {
        MainActivity main = App.entrarAnonimo();
        // A file created in the app's files directory must be gone after the anonymous account is
        // deleted, which shows that local data is wiped.
        File arquivo = new File(main.getFilesDir(), "local.txt");
        assertTrue(arquivo.createNewFile());
        confirmarExclusao(main);
        assertFalse(arquivo.exists());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Conta anônima deletada e dados apagados.", App.ultimoToast());
        App.seguir(main, LoginActivity.class);
    }

    @Test
    public void excluirContaConectadaApagaSeusDadosNoBanco() {
        MainActivity main = App.entrarComConta("fabio@exemplo.com", "senha123");
        // A calculation is saved first, so the user's database node holds data. Without it, the
        // null check after deletion would prove nothing.
        CalculadoraTest.preencher(main, R.id.radioMasculino, "80", "180", "30", "95", "85", "38", "90");
        CalculadoraTest.escolher(main, R.id.sedentario, R.id.manter, R.id.modeloDXA);
        App.clicar(main, R.id.Calcular);
        shadowOf(main).getNextStartedActivity();
        // The path is read while the user is still signed in and is kept for the check after
        // deletion.
        String caminho = App.caminhoUsuario();
        assertTrue(App.lerBanco(caminho) != null);

        confirmarExclusao(main);
        assertNull(App.lerBanco(caminho));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Conta deletada e dados apagados.", App.ultimoToast());
        App.seguir(main, LoginActivity.class);

        // A conta não existe mais
        android.app.Activity login = App.iniciar();
        App.digitar(login, R.id.emailEditText, "fabio@exemplo.com");
        App.digitar(login, R.id.passwordEditText, "senha123");
        App.clicar(login, R.id.loginButton);
        assertTrue(App.ultimoToast().startsWith("Falha no login: "));
    }

    @Test
    public void excluirSemUsuarioEntraAnonimoAntes() {
        MainActivity main = App.entrarAnonimo();
        // With nobody signed in, deletion still ends with the anonymous-account toast, which is
        // what the test name describes as signing in anonymously first.
        FirebaseAuth.getInstance().signOut();
        confirmarExclusao(main);
        assertEquals("Conta anônima deletada e dados apagados.", App.ultimoToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        App.seguir(main, LoginActivity.class);
    }

    @Test
    public void removerAnunciosSoConfirmaCompraRegistrada() {
        MainActivity main = App.entrarComConta("gil@exemplo.com", "senha123");
        App.navegar(main, R.id.nav_remove_ads);
        AlertDialog planos = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first plan without a registered purchase must not report success.
        // App.ocioso lets the pending work run before the toast is read.
        shadowOf(planos).clickOnItem(0);
        App.ocioso();
        assertNotEquals("Anúncios removidos!", App.ultimoToast());

        // With a yearly subscription registered, the next tap on the same menu item reports
        // removal straight away.
        ComprasRegistradas.registrarCompra(BillingClient.SkuType.SUBS, "remove_ads_yearly");
        App.navegar(main, R.id.nav_remove_ads);
        assertEquals("Anúncios removidos!", App.ultimoToast());
    }
}
