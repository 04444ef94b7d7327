/*
 * Drives the measurement screens end to end under Robolectric. A calculation is entered on the
 * main screen through the shared CalculadoraTest helpers, and then the measurements, profile and
 * processed-data screens are opened through the App helpers and their labels are read. The
 * expected body fat is recomputed by CalculadoraTest.gordura from the same measurements, so no
 * percentage is hard-coded. In the profile test the calculation happens first, and saving the
 * profile then leads into the processed-data screen, which shows that last calculation under the
 * saved gender and model.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.preference.PreferenceManager;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.controller.MedidasActivity;
import com.cybelio.calcfitlife2.view.DadosProcessadosActivity;
import com.cybelio.calcfitlife2.view.UserDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

/** Medidas processadas (DadosProcessadosActivity, MedidasActivity) e dados do usuário. */
@RunWith(RobolectricTestRunner.class)
public class MedidasTest {

    @Before
    public void setUp() throws Exception {
        // The services are reset before every test, so the empty-measurements case in the first
        // test starts with nothing stored from an earlier test.
        App.zerarServicos();
    }

    /**
     * Fills the main form with the fixed values that conferir expects, picks moderate activity,
     * maintenance and the 4C model, and then presses Calcular. Changing a value here means
     * changing the matching expectation in conferir.
     */
    private static void calcular(MainActivity main, int genero) {
        CalculadoraTest.preencher(main, genero, "70", "175", "35", "96", "78", "36", "88");
        CalculadoraTest.escolher(main, R.id.moderadamente, R.id.manter, R.id.modelo4C);
        App.clicar(main, R.id.Calcular);
    }

    /**
     * The expected body mass index is 70 / (1.75 × 1.75) ≈ 22.86. It is formatted with the same
     * String.format call as the screen text, so both use the same default locale for the decimal
     * separator.
     */
    private static void conferir(DadosProcessadosActivity tela, boolean homem, int modelo) {
        assertEquals("Peso: 70.00 kg", App.texto(tela, R.id.tv_peso));
        assertEquals("Altura: 1.75 m", App.texto(tela, R.id.tv_altura));
        assertEquals(String.format("IMC: %.2f", 70 / (1.75 * 1.75)), App.texto(tela, R.id.tv_imc));
        assertEquals("Cintura: 78.00 cm", App.texto(tela, R.id.tv_cintura));
        assertEquals("Quadril: 96.00 cm", App.texto(tela, R.id.tv_quadril));
        assertEquals("Pescoço: 36.00 cm", App.texto(tela, R.id.tv_pescoco));
        assertEquals("Abdômen: 88.00 cm", App.texto(tela, R.id.tv_abdomen));
        // The gender and model passed in are the profile's, not necessarily the ones chosen on the
        // main form, so the expected percentage follows the profile.
        double gordura = CalculadoraTest.gordura(modelo, homem, 175, 88, 78, 96, 36);
        assertEquals(String.format("Gordura corporal: %.2f%%", gordura), App.texto(tela, R.id.tv_corpo_gordo));
    }

    @Test
    public void medidasMostraOUltimoCalculoComOPerfilPadrao() {
        MainActivity main = App.entrarAnonimo();
        App.navegar(main, R.id.nav_medidas);
        MedidasActivity vazia = App.seguir(main, MedidasActivity.class);
        // Before any calculation, the empty message appears in the weight label.
        assertEquals("Nenhuma medida salva", App.texto(vazia, R.id.tv_peso));

        // Sem perfil salvo valem masculino e DXA
        calcular(main, R.id.radioMasculino);
        // getNextStartedActivity pops the activity that Calcular started, so it is not mistaken
        // for the screen opened by the navigation that follows.
        shadowOf(main).getNextStartedActivity();
        App.navegar(main, R.id.nav_medidas);
        MedidasActivity medidas = App.seguir(main, MedidasActivity.class);
        // conferir is given DXA even though calcular chose 4C, so the screen is checked against
        // the profile defaults and not against the last form choice.
        conferir(medidas, true, R.id.modeloDXA);
        // The button on the measurements screen returns to the main screen so the data can be
        // typed in.
        App.clicar(medidas, R.id.btn_digite_dados);
        App.seguir(medidas, MainActivity.class);
    }

