/* Substituto (stand-in) local do LineData do MPAndroidChart: os conjuntos de um LineChart. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<LineDataSet> conjuntos;

    public LineData(LineDataSet... sets) {
        conjuntos = List.of(sets);
    }

    public int getDataSetCount() {
        return conjuntos.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return conjuntos.get(index);
    }
}
