/* Substituto (stand-in) local do LineDataSet do MPAndroidChart: os pontos de uma linha, com
 * rótulo e cor. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Value text color and size are stored but never used, since this stub's LineChart draws no value
 * labels, unlike MPAndroidChart.
 */
public class LineDataSet {
    private final List<Entry> pontos;
    private final String rotulo;
    private int cor = Color.DKGRAY;
    private int corTextoValores = Color.BLACK;
    private float tamanhoTextoValores = 10f;

    public LineDataSet(List<Entry> entries, String label) {
        pontos = new ArrayList<>(entries);
        rotulo = label;
    }

    public void setColor(int color) {
        cor = color;
    }

    public int getColor() {
        return cor;
    }

    public void setValueTextColor(int color) {
        corTextoValores = color;
    }

    public void setValueTextSize(float size) {
        tamanhoTextoValores = size;
    }

    public String getLabel() {
        return rotulo;
    }

    public int getEntryCount() {
        return pontos.size();
    }

    public Entry getEntryForIndex(int index) {
        return pontos.get(index);
    }
}
