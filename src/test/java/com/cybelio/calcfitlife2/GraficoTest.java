/*
 * Checks that GraficoActivity plots the measurements the calculator saves, both for a signed-in
 * account and for an anonymous session. salvarDuasVezesEAbrirGraficos submits the calculator form
 * once per MEDICOES row using CalculadoraTest's helpers, then opens the chart screen. aguardar
 * polls the LineChart until the wanted number of data sets appears. conferirSerie then compares
 * one series with one MEDICOES column.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.view.GraficoActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Gráficos das medidas salvas pela calculadora, no banco ou no armazenamento local. */
@RunWith(RobolectricTestRunner.class)
public class GraficoTest {

    /**
     * Label of data set i, paired with column i of MEDICOES, so both arrays must keep the same
     * order.
     */
    private static final String[] SERIES = {"Peso", "Abdomen", "Cintura", "Quadril", "Pescoço"};

    @Before
    public void setUp() throws Exception {
        App.zerarServicos();
    }

    /** Duas medições: peso, abdômen, cintura, quadril e pescoço de cada uma. */
    private static final double[][] MEDICOES = {{82, 95, 88, 101, 40}, {79, 91, 85, 99, 39}};

    private static GraficoActivity salvarDuasVezesEAbrirGraficos(MainActivity main, long intervaloMs) throws Exception {
        for (double[] m : MEDICOES) {
            // The form takes the row's columns in a different order than MEDICOES stores them:
            // column 0 first, then the fixed values, then columns 3, 2, 4 and 1.
            CalculadoraTest.preencher(main, R.id.radioMasculino, CalculadoraTest.fmt(m[0]), "180", "40",
                    CalculadoraTest.fmt(m[3]), CalculadoraTest.fmt(m[2]), CalculadoraTest.fmt(m[4]), CalculadoraTest.fmt(m[1]));
            CalculadoraTest.escolher(main, R.id.sedentario, R.id.manter, R.id.modeloDXA);
            App.clicar(main, R.id.Calcular);
            // Takes the screen started by Calcular off the queue. The sleep below ends 20 ms past
            // the next multiple of intervaloMs: with 1000 ms and the clock at ...300 ms it waits
            // 720 ms, so the two saves fall in different clock units.
            shadowOf(main).getNextStartedActivity();
            // As chaves têm a resolução do relógio de cada armazenamento
            Thread.sleep(intervaloMs - System.currentTimeMillis() % intervaloMs + 20);
        }
        App.navegar(main, R.id.nav_graficos);
        return App.seguir(main, GraficoActivity.class);
    }

    /** O gráfico é lido numa thread própria; espera até ele mostrar o número de séries pedido. */
    private static LineData aguardar(GraficoActivity grafico, int series) throws Exception {
        LineChart chart = grafico.findViewById(R.id.lineChart);
        // Polls up to 300 times, each with about 10 ms of real sleep plus 20 ms of looper time.
        // Only the data set count is checked, and there is one more wait before the data is
        // returned.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            App.esperar(Duration.ofMillis(20));
            if (chart.getData() != null && chart.getData().getDataSetCount() == series) {
                Thread.sleep(100);
                App.esperar(Duration.ofMillis(20));
                return chart.getData();
            }
        }
        throw new AssertionError("o gráfico não mostrou " + series + " séries");
    }

    private static void conferirSerie(LineDataSet serie, String nome, int coluna) {
        assertEquals(nome, serie.getLabel());
        // One entry per MEDICOES row, in save order, each Y within 0.001 of the saved value.
        assertEquals(MEDICOES.length, serie.getEntryCount());
        for (int i = 0; i < MEDICOES.length; i++) {
            assertEquals(MEDICOES[i][coluna], serie.getEntryForIndex(i).getY(), 0.001);
        }
    }

    @Test
    public void usuarioConectadoVeAsCincoSeriesEDepoisSoOPeso() throws Exception {
        GraficoActivity grafico = salvarDuasVezesEAbrirGraficos(App.entrarComConta("ines@exemplo.com", "senha123"), 1000);
        LineData todos = aguardar(grafico, 5);
        for (int i = 0; i < SERIES.length; i++) {
            conferirSerie(todos.getDataSetByIndex(i), SERIES[i], i);
        }

        ((Spinner) grafico.findViewById(R.id.spinnerTipoDado)).setSelection(1);
        // Spinner position 1 must switch the chart to the weight series alone.
        conferirSerie(aguardar(grafico, 1).getDataSetByIndex(0), "Peso", 0);
    }

    @Test
    public void anonimoVeAsSeriesDoArmazenamentoLocal() throws Exception {
        GraficoActivity grafico = salvarDuasVezesEAbrirGraficos(App.entrarAnonimo(), 5);
        LineData todos = aguardar(grafico, 5);
        for (int i = 0; i < SERIES.length; i++) {
            conferirSerie(todos.getDataSetByIndex(i), SERIES[i], i);
        }
    }
}
