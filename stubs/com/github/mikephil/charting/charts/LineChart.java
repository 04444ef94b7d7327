/* Substituto (stand-in) local do LineChart do MPAndroidChart: uma View (pode vir do XML) que
 * guarda o LineData de setData e desenha cada conjunto como uma linha simples na sua cor,
 * escalada ao tamanho da view. Sem eixos, rótulos nem legenda desenhados. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Unlike MPAndroidChart, onDraw draws only one plain path per data set, in that set's color. All
 * sets are scaled to the shared min and max of every entry, inside a 16-pixel margin. Legend,
 * axes, value text and point circles are never drawn, so their settings have no effect, and a set
 * with a single entry shows as one dot.
 */
public class LineChart extends View {
    private static final float MARGEM = 16f;

    private final Paint tinta = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legenda = new Legend();
    private final XAxis eixoX = new XAxis();
    private final YAxis eixoEsquerdo = new YAxis();
    private final YAxis eixoDireito = new YAxis();
    private LineData dados;

    {
        tinta.setStyle(Paint.Style.STROKE);
        tinta.setStrokeWidth(4f);
        tinta.setStrokeCap(Paint.Cap.ROUND);
    }

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        dados = data;
    }

    public LineData getData() {
        return dados;
    }

    public Legend getLegend() {
        return legenda;
    }

    public XAxis getXAxis() {
        return eixoX;
    }

    public YAxis getAxisLeft() {
        return eixoEsquerdo;
    }

    public YAxis getAxisRight() {
        return eixoDireito;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where MPAndroidChart draws its no-data text.
        if (dados == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int d = 0; d < dados.getDataSetCount(); d++) {
            LineDataSet conjunto = dados.getDataSetByIndex(d);
            for (int i = 0; i < conjunto.getEntryCount(); i++) {
                Entry e = conjunto.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;   // nenhum ponto
        float largura = getWidth() - 2 * MARGEM, altura = getHeight() - 2 * MARGEM;
        float faixaX = maxX > minX ? maxX - minX : 1f, faixaY = maxY > minY ? maxY - minY : 1f;
        for (int d = 0; d < dados.getDataSetCount(); d++) {
            LineDataSet conjunto = dados.getDataSetByIndex(d);
            tinta.setColor(conjunto.getColor());
            Path linha = new Path();
            for (int i = 0; i < conjunto.getEntryCount(); i++) {
                Entry e = conjunto.getEntryForIndex(i);
                float x = MARGEM + (e.getX() - minX) / faixaX * largura;
                float y = MARGEM + altura - (e.getY() - minY) / faixaY * altura;
                if (i == 0) linha.moveTo(x, y);
                else linha.lineTo(x, y);
                if (conjunto.getEntryCount() == 1) canvas.drawPoint(x, y, tinta);
            }
            canvas.drawPath(linha, tinta);
        }
    }
}
