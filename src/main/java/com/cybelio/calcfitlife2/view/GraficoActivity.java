package com.cybelio.calcfitlife2.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.calcfitlife2.R;
import com.cybelio.calcfitlife2.model.DadosUsuario;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GraficoActivity extends AppCompatActivity {

    private LineChart lineChart;
    private DatabaseReference mDatabase;
    private Spinner spinnerTipoDado;
    /**
     * Holds the rewarded ad ready to show, or null. It is set by loadRewardedAd's callbacks and
     * cleared after each dismissal or show failure, so an ad object is shown at most once.
     */
    private RewardedAd rewardedAd;
    /**
     * Set together with rewardedAd in every callback that assigns it; true exactly when a loaded
     * ad is stored.
     */
    private boolean adLoaded = false;
    /**
     * Wall-clock milliseconds taken just before the rewarded ad is shown.
     */
    private long adStartTime;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafico);

        // Inicialize o SDK do AdMob
        MobileAds.initialize(this, initializationStatus -> {
            Log.d("AdMob", "AdMob initialized.");
        });

        // Obtenha a referência do seu banner
        adView = findViewById(R.id.adView);
        // The banner gets its own default AdRequest; the interstitial and rewarded loaders each
        // build another.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Carregue o banner
        adView.loadAd(adRequest);

        // Adicione um listener para monitorar o estado do banner (opcional)
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Anúncio carregado com sucesso
                Log.d("AdMob", "Anúncio carregado com sucesso.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Falha ao carregar o anúncio
                Log.d("AdMob", "Falha ao carregar o anúncio: " + adError.getMessage());
            }
        });

        // Inicializar AdMob
        MobileAds.initialize(this, initializationStatus -> {});

        // Carrega o anúncio premiado
        loadRewardedAd();

        // Carrega e exibe o anúncio intersticial
        loadInterstitialAd();

        // Inicializar Firebase Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Inicializar gráfico
        lineChart = findViewById(R.id.lineChart);

        // Configurar Spinner
        spinnerTipoDado = findViewById(R.id.spinnerTipoDado);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_dado_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoDado.setAdapter(adapter);

        spinnerTipoDado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text itself is the measurement filter passed down to atualizarGrafico.
                String tipoDado = parent.getItemAtPosition(position).toString();
                spinnerTipoDado.setEnabled(false); // Desativar o Spinner
                // The chart for this selection is drawn by showRewardedAd, either at once when no
                // ad is loaded or later from the ad's dismiss or show-failure callback.
                showRewardedAd(tipoDado);
                spinnerTipoDado.setEnabled(true); // Reativar o Spinner
            }

            // With nothing selected the current chart is left as it is.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Atualizar gráfico ao iniciar
        atualizarGrafico("Todos");
    }

    /**
     * Requests an interstitial and shows it the moment it loads, keeping no reference to it. If
     * loading fails, it redraws the chart for the spinner's current selection instead.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Anúncio carregado com sucesso
                        interstitialAd.show(GraficoActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Falha ao carregar o anúncio
                        Log.d("GraficoActivity", "Falha ao carregar o anúncio intersticial: " + loadAdError.getMessage());
                        // Continuar com a atualização do gráfico, na medida escolhida
                        atualizarGrafico(spinnerTipoDado.getSelectedItem().toString());
                    }
                });
    }

    /**
     * Stores a loaded ad in rewardedAd for showRewardedAd to use. On failure the field is nulled,
     * so the next spinner selection draws the chart directly without an ad.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        adLoaded = true;
                        Log.d("GraficoActivity", "Anúncio intersticial premiado carregado.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        adLoaded = false;
                        Log.d("GraficoActivity", "Falha ao carregar o anúncio: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Gates the chart redraw behind the rewarded ad when one is loaded. tipoDado is captured by
     * the callbacks, so the chart drawn after the ad closes is the one chosen before it opened.
     */
    private void showRewardedAd(String tipoDado) {
        if (rewardedAd != null) {
            // The callback is attached before show so that both dismissal and show failure are
            // caught. Each path clears the used ad, starts loading a fresh one and then draws the
            // chart.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("GraficoActivity", "O anúncio foi fechado.");
                    // Recarregar o anúncio para a próxima exibição
                    rewardedAd = null;
                    adLoaded = false;
                    // Reloading here means a later selection can show an ad again; until the load
                    // finishes, rewardedAd stays null and selections skip the ad.
                    loadRewardedAd();
                    // Atualizar o gráfico após o anúncio ser fechado
                    atualizarGrafico(tipoDado);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("GraficoActivity", "Erro ao exibir o anúncio: " + adError.getMessage());
                    // Recarregar o anúncio após a falha na exibição
                    rewardedAd = null;
                    adLoaded = false;
                    loadRewardedAd();
                    // Atualizar o gráfico após a falha na exibição do anúncio
                    atualizarGrafico(tipoDado);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("GraficoActivity", "Anúncio exibido.");
                }
            });

            adStartTime = System.currentTimeMillis();

            // The reward listener only logs. The chart is drawn on dismissal whether or not the
            // reward was earned.
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("GraficoActivity", "O usuário ganhou a recompensa.");
                }
            });
        } else {
            // No ad loaded yet, or the last load failed: draw without waiting.
            Log.d("GraficoActivity", "O anúncio não estava pronto.");
            atualizarGrafico(tipoDado);
        }
    }

    /**
     * Builds one timestamp-sorted series per measurement, filtered by tipoDado, from the cloud
     * store for a signed-in user or from local preferences otherwise, then plots them on the UI
     * thread.
     */
    private void atualizarGrafico(String tipoDado) {
        // Reading runs off the main thread; every chart update goes back through runOnUiThread,
        // which runs at once when already on the main thread and posts otherwise.
        new Thread(() -> {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // A missing or anonymous user falls through to the SharedPreferences branch.
            if (user != null && !user.isAnonymous()) {
                String nodeName = user.getEmail().replace(".", ",");
                String uid = user.getUid();

                // Records live under users/<email key>/<uid>/dados. A single-value listener reads
                // them once and does not stay attached for later changes.
                mDatabase.child("users").child(nodeName).child(uid).child("dados").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // TreeMap keys are epoch milliseconds, so iteration is chronological,
                        // which plotarGrafico relies on for point order. Two records with the same
                        // time keep whichever value was put last.
                        TreeMap<Long, Float> pesoMap = new TreeMap<>();
                        TreeMap<Long, Float> abdomenMap = new TreeMap<>();
                        TreeMap<Long, Float> cinturaMap = new TreeMap<>();
                        TreeMap<Long, Float> quadrilMap = new TreeMap<>();
                        TreeMap<Long, Float> pescocoMap = new TreeMap<>();

                        for (DataSnapshot child : snapshot.getChildren()) {
                            long timestamp;
                            try {
                                // Each child key must be a date in the form yyyy-MM-dd-HH:mm:ss. A
                                // key that does not parse is logged and skipped, so a malformed
                                // record never reaches the chart.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                                Date date = sdf.parse(child.getKey());
                                timestamp = date.getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }

                            // A child that deserializes to null is skipped. Each getter's result
                            // is cast to float for the chart.
                            DadosUsuario dados = child.getValue(DadosUsuario.class);
                            if (dados != null) {
                                if (tipoDado.equals("Peso") || tipoDado.equals("Todos"))
                                    pesoMap.put(timestamp, (float) dados.getPeso());
                                if (tipoDado.equals("Abdomen") || tipoDado.equals("Todos"))
                                    abdomenMap.put(timestamp, (float) dados.getAbdomen());
                                if (tipoDado.equals("Cintura") || tipoDado.equals("Todos"))
                                    cinturaMap.put(timestamp, (float) dados.getCintura());
                                if (tipoDado.equals("Quadril") || tipoDado.equals("Todos"))
                                    quadrilMap.put(timestamp, (float) dados.getQuadril());
                                if (tipoDado.equals("Pescoço") || tipoDado.equals("Todos"))
                                    pescocoMap.put(timestamp, (float) dados.getPescoco());
                            }
                        }

                        runOnUiThread(() -> {
                            plotarGrafico(pesoMap, abdomenMap, cinturaMap, quadrilMap, pescocoMap, tipoDado);
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a cancelled read the user sees a toast and the chart keeps whatever
                        // it showed before.
                        Toast.makeText(GraficoActivity.this, "Erro ao carregar os dados.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Signed-out or anonymous users read measurements from the local "dados_usuario"
                // preferences file.
                SharedPreferences sharedPreferences = getSharedPreferences("dados_usuario", MODE_PRIVATE);
                Map<String, ?> allEntries = sharedPreferences.getAll();

                TreeMap<Long, Float> pesoMap = new TreeMap<>();
                TreeMap<Long, Float> abdomenMap = new TreeMap<>();
                TreeMap<Long, Float> cinturaMap = new TreeMap<>();
                TreeMap<Long, Float> quadrilMap = new TreeMap<>();
                TreeMap<Long, Float> pescocoMap = new TreeMap<>();

                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    String key = entry.getKey();
                    // Values are read through toString and parsed, so numbers stored as strings,
                    // ints, longs or floats all work. Text that is not a number makes
                    // Float.parseFloat throw.
                    String value = entry.getValue().toString();

                    // Chaves no formato "<medida>_<timestamp>"
                    if (!key.matches("[a-z]+_\\d+")) continue; // as demais ("peso", "idade"...) ficam de fora
                    // The pattern guarantees one underscore with digits after it. For example,
                    // "peso_1700000000000" yields timestamp 1700000000000 and prefix "peso". A
                    // digit run beyond the long range would make parseLong throw.
                    long timestamp = Long.parseLong(key.split("_")[1]);
                    // Prefixes are plain ASCII because the pattern only allows a to z, hence
                    // "pescoco" here against the label "Pescoço". Any other prefix matches no case
                    // and is ignored.
                    switch (key.split("_")[0]) {
                        case "peso":
                            if (tipoDado.equals("Peso") || tipoDado.equals("Todos"))
                                pesoMap.put(timestamp, Float.parseFloat(value));
                            break;
                        case "abdomen":
                            if (tipoDado.equals("Abdomen") || tipoDado.equals("Todos"))
                                abdomenMap.put(timestamp, Float.parseFloat(value));
                            break;
                        case "cintura":
                            if (tipoDado.equals("Cintura") || tipoDado.equals("Todos"))
                                cinturaMap.put(timestamp, Float.parseFloat(value));
                            break;
                        case "quadril":
                            if (tipoDado.equals("Quadril") || tipoDado.equals("Todos"))
                                quadrilMap.put(timestamp, Float.parseFloat(value));
                            break;
                        case "pescoco":
                            if (tipoDado.equals("Pescoço") || tipoDado.equals("Todos"))
                                pescocoMap.put(timestamp, Float.parseFloat(value));
                            break;
                    }
                }

                runOnUiThread(() -> {
                    plotarGrafico(pesoMap, abdomenMap, cinturaMap, quadrilMap, pescocoMap, tipoDado);
                });
            }
        }).start();
    }

    /**
     * Turns each sorted map into chart entries, using the position index 0, 1, 2… as x rather than
     * the timestamp. Points are therefore evenly spaced regardless of time gaps, and series of
     * different lengths line up by index, not by date. For example, three weight records give x
     * values 0, 1 and 2.
     */
    private void plotarGrafico(TreeMap<Long, Float> pesoMap, TreeMap<Long, Float> abdomenMap, TreeMap<Long, Float> cinturaMap, TreeMap<Long, Float> quadrilMap, TreeMap<Long, Float> pescocoMap, String tipoDado) {
        ArrayList<Entry> pesoEntries = new ArrayList<>();
        ArrayList<Entry> abdomenEntries = new ArrayList<>();
        ArrayList<Entry> cinturaEntries = new ArrayList<>();
        ArrayList<Entry> quadrilEntries = new ArrayList<>();
        ArrayList<Entry> pescocoEntries = new ArrayList<>();

        int index = 0;
        for (Map.Entry<Long, Float> entry : pesoMap.entrySet()) {
            pesoEntries.add(new Entry(index++, entry.getValue()));
        }
        index = 0;
        for (Map.Entry<Long, Float> entry : abdomenMap.entrySet()) {
            abdomenEntries.add(new Entry(index++, entry.getValue()));
        }
        index = 0;
        for (Map.Entry<Long, Float> entry : cinturaMap.entrySet()) {
            cinturaEntries.add(new Entry(index++, entry.getValue()));
        }
        index = 0;
        for (Map.Entry<Long, Float> entry : quadrilMap.entrySet()) {
            quadrilEntries.add(new Entry(index++, entry.getValue()));
        }
        index = 0;
        for (Map.Entry<Long, Float> entry : pescocoMap.entrySet()) {
            pescocoEntries.add(new Entry(index++, entry.getValue()));
        }

        // Only series with at least one point become lines. If all five are empty, the LineData is
        // built with no data sets.
        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        if (!pesoEntries.isEmpty()) {
            LineDataSet pesoDataSet = new LineDataSet(pesoEntries, "Peso");
            pesoDataSet.setColor(getResources().getColor(R.color.colorPeso));
            dataSets.add(pesoDataSet);
        }

        if (!abdomenEntries.isEmpty()) {
            LineDataSet abdomenDataSet = new LineDataSet(abdomenEntries, "Abdomen");
            abdomenDataSet.setColor(getResources().getColor(R.color.colorAbdomen));
            dataSets.add(abdomenDataSet);
        }

        if (!cinturaEntries.isEmpty()) {
            LineDataSet cinturaDataSet = new LineDataSet(cinturaEntries, "Cintura");
            cinturaDataSet.setColor(getResources().getColor(R.color.colorCintura));
            dataSets.add(cinturaDataSet);
        }

        if (!quadrilEntries.isEmpty()) {
            LineDataSet quadrilDataSet = new LineDataSet(quadrilEntries, "Quadril");
            quadrilDataSet.setColor(getResources().getColor(R.color.colorQuadril));
            dataSets.add(quadrilDataSet);
        }

        if (!pescocoEntries.isEmpty()) {
            LineDataSet pescocoDataSet = new LineDataSet(pescocoEntries, "Pescoço");
            pescocoDataSet.setColor(getResources().getColor(R.color.colorPescoco));
            dataSets.add(pescocoDataSet);
        }

        LineData lineData = new LineData(dataSets.toArray(new LineDataSet[0]));

        // Obter a cor do texto com base no modo claro/escuro
        int textColor;
        // Masking uiMode keeps only the night-mode bits. Dark theme gets white text and any other
        // mode gets black, applied to values, legend and axes alike.
        int nightModeFlags = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            textColor = getResources().getColor(android.R.color.white);
        } else {
            textColor = getResources().getColor(android.R.color.black);
        }

        // Definir a cor do texto dos dados
        for (LineDataSet dataSet : dataSets) {
            dataSet.setValueTextColor(textColor); // Definir a cor do texto dos valores
            // Every visible series gets the same value text color and a 10-unit text size.
            dataSet.setValueTextSize(10f); // Ajustar o tamanho do texto
        }

        // setData replaces the previous data, so each redraw shows only the current selection.
        lineChart.setData(lineData);

        // Configurar a legenda e a cor do texto
        Legend legend = lineChart.getLegend();
        legend.setTextColor(textColor); // Alterar a cor do texto da legenda
        legend.setEnabled(true); // Habilitar a legenda

        // Configurar a cor do texto dos eixos
        lineChart.getXAxis().setTextColor(textColor); // Cor do texto do eixo X
        lineChart.getAxisLeft().setTextColor(textColor); // Cor do texto do eixo Y esquerdo
        lineChart.getAxisRight().setTextColor(textColor); // Cor do texto do eixo Y direito (se ativo)

        // Forces the chart to redraw with the new data and styling.
        lineChart.invalidate();
    }


}
