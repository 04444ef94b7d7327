/*
 * Drives LoginActivity, the launcher screen, through sign-in, account creation, anonymous access,
 * e-mail validation and the password reset dialog. Outcomes are read from the last toast, the next
 * started activity and FirebaseAuth's current user. Accounts are first made with
 * App.entrarComConta and then signed out, so later steps meet an existing account on a fresh login
 * screen.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.view.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Entrada no app pela tela de login (launcher). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        App.zerarServicos();
    }

    /**
     * Launches a new login screen on each call and types both fields, leaving the buttons to the
     * caller.
     */
    private Activity preencher(String email, String senha) {
        Activity login = App.iniciar();
        App.digitar(login, R.id.emailEditText, email);
        App.digitar(login, R.id.passwordEditText, senha);
        return login;
    }

    @Test
    public void entraComContaExistenteERecusaSenhaErrada() {
        App.entrarComConta("ana@exemplo.com", "senha123");
        FirebaseAuth.getInstance().signOut();

        Activity login = preencher("ana@exemplo.com", "outra456");
        App.clicar(login, R.id.loginButton);
        // A wrong password gives a toast starting with "Falha no login: " and starts nothing. The
        // right one starts MainActivity and finishes the login screen.
        assertTrue(App.ultimoToast().startsWith("Falha no login: "));
        assertNull(shadowOf(login).getNextStartedActivity());

        login = preencher("ana@exemplo.com", "senha123");
        App.clicar(login, R.id.loginButton);
        App.seguir(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("ana@exemplo.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void criaContaSoComSenhaValidaEEmailNovo() {
        Activity login = preencher("bia@exemplo.com", "abcdef");
        App.clicar(login, R.id.createAccountTextView);
        // "abcdef" has no digit, so it is refused before any account is made; "abc123" has letters
        // and digits and passes.
        assertEquals("A senha deve ter ao menos 6 caracteres, com letras e números", App.ultimoToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        App.entrarComConta("bia@exemplo.com", "abc123");
        FirebaseAuth.getInstance().signOut();

        login = preencher("bia@exemplo.com", "xyz789");
        App.clicar(login, R.id.createAccountTextView);
        // A valid password on an already registered e-mail fails in Firebase. The failure shows
        // with the "Falha ao criar conta: " prefix and leaves nobody signed in.
        assertTrue(App.ultimoToast().startsWith("Falha ao criar conta: "));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void acessoAnonimoESessaoAbertaVaoDiretoParaACalculadora() {
        App.entrarAnonimo();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());

        // Com a sessão aberta, o launcher segue direto para a calculadora
        Activity login = App.iniciar();
        // The login form is skipped: the screen is already finishing when the launch returns.
        assertTrue(login.isFinishing());
        App.seguir(login, MainActivity.class);
    }

    @Test
    public void emailInvalidoERecusadoAntesDeEnviar() {
        Activity login = preencher("sem-arroba", "senha123");
        App.clicar(login, R.id.loginButton);
        // An address without "@" is refused by both buttons with the same toast, so the check runs
        // before sign-in and account creation alike.
        assertEquals("E-mail inválido", App.ultimoToast());
        App.clicar(login, R.id.createAccountTextView);
        assertEquals("E-mail inválido", App.ultimoToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void esqueciASenhaAbreODialogoDeRedefinicao() {
        App.entrarComConta("caio@exemplo.com", "senha123");
        FirebaseAuth.getInstance().signOut();

        LoginActivity login = (LoginActivity) App.iniciar();
        App.clicar(login, R.id.forgotPasswordTextView);
        // The dialog is found by its fragment tag; with the field empty, the button only prompts
        // for the e-mail.
        DialogFragment dialogo = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("ResetPasswordDialog");
        App.clicar(dialogo.requireView().findViewById(R.id.resetPasswordButton));
        assertEquals("Por favor, insira seu email", App.ultimoToast());

        App.digitarNo(dialogo.requireView(), R.id.emailEditText, "ninguem@exemplo.com");
        App.clicar(dialogo.requireView().findViewById(R.id.resetPasswordButton));
        assertEquals("Erro ao enviar email de redefinição de senha", App.ultimoToast());
        // An unregistered address gives an error toast and the dialog stays added. A registered
        // one shows success and dismisses it, so isAdded turns false.
        assertTrue(dialogo.isAdded());

        App.digitarNo(dialogo.requireView(), R.id.emailEditText, "caio@exemplo.com");
        App.clicar(dialogo.requireView().findViewById(R.id.resetPasswordButton));
        assertEquals("Email de redefinição de senha enviado", App.ultimoToast());
        assertFalse(dialogo.isAdded());

        // Fechado antes da resposta, o aviso ainda aparece, sem quebrar o app
        App.clicar(login, R.id.forgotPasswordTextView);
        DialogFragment fechado = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ResetPasswordDialog");
        App.digitarNo(fechado.requireView(), R.id.emailEditText, "caio@exemplo.com");
        // Clears earlier toasts, so the final check can only see the toast from this reply. The
        // dialog is dismissed and its removal executed before App.ocioso, so the reply comes after
        // the fragment is gone.
        ShadowToast.reset();
        fechado.requireView().findViewById(R.id.resetPasswordButton).performClick();
        fechado.dismiss();
        login.getSupportFragmentManager().executePendingTransactions();
        App.ocioso();
        assertEquals("Email de redefinição de senha enviado", App.ultimoToast());
    }
}
