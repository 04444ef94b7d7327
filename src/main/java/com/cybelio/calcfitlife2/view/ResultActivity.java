/*
 * Shows the body-metric results sent by the launching Intent and displays a banner ad and an
 * interstitial ad. onCreate starts the Mobile Ads SDK, begins loading the interstitial, loads the
 * banner, and then reads the result extras. It maps the IMC value to a text label and a colored
 * background band, and formats the other numbers to two decimals. loadInterstitialAd stores the
 * loaded ad in mInterstitialAd and calls showInterstitialAd right away. That method attaches a
 * full-screen callback that clears the field when the ad is dismissed or fails to show. Missing
 * numeric extras fall back to 0.0, so absent data shows as 0.00, and an IMC of 0 lands in the
 * lowest band.
 */
package com.cybelio.calcfitlife2.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.calcfitlife2.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ResultActivity extends AppCompatActivity {

    private TextView resultIMC;
    private TextView imcTextView;
    private TextView pesoIdealResult;
    private TextView qtdAgua;
    private TextView bmrResult;
    private TextView calDiaResult;
    private AdView adView;
    /**
     * Holds the interstitial between its load and its display. It is null before loading, after a
     * failed load, and after the ad is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        MobileAds.initialize(this, initializationStatus -> {
            Log.d("AdMob", "AdMob initialized.");
        });

        // The load runs asynchronously, so the interstitial appears over this screen whenever its
        // callback fires, independent of the view setup below.
        loadInterstitialAd();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AdMob", "Anúncio carregado com sucesso.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AdMob", "Falha ao carregar o anúncio: " + loadAdError.getMessage());
            }
        });



        resultIMC = findViewById(R.id.resultIMC);
        imcTextView = findViewById(R.id.imc);
        qtdAgua = findViewById(R.id.qtdAgua);
        pesoIdealResult = findViewById(R.id.pesoIdealResult);
        bmrResult = findViewById(R.id.bmrResult);
        calDiaResult = findViewById(R.id.calDiaResult);

        Intent intent = getIntent();

        // getDoubleExtra returns the 0.0 default when a key is absent. Each key must match the
        // sender's key exactly, including the spaces and accent in "Quantidade de água".
        double imcResultado = intent.getDoubleExtra("IMC", 0.0);
        double qtdAguaResultado = intent.getDoubleExtra("Quantidade de água", 0.0);
        double bmr = intent.getDoubleExtra("BMR", 0.0);


        // This is null when the extra is absent, and it is passed to setText as is.
        String pesoIdealResultado = intent.getStringExtra("PesoIdeal");
        double caloriasDiarias = intent.getDoubleExtra("CaloriasDiarias", 0.0);
        double proteina = intent.getDoubleExtra("Proteina", 0.0);
        double gordura = intent.getDoubleExtra("Gordura", 0.0);
        double carboidrato = intent.getDoubleExtra("Carboidrato", 0.0);

        // String.format uses the device's default locale, so the decimal separator follows it. For
        // example, 120.456 prints as "120.46" or "120,46".
        String macros= String.format("Você deve consumir %.2fg de Proteína, %.2f g de Gordura e %.2f g de Carboidrato.",proteina, gordura, carboidrato);




        double massaMagra = intent.getDoubleExtra("MassaMagra", 0.0);
        double massaGorda = intent.getDoubleExtra("MassaGorda", 0.0);



        // Each band includes its lower bound and excludes its upper bound. For example, 18.49
        // gives "Peso normal" and 24.99 gives "Levemente acima do peso". Every number matches some
        // branch, so only NaN, which fails all comparisons, reaches the final else.
        if (imcResultado < 17) {
            resultIMC.setText("Muito abaixo do peso");
        } else if (imcResultado >= 17 && imcResultado < 18.49) {
            resultIMC.setText("Abaixo do peso");
        } else if (imcResultado >= 18.49 && imcResultado < 24.99) {
            resultIMC.setText("Peso normal - Parabéns");
        } else if (imcResultado >= 24.99 && imcResultado < 29.99) {
            resultIMC.setText("Levemente acima do peso");
        } else if (imcResultado >= 29.99 && imcResultado < 34.99) {
            resultIMC.setText("Obesidade grau I");
        } else if (imcResultado >= 34.99 && imcResultado < 39.99) {
            resultIMC.setText("Obesidade grau II");
        } else if (imcResultado >= 39.99) {
            resultIMC.setText("Obesidade morbida - grau III");
        }else {
            resultIMC.setText("Insira os dados solicitados");
        }
        // Same bands as the labels above. NaN matches no branch and leaves the background
        // unchanged.
        if (imcResultado >= 18.49 && imcResultado < 24.99) {
            imcTextView.setBackgroundResource(R.drawable.bg_imc_green);
        } else if ((imcResultado >= 17 && imcResultado < 18.49) || (imcResultado >= 24.99 && imcResultado < 29.99)) {
            imcTextView.setBackgroundResource(R.drawable.bg_imc_yellow);
        } else if (imcResultado < 17 || imcResultado >= 29.99) {
            imcTextView.setBackgroundResource(R.drawable.bg_imc_red);
        }



        // Shows the raw IMC value next to its label. For example, 22.857 is shown as "22.86".
        imcTextView.setText(String.format("%.2f", imcResultado));
        qtdAgua.setText(String.format("%.2f ml", qtdAguaResultado));
        bmrResult.setText(String.format("%.2f calorias por dia", bmr));

        pesoIdealResult.setText(pesoIdealResultado);

        calDiaResult.setText(String.format("%.2f calorias por dia", caloriasDiarias));

        TextView protCarbGord = findViewById(R.id.ProtCarbGord);
        protCarbGord.setText(macros);


        double porcentagemGordura=intent.getDoubleExtra("PorcentagemGordura", 0.0);
        TextView porcGordura = findViewById(R.id.PorcGordura);
        // "%%" produces a literal percent sign, so 18.3 is shown as "18.30%".
        porcGordura.setText(String.format("%.2f%%", porcentagemGordura));
        TextView massaMagraTextView = findViewById(R.id.MassaMagra);
        TextView pesoGorduraTextView = findViewById(R.id.PesoGordura);
        massaMagraTextView.setText(String.format("%.2f kg", massaMagra));
        pesoGorduraTextView.setText(String.format("%.2f kg", massaGorda));
    }
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests an interstitial for this ad unit. The outcome arrives only through the callback
        // below.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is stored first because showInterstitialAd reads it from the field, and
                // then it is shown as soon as it loads.
                mInterstitialAd = interstitialAd;
                Log.d("ResultActivity", "Anúncio intersticial carregado.");

                // Exibir o anúncio intersticial quando estiver carregado
                showInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clearing the field means a failed load can never be shown.
                mInterstitialAd = null;
                Log.d("ResultActivity", "Falha ao carregar o anúncio intersticial: " + loadAdError.getMessage());
            }
        });
    }

    private void showInterstitialAd() {
        // When no ad is held, this method only logs and shows nothing.
        if (mInterstitialAd != null) {
            // The callback is registered before show() so that the dismissal and failure events
            // are caught and the field is cleared.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("ResultActivity", "Anúncio intersticial fechado.");
                    mInterstitialAd = null; // Importante: limpe a referência após fechar
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.d("ResultActivity", "Falha ao exibir o anúncio: " + adError.getMessage());
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("ResultActivity", "Anúncio intersticial exibido.");
                }
            });
            mInterstitialAd.show(ResultActivity.this); // Mostre o anúncio
        } else {
            Log.d("ResultActivity", "O anúncio intersticial não estava pronto.");
        }
    }
}