    @Test
    public void dadosDoUsuarioSalvamPerfilEMostramDadosProcessados() {
        MainActivity main = App.entrarComConta("hugo@exemplo.com", "senha123");
        calcular(main, R.id.radioFeminino);
        shadowOf(main).getNextStartedActivity();

        App.navegar(main, R.id.nav_user_data);
        UserDataActivity perfil = App.seguir(main, UserDataActivity.class);
        // The birth date is set and then the field gains and loses focus before the age label is
        // read, so the label is checked after the user leaves the field.
        EditText nascimento = perfil.findViewById(R.id.dataNascimentoEditText);
        nascimento.setText("15/06/1990");
        nascimento.requestFocus();
        nascimento.clearFocus();
        // The age is computed from today's date, so the expectation holds on any day. Period
        // counts only whole years, so the age goes up only once the birthday has passed.
        int anos = Period.between(LocalDate.of(1990, 6, 15), LocalDate.now()).getYears();
        assertEquals("O usuário tem " + anos + " anos", App.texto(perfil, R.id.idadeTextView));

        ((RadioGroup) perfil.findViewById(R.id.generoRadioGroup)).check(R.id.radioFeminino);
        ((RadioGroup) perfil.findViewById(R.id.modeloCalculoRadioGroup)).check(R.id.modelo4C);
        // Saving stores the radio button view ids themselves as ints, and both 0 defaults in the
        // reads below would fail these equality checks.
        App.clicar(perfil, R.id.salvarButton);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(perfil);
        assertEquals("15/06/1990", prefs.getString("data_nascimento", ""));
        assertEquals(R.id.radioFeminino, prefs.getInt("genero_id", 0));
        assertEquals(R.id.modelo4C, prefs.getInt("modelo_calculo_id", 0));
        assertTrue(perfil.isFinishing());
        // The profile now says female and 4C, which matches what calcular chose, so the female 4C
        // result is expected.
        conferir(App.seguir(perfil, DadosProcessadosActivity.class), false, R.id.modelo4C);

        App.navegar(main, R.id.nav_user_data);
        UserDataActivity reaberta = App.seguir(main, UserDataActivity.class);
        // A reopened profile screen must restore the date, the age label and both radio selections
        // from the preferences saved above.
        assertEquals("15/06/1990", App.texto(reaberta, R.id.dataNascimentoEditText));
        assertEquals("O usuário tem " + anos + " anos", App.texto(reaberta, R.id.idadeTextView));
        assertEquals(R.id.radioFeminino, ((RadioGroup) reaberta.findViewById(R.id.generoRadioGroup)).getCheckedRadioButtonId());
        assertEquals(R.id.modelo4C, ((RadioGroup) reaberta.findViewById(R.id.modeloCalculoRadioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void generoMostraEEscondeAsMedidasDoPerfil() {
        MainActivity main = App.entrarAnonimo();
        App.navegar(main, R.id.nav_user_data);
        UserDataActivity perfil = App.seguir(main, UserDataActivity.class);
        RadioGroup genero = perfil.findViewById(R.id.generoRadioGroup);
        View cintura = perfil.findViewById(R.id.Cintura), quadril = perfil.findViewById(R.id.Quadril), abdomen = perfil.findViewById(R.id.Abdomen);

        // Choosing female hides the abdomen field and resets it to "0", while waist and hip stay
        // visible.
        genero.check(R.id.radioFeminino);
        assertEquals(View.GONE, abdomen.getVisibility());
        assertEquals("0", App.texto(perfil, R.id.Abdomen));
        assertEquals(View.VISIBLE, cintura.getVisibility());
        assertEquals(View.VISIBLE, quadril.getVisibility());

        // Choosing male is the reverse: the abdomen field shows, waist and hip are hidden, and the
        // waist is reset to "0".
        genero.check(R.id.radioMasculino);
        assertEquals(View.VISIBLE, abdomen.getVisibility());
        assertEquals(View.GONE, cintura.getVisibility());
        assertEquals(View.GONE, quadril.getVisibility());
        assertEquals("0", App.texto(perfil, R.id.Cintura));
    }
}
