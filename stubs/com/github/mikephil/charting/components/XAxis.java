/* Substituto (stand-in) local do XAxis do MPAndroidChart: só guarda a cor do texto (o LineChart
 * local não desenha eixos). */
package com.github.mikephil.charting.components;

public class XAxis {
    private int corTexto;

    public void setTextColor(int color) {
        corTexto = color;
    }
}
