/* Substituto (stand-in) local da Legend do MPAndroidChart: só guarda a cor do texto e se está
 * ligada (o LineChart local não desenha legenda). */
package com.github.mikephil.charting.components;

public class Legend {
    private int corTexto;
    private boolean ligada = true;

    public void setTextColor(int color) {
        corTexto = color;
    }

    public void setEnabled(boolean enabled) {
        ligada = enabled;
    }
}
