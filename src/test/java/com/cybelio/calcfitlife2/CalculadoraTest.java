/*
 * Robolectric tests that drive the calculator through the real login screen, entering either
 * anonymously or with a new account, and compare the results screen with values recomputed in the
 * test. preencher and escolher fill the form and radio groups, the Calcular click is followed into
 * ResultActivity, and gordura and pesoIdeal rebuild the expected text. Other tests cover the BMI
 * band colours, form validation, reloading saved data from preferences or from the database, the
 * gender-dependent enabling of fields, and the clear action.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.model.DadosUsuario;
import com.cybelio.calcfitlife2.view.ResultActivity;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calculadora (MainActivity) e resultados (ResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class CalculadoraTest {

    /**
     * Field ids in the order used by preencher and by calcularEReabrir's expected array: peso,
     * altura, idade, quadril, cintura, pescoco, abdomen.
     */
    private static final int[] CAMPOS = {R.id.Peso, R.id.Altura, R.id.Idade, R.id.Quadril, R.id.Cintura, R.id.Pescoco, R.id.Abdomen};

    @Before
    public void setUp() throws Exception {
        // Without this reset, a user signed in by an earlier test would make the login screen jump
        // straight to MainActivity.
        App.zerarServicos();
    }

    /** Marca o gênero antes de digitar, pois o listener do gênero reescreve as medidas. */
    static void preencher(MainActivity main, int genero, String peso, String altura, String idade,
                          String quadril, String cintura, String pescoco, String abdomen) {
        ((RadioGroup) main.findViewById(R.id.radioGroupGenero)).check(genero);
        // Values line up by index with CAMPOS.
        String[] valores = {peso, altura, idade, quadril, cintura, pescoco, abdomen};
        for (int i = 0; i < CAMPOS.length; i++) {
            App.digitar(main, CAMPOS[i], valores[i]);
        }
    }

    /**
     * RadioGroup.check fires each group's change listener, just as a tap would.
     */
    static void escolher(MainActivity main, int atividade, int objetivo, int modelo) {
        ((RadioGroup) main.findViewById(R.id.radioGroupNivelAtividade)).check(atividade);
        ((RadioGroup) main.findViewById(R.id.radioGroupObjetivo)).check(objetivo);
        ((RadioGroup) main.findViewById(R.id.radioGroupModeloCalculo)).check(modelo);
    }

    @Test
    public void calcularMostraOsResultadosParaCadaGeneroEModelo() {
        // One calculator instance is reused for all six cases. Each pass refills every field and
        // every radio group.
        MainActivity main = App.entrarAnonimo();
        // gênero, modelo, atividade (fator), objetivo (ajuste)
        Object[][] casos = {
                {R.id.radioMasculino, R.id.modelo4C, R.id.sedentario, 1.2, R.id.perder, -500},
                {R.id.radioMasculino, R.id.modeloHodgdonBeckett, R.id.levemente, 1.375, R.id.manter, 0},
                {R.id.radioMasculino, R.id.modeloDXA, R.id.moderadamente, 1.55, R.id.ganhar, 500},
                {R.id.radioFeminino, R.id.modelo4C, R.id.muito, 1.725, R.id.perder, -500},
                {R.id.radioFeminino, R.id.modeloHodgdonBeckett, R.id.extremamente, 1.9, R.id.manter, 0},
                {R.id.radioFeminino, R.id.modeloDXA, R.id.sedentario, 1.2, R.id.ganhar, 500},
        };
        for (Object[] caso : casos) {
            boolean homem = (int) caso[0] == R.id.radioMasculino;
            // Homem: 80 kg, "180" (cm); mulher: 70 kg, "1.60" (m)
            double peso = homem ? 80 : 70, altura = homem ? 1.80 : 1.60, quadril = homem ? 95 : 100;
            double cintura = homem ? 85 : 75, pescoco = homem ? 38 : 33, abdomen = homem ? 90 : 82;
            int idade = homem ? 30 : 45;
            // Both heights are expected in metres below, so the calculator has to read "180" and
            // "1.60" as 1.80 m and 1.60 m.
            preencher(main, (int) caso[0], fmt(peso), homem ? "180" : "1.60", String.valueOf(idade),
                    fmt(quadril), fmt(cintura), fmt(pescoco), fmt(abdomen));
            escolher(main, (int) caso[2], (int) caso[4], (int) caso[1]);
            App.clicar(main, R.id.Calcular);
            // seguir asserts that MainActivity started ResultActivity, then opens it from that
            // intent.
            ResultActivity resultado = App.seguir(main, ResultActivity.class);

            // The man gets 80 / 3.24 ≈ 24.69, the "normal" band; the woman gets 70 / 2.56 ≈ 27.34,
            // the "slightly above" band.
            double imc = peso / (altura * altura);
            // Height is converted to centimetres. For the man: 88.362 + 13.397×80 + 4.799×180 −
            // 5.677×30 = 1853.632.
            double bmr = homem ? 88.362 + 13.397 * peso + 4.799 * altura * 100 - 5.677 * idade
                    : 447.593 + 9.247 * peso + 3.098 * altura * 100 - 4.330 * idade;
            // BMR times the activity factor plus the goal adjustment; for the first case, 1853.632
            // × 1.2 − 500 = 1724.36.
            double calorias = bmr * (double) caso[3] + (int) caso[5];
            double gordura = gordura((int) caso[1], homem, altura * 100, abdomen, cintura, quadril, pescoco);
            // Lean mass is the share of weight that is not fat. Fat mass is then peso minus magra.
            double magra = peso * (1 - gordura / 100);

            assertEquals(homem ? "Peso normal - Parabéns" : "Levemente acima do peso", App.texto(resultado, R.id.resultIMC));
            assertEquals(homem ? R.drawable.bg_imc_green : R.drawable.bg_imc_yellow, fundo(resultado));
            assertEquals(String.format("%.2f", imc), App.texto(resultado, R.id.imc));
            assertEquals(String.format("%.2f ml", 35.0 * peso), App.texto(resultado, R.id.qtdAgua));
            assertEquals(pesoIdeal(altura, peso), App.texto(resultado, R.id.pesoIdealResult));
            assertEquals(String.format("%.2f calorias por dia", bmr), App.texto(resultado, R.id.bmrResult));
            assertEquals(String.format("%.2f calorias por dia", calorias), App.texto(resultado, R.id.calDiaResult));
            // Protein is 2 g/kg and fat is 1 g/kg. Carbohydrate fills the remaining calories at 4
            // kcal/g, with protein at 4 and fat at 9; for the first case, (1724.36 − 640 − 720) /
            // 4 = 91.09.
            assertEquals(String.format("Você deve consumir %.2fg de Proteína, %.2f g de Gordura e %.2f g de Carboidrato.",
                    peso * 2, peso, (calorias - peso * 2 * 4 - peso * 9) / 4), App.texto(resultado, R.id.ProtCarbGord));
            assertEquals(String.format("%.2f%%", gordura), App.texto(resultado, R.id.PorcGordura));
            assertEquals(String.format("%.2f kg", magra), App.texto(resultado, R.id.MassaMagra));
            assertEquals(String.format("%.2f kg", peso - magra), App.texto(resultado, R.id.PesoGordura));
        }
    }

    /**
     * Truncates to an integer string, so 80.0 is typed as "80". Only whole values pass through
     * here.
     */
    static String fmt(double valor) {
        return String.valueOf((int) valor);
    }

    /** Fórmulas de gordura corporal dos três modelos, com a altura em centímetros. */
    static double gordura(int modelo, boolean homem, double alturaCm, double abdomen, double cintura, double quadril, double pescoco) {
        // For example, the man gets 90 − 38 = 52 and the woman gets 75 + 100 − 33 = 142.
        double medida = homem ? abdomen - pescoco : cintura + quadril - pescoco;
        if (modelo == R.id.modelo4C) {
            return homem ? 12.76 + 85.79 * Math.log10(medida) - 62.56 * Math.log10(alturaCm)
                    : 135.10 * Math.log10(medida) - 97.93 * Math.log10(alturaCm) - 46.65;
        } else if (modelo == R.id.modeloHodgdonBeckett) {
            return homem ? 495 / (1.0324 - 0.19077 * Math.log10(medida) + 0.15456 * Math.log10(alturaCm)) - 450
                    : 495 / (1.29579 - 0.35004 * Math.log10(medida) + 0.22100 * Math.log10(alturaCm)) - 450;
        }
        // Any other model id falls through to the DXA formula, which works in inches.
        return homem ? 47.016 + 87.567 * Math.log10(medida / 2.54) - 74.901 * Math.log10(alturaCm / 2.54)
                : -68.208 + 118.745 * Math.log10(medida / 2.54) - 61.108 * Math.log10(alturaCm / 2.54);
    }

    private static String pesoIdeal(double altura, double peso) {
        // The ideal range is BMI 18.49 to 24.99 times height squared. At 1.80 m that is 59.91 to
        // 80.97 kg, so 80 kg lies inside; at 1.60 m the top is 63.97, so 70 kg is 6.03 kg over.
        double min = altura * altura * 18.49, max = altura * altura * 24.99;
        String conselho = peso < min ? String.format("Você deve ganhar %.2f kg para atingir o peso ideal.", min - peso)
                : peso > max ? String.format("Você deve perder %.2f kg para atingir o peso ideal.", peso - max)
                : "Seu peso está dentro da faixa ideal.";
        return String.format("Seu peso ideal deve estar entre %.2f kg e %.2f kg. %s", min, max, conselho);
    }

    private static int fundo(ResultActivity resultado) {
        // Reads the drawable resource the BMI view's background came from, so colours are compared
        // by resource id.
        return shadowOf(resultado.findViewById(R.id.imc).getBackground()).getCreatedFromResId();
    }

    @Test
    public void coresDoImcSeguemAsFaixasDoTexto() {
        // 16.99 and 17.0 sit on either side of the first boundary. Each later value is the first
        // one expected to show the next label.
        Object[][] faixas = {
                {16.99, "Muito abaixo do peso", R.drawable.bg_imc_red},
                {17.0, "Abaixo do peso", R.drawable.bg_imc_yellow},
                {18.49, "Peso normal - Parabéns", R.drawable.bg_imc_green},
                {24.99, "Levemente acima do peso", R.drawable.bg_imc_yellow},
                {29.99, "Obesidade grau I", R.drawable.bg_imc_red},
                {34.99, "Obesidade grau II", R.drawable.bg_imc_red},
                {39.99, "Obesidade morbida - grau III", R.drawable.bg_imc_red},
        };
        for (Object[] faixa : faixas) {
            // ResultActivity is started directly with only an IMC extra, bypassing the calculator.
            Intent intent = new Intent(App.contexto(), ResultActivity.class).putExtra("IMC", (double) faixa[0]);
            ResultActivity resultado = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
            assertEquals(faixa[1], App.texto(resultado, R.id.resultIMC));
            // The assertion message names the BMI, so a failing band can be identified.
            assertEquals("IMC " + faixa[0], (int) faixa[2], fundo(resultado));
        }
    }

    @Test
    public void campoVazioOuGrupoSemEscolhaNaoAbremResultado() {
        MainActivity main = App.entrarAnonimo();
        // A idade aceita de 0 a 99: "150" é recusada pelo filtro e o campo fica vazio
        preencher(main, R.id.radioMasculino, "80", "180", "150", "95", "85", "38", "90");
        assertEquals("", App.texto(main, R.id.Idade));
        escolher(main, R.id.sedentario, R.id.manter, R.id.modeloDXA);
        App.clicar(main, R.id.Calcular);
        // Every group is chosen here, so the empty idade alone triggers this message.
        assertEquals("Preencha todos os campos", App.ultimoToast());

        App.digitar(main, R.id.Idade, "30");
        ((RadioGroup) main.findViewById(R.id.radioGroupObjetivo)).clearCheck();
        App.clicar(main, R.id.Calcular);
        // Once the fields are complete, clearing a single group is enough to block the
        // calculation.
        assertEquals("Selecione uma opção em cada grupo", App.ultimoToast());
        // Neither attempt started another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Calculates once, then launches the app again from the launcher and checks that MainActivity
     * comes back prefilled.
     */
    private static void calcularEReabrir(boolean anonimo, String email) {
        MainActivity main = anonimo ? App.entrarAnonimo() : App.entrarComConta(email, "senha123");
        // The expected values are the reloaded ones: doubles print as "62.0", height "165" returns
        // as "1.65" metres, and idade returns as the integer "28".
        preencher(main, R.id.radioFeminino, "62", "165", "28", "98", "70", "32", "0");
        escolher(main, R.id.levemente, R.id.perder, R.id.modelo4C);
        App.clicar(main, R.id.Calcular);
        App.seguir(main, ResultActivity.class);

        // iniciar opens login again. Because a user is still signed in, login starts MainActivity
        // at once, and seguir follows it.
        MainActivity reaberta = App.seguir(App.iniciar(), MainActivity.class);
        String[] esperado = {"62.0", "1.65", "28", "98.0", "70.0", "32.0", "0.0"};
        for (int i = 0; i < CAMPOS.length; i++) {
            assertEquals(esperado[i], App.texto(reaberta, CAMPOS[i]));
        }
    }

    @Test
    public void entradaDoAnonimoVoltaDoArmazenamentoLocal() {
        calcularEReabrir(true, null);
        // The anonymous path stores peso as the string "62.0" in dados_usuario.
        assertEquals("62.0", App.contexto().getSharedPreferences("dados_usuario", 0).getString("peso", null));
    }

    @Test
    public void entradaDoUsuarioConectadoVoltaDoBanco() {
        calcularEReabrir(false, "dani@exemplo.com");
        // A signed-in user's calculation leaves the local preferences untouched.
        assertNull(App.contexto().getSharedPreferences("dados_usuario", 0).getString("peso", null));
        java.util.Map<?, ?> dados = (java.util.Map<?, ?>) App.lerBanco(App.caminhoUsuario() + "/dados");
        // A single calculation stores exactly one child under dados.
        assertEquals(1, dados.size());

        // Uma medição de um dia anterior não passa à frente da mais recente
        FirebaseDatabase.getInstance().getReference().child(App.caminhoUsuario() + "/dados/2025-12-31-08:00:00")
                .setValue(new DadosUsuario(90, 1.9, 100, 95, 40, 99, 50));
        assertEquals("62.0", App.texto(App.seguir(App.iniciar(), MainActivity.class), R.id.Peso));
    }

    @Test
    public void generoEspelhaAsMedidasELimparZeraOFormulario() {
        // Medidas salvas do anônimo, que a calculadora preenche ao abrir
        App.contexto().getSharedPreferences("dados_usuario", 0).edit().putString("peso", "60").putString("altura", "1.70")
                .putString("cintura", "76").putString("quadril", "101").putString("abdomen", "88").commit();
        // The anonymous entry loads these saved strings, which the form later shows as doubles, so
        // "76" becomes "76.0".
        MainActivity main = App.entrarAnonimo();
        EditText cintura = main.findViewById(R.id.Cintura), quadril = main.findViewById(R.id.Quadril), abdomen = main.findViewById(R.id.Abdomen);
        for (int campo : CAMPOS) {
            App.digitar(main, campo, "50");
        }
        // Feminino zera o abdômen e volta cintura e quadril aos valores carregados
        RadioGroup genero = main.findViewById(R.id.radioGroupGenero);
        // Checking feminino rewrites the fields at once through the group's listener.
        genero.check(R.id.radioFeminino);
        assertEquals("0", abdomen.getText().toString());
        assertEquals("76.0", cintura.getText().toString());
        assertEquals("101.0", quadril.getText().toString());
        assertFalse(abdomen.isEnabled());
        assertTrue(cintura.isEnabled() && quadril.isEnabled());

        genero.check(R.id.radioMasculino);
        assertEquals("0", cintura.getText().toString());
        assertEquals("0", quadril.getText().toString());
        assertEquals("88.0", abdomen.getText().toString());
        assertTrue(abdomen.isEnabled());
        assertFalse(cintura.isEnabled() || quadril.isEnabled());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The finish action starts out hidden on a fresh calculator.
        assertFalse(toolbar.getMenu().findItem(R.id.action_finalizar).isVisible());
        escolher(main, R.id.muito, R.id.ganhar, R.id.modeloDXA);
        // Limpar empties all seven fields and clears all four radio groups, which then report -1
        // for no selection.
        toolbar.getMenu().performIdentifierAction(R.id.action_limpar, 0);
        for (int campo : CAMPOS) {
            assertEquals("", App.texto(main, campo));
        }
        for (int grupo : new int[]{R.id.radioGroupGenero, R.id.radioGroupNivelAtividade, R.id.radioGroupObjetivo, R.id.radioGroupModeloCalculo}) {
            assertEquals(-1, ((RadioGroup) main.findViewById(grupo)).getCheckedRadioButtonId());
        }
    }
}
