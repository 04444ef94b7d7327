package com.cybelio.calcfitlife2.controller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cybelio.calcfitlife2.R;
import com.cybelio.calcfitlife2.controller.treinos.TreinosActivity;
import com.cybelio.calcfitlife2.model.DadosUsuario;
import com.cybelio.calcfitlife2.model.RemoveAdsManager;
import com.cybelio.calcfitlife2.view.GraficoActivity;
import com.cybelio.calcfitlife2.view.LoginActivity;
import com.cybelio.calcfitlife2.view.RemindersActivity;
import com.cybelio.calcfitlife2.view.ResultActivity;
import com.cybelio.calcfitlife2.view.SettingsActivity;
import com.cybelio.calcfitlife2.view.UserDataActivity;
import com.cybelio.calcfitlife2.view.fotos.PhotoGalleryActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the calculator screen. It reads body measurements, computes the index, calories, macros
 * and body-fat figures, and passes them to ResultActivity. It also saves the latest input to
 * Firebase for non-anonymous users, or to SharedPreferences otherwise, and drives the drawer menu,
 * ads and account deletion.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";
    private double imcResult;
    private EditText Peso, Altura, Idade, Quadril, Cintura, Pescoco, Abdomen;
    private RadioGroup radioGroupGenero, radioGroupNivelAtividade, radioGroupObjetivo, radioGroupModeloCalculo;
    private DatabaseReference mDatabase;
    private InterstitialAd mInterstitialAd;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;  // Instância para Google Sign-In
    private boolean adLoaded = false;
    private RewardedAd rewardedAd;
    private long adStartTime; // Tempo em que o anúncio começou a ser exibido


    // Campos iniciais para armazenar os valores espelhados
    private String initialCintura, initialQuadril, initialAbdomen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

// Aplica o tema salvo nas configurações
        SettingsActivity.aplicarTemaSalvo(this);
        // The night mode is set before super.onCreate so the saved theme is in place before the
        // views are created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Inicialize o SDK do AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Carregar o anúncio recompensado
        loadRewardedAd();

        // Inicializar FirebaseAuth
        mAuth = FirebaseAuth.getInstance();

        // Inicializar Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Adicionando TextView programaticamente para o título da Toolbar
        TextView toolbarTitle = new TextView(this);
        toolbarTitle.setText(getString(R.string.calcfitlife));
        toolbarTitle.setTextSize(28); // Ajuste o tamanho do texto como preferir
        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD); // Negrito
        toolbarTitle.setTextColor(getResources().getColor(android.R.color.white)); // Cor
        // Centralizar o texto
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        toolbarTitle.setLayoutParams(layoutParams);

        // Aplicar degradê (gradient) no título
        int[] colors = {getResources().getColor(R.color.purple_500), getResources().getColor(R.color.teal_700)}; // Cores para o degradê
        // The gradient runs vertically over one text height, from the first color at the top to
        // the second at the bottom. CLAMP holds the end colors beyond that span, and null
        // positions spread the colors evenly.
        Shader shader = new LinearGradient(0, 0, 0, toolbarTitle.getTextSize(), colors, null, Shader.TileMode.CLAMP);
        toolbarTitle.getPaint().setShader(shader); // Aplicar o degradê ao texto
        toolbar.addView(toolbarTitle); // Adicionar o TextView à toolbar

        // Inicialize DrawerLayout
        drawerLayout = findViewById(R.id.drawer_layout);

        // Inicialize o menu lateral
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Adicione o listener para ações no menu
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Configurar GoogleSignInClient
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Cabeçalho do menu lateral
        View headerView = navigationView.getHeaderView(0);
        TextView navHeaderSubtitle = headerView.findViewById(R.id.nav_header_subtitle);
        ImageView navHeaderLogout = headerView.findViewById(R.id.nav_header_logout);

        FirebaseUser user = mAuth.getCurrentUser();

// Atualize o texto do subtítulo
        if (user != null) {
            // With no user, the subtitle keeps the text from the layout.
            if (user.isAnonymous()) {
                navHeaderSubtitle.setText("Usuário anônimo");
            } else {
                // Atualiza com o e-mail do usuário logado
                navHeaderSubtitle.setText(user.getEmail());
            }
        }

// Configure o botão de logout
        navHeaderLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().signOut();
                mDatabase = null;
                // The login screen is opened only after the Google client finishes signing out, so
                // the next Google sign-in starts without the previously chosen account.
                mGoogleSignInClient.signOut().addOnCompleteListener(MainActivity.this, task -> {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                });

            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference();

        //Inicializacao dos componentes
        Peso = findViewById(R.id.Peso);
        Altura = findViewById(R.id.Altura);
        Idade = findViewById(R.id.Idade);
        Quadril = findViewById(R.id.Quadril);
        Cintura = findViewById(R.id.Cintura);
        Pescoco = findViewById(R.id.Pescoco);
        Abdomen = findViewById(R.id.Abdomen); // Inicialização do EditText Abdomen
        radioGroupGenero = findViewById(R.id.radioGroupGenero);
        radioGroupNivelAtividade = findViewById(R.id.radioGroupNivelAtividade);
        radioGroupObjetivo = findViewById(R.id.radioGroupObjetivo);
        TextView btnCalcular = findViewById(R.id.Calcular);
        radioGroupModeloCalculo = findViewById(R.id.radioGroupModeloCalculo);

        Log.d(TAG, "onCreate: Initialized UI components");

        // Listener para espelhar os valores ao trocar de gênero
        radioGroupGenero.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The fields not used by a gender are set to "0" rather than cleared, because the
                // Calcular handler rejects any empty field. The male formulas read only abdomen
                // and the female formulas read only cintura and quadril, so the zeros never reach
                // a formula. A checkedId of -1, as sent by clearCheck, matches neither branch and
                // leaves the fields as they are.
                if (checkedId == R.id.radioMasculino) {
                    // Habilite Abdomen e desabilite Cintura e Quadril
                    Abdomen.setEnabled(true);
                    Cintura.setEnabled(false);
                    Quadril.setEnabled(false);
                    Cintura.setText("0");
                    Quadril.setText("0");
                    // Restaurar Abdomen com o valor inicial
                    Abdomen.setText(initialAbdomen);
                } else if (checkedId == R.id.radioFeminino) {
                    // Habilite Cintura e Quadril e desabilite Abdomen
                    Abdomen.setEnabled(false);
                    Cintura.setEnabled(true);
                    Quadril.setEnabled(true);
                    // Zerar Abdomen
                    Abdomen.setText("0");
                    // Restaurar os valores iniciais de Cintura e Quadril
                    Cintura.setText(initialCintura);
                    Quadril.setText(initialQuadril);
                }
            }
        });
        // Aplicar o filtro de entrada a todos os EditText com min e max
        Peso.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 250.0)});
        // The 1 to 250 range accepts a height in meters ("1.75") as well as in centimeters
        // ("175"), matching the two readings in parseAltura.
        Altura.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 250)});
        Idade.setFilters(new InputFilter[]{new InputFilterMinMax(0, 99)});

        //Botao Calcular
        btnCalcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Peso.getText().toString().isEmpty() || Altura.getText().toString().isEmpty() ||
                            Idade.getText().toString().isEmpty() || Abdomen.getText().toString().isEmpty() ||
                            Quadril.getText().toString().isEmpty() || Cintura.getText().toString().isEmpty() ||
                            Pescoco.getText().toString().isEmpty()
                    ) {
                        Toast.makeText(MainActivity.this, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int generoId = radioGroupGenero.getCheckedRadioButtonId();
                    int nivelAtividadeId = radioGroupNivelAtividade.getCheckedRadioButtonId();
                    int objetivoId = radioGroupObjetivo.getCheckedRadioButtonId();

                    // getCheckedRadioButtonId returns -1 when nothing in the group is checked. The
                    // calculation-model group is not part of this check.
                    if (generoId == View.NO_ID || nivelAtividadeId == View.NO_ID || objetivoId == View.NO_ID) {
                        Toast.makeText(MainActivity.this, "Selecione uma opção em cada grupo", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Coleta os dados dos EditTexts
                    double peso = Double.parseDouble(Peso.getText().toString());
                    // Age must be a whole number; text such as "30.5" throws and ends in the
                    // generic error message.
                    int idade = Integer.parseInt(Idade.getText().toString());
                    double altura = parseAltura(Altura.getText().toString());
                    double quadril = Double.parseDouble(Quadril.getText().toString());
                    double cintura = Double.parseDouble(Cintura.getText().toString());
                    double pescoco = Double.parseDouble(Pescoco.getText().toString());
                    double abdomen = Double.parseDouble(Abdomen.getText().toString());

                    // This catches the -1 that parseAltura returns for unparseable text, and any
                    // zero height, before anything divides by height.
                    if (altura <= 0) {
                        Toast.makeText(MainActivity.this, "Altura inválida", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A goal id that matches no option falls back to "Manter", which applies no
                    // calorie adjustment.
                    String objetivo = objetivoId == R.id.perder ? "Perder" : (objetivoId == R.id.manter) ? "Manter" : (objetivoId == R.id.ganhar) ? "Ganhar" : "Manter";

                    // Calcula o IMC e o Peso Ideal
                    imcResult = calcularIMC(peso, altura);
                    String pesoIdealResult = calcularPesoIdeal(altura, peso);

                    // Calcula o BMR (Taxa Metabólica Basal) baseado no gênero
                    double bmr;
                    if (generoId == R.id.radioMasculino) {
                        // Height is in meters here, so it is multiplied by 100 to get centimeters.
                        // Worked example for a man of 80 kg, 1.80 m and 30 years: 88.362 + 1071.76
                        // + 863.82 - 170.31 = 1853.63 kcal.
                        bmr = 88.362 + (13.397 * peso) + (4.799 * (altura * 100)) - (5.677 * idade);
                    } else if (generoId == R.id.radioFeminino) {
                        bmr = 447.593 + (9.247 * peso) + (3.098 * (altura * 100)) - (4.330 * idade);
                    } else {
                        Toast.makeText(MainActivity.this, "Selecione um gênero válido", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Fórmula de água com base no peso (ml/kg)
                    double coeficienteAgua = 35.0;
                    // At 35 ml per kg, 80 kg gives 2800 ml.
                    double aguaDiaria = coeficienteAgua * peso;

                    // Determina o fator de atividade com base no nível de atividade
                    double fatorAtividade;
                    if (nivelAtividadeId == R.id.sedentario) {
                        fatorAtividade = 1.2;  // Sedentário
                    } else if (nivelAtividadeId == R.id.levemente) {
                        fatorAtividade = 1.375;  // Levemente ativo
                    } else if (nivelAtividadeId == R.id.moderadamente) {
                        fatorAtividade = 1.55;  // Moderadamente ativo
                    } else if (nivelAtividadeId == R.id.muito) {
                        fatorAtividade = 1.725;  // Muito ativo
                    } else if (nivelAtividadeId == R.id.extremamente) {
                        fatorAtividade = 1.9;  // Extremamente ativo
                    } else {
                        Toast.makeText(MainActivity.this, "Selecione um nível de atividade válido", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Calcula a necessidade calórica diária
                    double caloriasDiarias = bmr * fatorAtividade;

                    // Ajusta as calorias com base no objetivo (perder, manter, ganhar)
                    if (objetivo.equals("Perder")) {
                        caloriasDiarias -= 500;  // Déficit calórico para perder peso
                    } else if (objetivo.equals("Ganhar")) {
                        caloriasDiarias += 500;  // Excesso calórico para ganhar peso
                    }
                    // Calculando a distribuição de macronutrientes com base no peso e calorias diárias

// Proteínas: 2g por kg de peso corporal
                    double proteinas = peso * 2.0; // Valor em gramas (2g por kg de peso)

// Gorduras: 1g por kg de peso corporal
                    double gorduras = peso * 1; // Valor em gramas

// Carboidratos: Restante das calorias. 1g de carboidrato = 4kcal
                    double carboidratos = (caloriasDiarias - (proteinas * 4) - (gorduras * 9)) / 4;



                    // Cálculo do percentual de gordura corporal
                    double porcentagemGordura = 0;
                    double massaMagra;
                    double massaGorda;

                    // Verifica se a altura é válida
                    if (altura <= 0) {
                        Toast.makeText(MainActivity.this, "Altura inválida", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Cálculos específicos para diferentes modelos de percentual de gordura
                    int modeloCalculoId = radioGroupModeloCalculo.getCheckedRadioButtonId();
                    if (modeloCalculoId == R.id.modelo4C) {
                        // Fórmula do Modelo 4C
                        if (generoId == R.id.radioMasculino) {
                            // Math.log10 does not throw: it returns -Infinity for 0 and NaN for a
                            // negative argument. If abdomen is not greater than pescoco (or
                            // cintura + quadril not greater than pescoco), the percentage becomes
                            // non-finite and is still passed to ResultActivity without reaching
                            // the catch.
                            porcentagemGordura = 12.76 + (85.79 * Math.log10(abdomen - pescoco)) - (62.56 * Math.log10(altura * 100));
                        } else if (generoId == R.id.radioFeminino) {
                            porcentagemGordura = (135.10 * Math.log10(cintura + quadril - pescoco)) - (97.93 * Math.log10(altura * 100)) - 46.65;
                        }
                    } else if (modeloCalculoId == R.id.modeloHodgdonBeckett) {
                        // Fórmula de Hodgdon e Beckett
                        if (generoId == R.id.radioMasculino) {
                            // The denominator is a body-density estimate, and 495 / density - 450
                            // turns it into a fat percentage. The measurements go in as
                            // centimeters.
                            porcentagemGordura = 495 / (1.0324 - 0.19077 * (Math.log10(abdomen - pescoco)) + 0.15456 * (Math.log10(altura * 100))) - 450;
                        } else if (generoId == R.id.radioFeminino) {
                            porcentagemGordura = 495 / (1.29579 - 0.35004 * (Math.log10(cintura + quadril - pescoco)) + 0.22100 * (Math.log10(altura * 100))) - 450;
                        }
                    } else if (modeloCalculoId == R.id.modeloDXA) {
                        // Fórmula do Modelo DXA (método DXA)
                        if (generoId == R.id.radioMasculino) {
                            // Dividing by 2.54 converts centimeters to inches for this model.
                            // Height is first converted from meters to centimeters.
                            porcentagemGordura = 47.016 + (87.567 * Math.log10((abdomen - pescoco) / 2.54)) - (74.901 * Math.log10((altura * 100) / 2.54));
                        } else if (generoId == R.id.radioFeminino) {
                            porcentagemGordura = -68.208 + (118.745 * Math.log10((cintura + quadril - pescoco) / 2.54)) - (61.108 * Math.log10((altura * 100) / 2.54));
                        }
                    }

                    // Cálculo da massaMagra e massaGorda
                    massaMagra = calcularMassaMagra(peso, porcentagemGordura);
                    massaGorda = calcularMassaGorda(peso, massaMagra);

                    // Cria um Intent para passar os resultados para a ResultActivity
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    intent.putExtra("IMC", imcResult);
                    intent.putExtra("Quantidade de água", aguaDiaria);
                    intent.putExtra("PesoIdeal", pesoIdealResult);
                    intent.putExtra("BMR", bmr);
                    intent.putExtra("CaloriasDiarias", caloriasDiarias);
                    intent.putExtra("Objetivo", objetivo);
                    intent.putExtra("Proteina", proteinas);
                    intent.putExtra("Gordura", gorduras);
                    intent.putExtra("Carboidrato", carboidratos);
                    intent.putExtra("PorcentagemGordura", porcentagemGordura);

                    intent.putExtra("MassaMagra", massaMagra);
                    intent.putExtra("MassaGorda", massaGorda);

                    // Saving runs before navigation, so an exception thrown while saving lands in
                    // the catch below and the result screen is not opened.
                    salvarDados();
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Ocorreu um erro. Verifique os dados e tente novamente.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        carregarDados();
        loadInterstitialAd();

    }
    /**
     * adLoaded is also written by the interstitial loader, so it reflects whichever ad finished
     * loading last.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        adLoaded = true;
                        Log.d(TAG, "Anúncio intersticial premiado carregado.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        adLoaded = false;
                        Log.d(TAG, "Falha ao carregar o anúncio: " + loadAdError.getMessage());
                    }
                });
    }


    /**
     * A height containing '.' is read as meters, unless it is above 3, and anything else as
     * centimeters, so "1.75", "175" and "175.0" all give 1.75, while "2" gives 0.02. Unparseable
     * text returns -1, which the caller's altura <= 0 check turns into the "Altura inválida"
     * message.
     */
    private double parseAltura(String textoAltura) {
        if (textoAltura.contains(".")) {
            try {
                double altura = Double.parseDouble(textoAltura);
                return altura > 3 ? altura / 100 : altura;
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            double altura;
            try {
                altura = Double.parseDouble(textoAltura);
            } catch (NumberFormatException e) {
                return -1;
            }
            return altura / 100;
        }
    }

    /**
     * The range is height squared times the 18.49 and 24.99 index limits. For 1.75 m that is
     * 3.0625 * 18.49 = 56.63 kg and 3.0625 * 24.99 = 76.53 kg. String.format uses the default
     * locale, so the decimal separator may be a comma.
     */
    private String calcularPesoIdeal(double alturaMetros, double peso) {
        double alturaQuadrada = alturaMetros * alturaMetros;
        double pesoMin = alturaQuadrada * 18.49; // Usando o limite mínimo do IMC para peso ideal
        double pesoMax = alturaQuadrada * 24.99; // Usando o limite máximo do IMC para peso ideal

        // Gera uma mensagem com base no peso do usuário
        String resultado;
        if (peso < pesoMin) {
            double quantoFalta = pesoMin - peso;
            resultado = String.format("Você deve ganhar %.2f kg para atingir o peso ideal.", quantoFalta);
        } else if (peso > pesoMax) {
            double quantoExcede = peso - pesoMax;
            resultado = String.format("Você deve perder %.2f kg para atingir o peso ideal.", quantoExcede);
        } else {
            resultado = "Seu peso está dentro da faixa ideal.";
        }

        // Retorna a faixa de peso ideal com a mensagem adicional
        return String.format("Seu peso ideal deve estar entre %.2f kg e %.2f kg. %s", pesoMin, pesoMax, resultado);
    }

//Botao Limpar

    public void btnLimpar(View v) {
        // O gênero é desmarcado primeiro: ao desmarcar, o RadioGroup avisa o listener com o id
        // antigo, que reescreveria Cintura, Quadril e Abdomen depois de limpos.
        radioGroupGenero.clearCheck();
        Peso.setText("");
        Altura.setText("");
        Idade.setText("");
        Abdomen.setText("");
        Cintura.setText("");
        Quadril.setText("");
        Pescoco.setText("");

        radioGroupNivelAtividade.clearCheck();
        radioGroupObjetivo.clearCheck();
        radioGroupModeloCalculo.clearCheck();
    }

    //Classe que limita o preenchimento do campo Altura, Peso e Idade

    public class InputFilterMinMax implements InputFilter {

        private final double min;
        private final double max;

        public InputFilterMinMax(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // This rebuilds the text the field would hold after the edit: the part before
                // dstart, the inserted chars, then the part after dend. Returning null accepts the
                // edit and returning "" drops the inserted chars. A deletion has an empty source,
                // so dropping it changes nothing and deletions always go through, even down to an
                // empty field.
                String input = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                // Text that is not a number, including the empty string and a lone ".", throws
                // here and is rejected. So with a minimum of 1.0 a value such as "0.5" can never
                // be typed, because its first keystroke "0" is already out of range.
                double val = Double.parseDouble(input);

                // Verifica se o valor do input está entre o min e max, independente da ordem
                if (isInRange(min, max, val)) {
                    return null;
                }
            } catch (NumberFormatException ignored) {
            }
            return "";
        }

        private boolean isInRange(double min, double max, double value) {
            // The bounds may be passed in either order and both ends are inclusive, so (250, 1)
            // behaves like (1, 250).
            return max > min ? value >= min && value <= max : value >= max && value <= min;
        }
    }

    /**
     * This method re-parses every field without its own try block, so it relies on the Calcular
     * handler having already checked and parsed them. It also relies on a signed-in, non-anonymous
     * user having an email.
     */
    private void salvarDados() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null && !user.isAnonymous()) {
            // Se o usuário estiver autenticado (Google ou outro método), salvar no Firebase
            String chaveEmail = user.getEmail().replace(".", ",");
            String idUsuario = user.getUid();

            double peso = Double.parseDouble(Peso.getText().toString());
            double altura = parseAltura(Altura.getText().toString());
            int idade = Integer.parseInt(Idade.getText().toString());
            double quadril = Double.parseDouble(Quadril.getText().toString());
            double cintura = Double.parseDouble(Cintura.getText().toString());
            double pescoco = Double.parseDouble(Pescoco.getText().toString());
            double abdomen = Double.parseDouble(Abdomen.getText().toString());

            DadosUsuario dadosUsuario = new DadosUsuario(peso, altura, quadril, cintura, pescoco, abdomen, idade);

            // The timestamp has one-second resolution. Two saves within the same second share a
            // key, and the later setValue replaces the earlier one. Year first, so the key order
            // is the date order that the latest-by-key queries rely on.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());

            mDatabase.child("users").child(chaveEmail).child(idUsuario).child("dados").child(timestamp).setValue(dadosUsuario);
        } else {
            // Salvar localmente com SharedPreferences para usuários anônimos
            SharedPreferences prefs = getSharedPreferences("dados_usuario", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            double peso = Double.parseDouble(Peso.getText().toString());
            double altura = parseAltura(Altura.getText().toString());
            int idade = Integer.parseInt(Idade.getText().toString());
            double quadril = Double.parseDouble(Quadril.getText().toString());
            double cintura = Double.parseDouble(Cintura.getText().toString());
            double pescoco = Double.parseDouble(Pescoco.getText().toString());
            double abdomen = Double.parseDouble(Abdomen.getText().toString());

            // Height is stored after parseAltura, so it is in meters (for example "1.75"). When it
            // is shown again it still contains '.', so the next parseAltura reads it as meters and
            // does not divide by 100 a second time.
            editor.putString("peso", String.valueOf(peso));
            editor.putString("altura", String.valueOf(altura));
            editor.putInt("idade", idade);
            editor.putString("quadril", String.valueOf(quadril));
            editor.putString("cintura", String.valueOf(cintura));
            editor.putString("pescoco", String.valueOf(pescoco));
            editor.putString("abdomen", String.valueOf(abdomen));
            // Histórico para o gráfico: GraficoActivity lê as chaves "<medida>_<timestamp>"
            long agora = System.currentTimeMillis();
            editor.putString("peso_" + agora, String.valueOf(peso));
            editor.putString("abdomen_" + agora, String.valueOf(abdomen));
            editor.putString("cintura_" + agora, String.valueOf(cintura));
            editor.putString("quadril_" + agora, String.valueOf(quadril));
            editor.putString("pescoco_" + agora, String.valueOf(pescoco));

            editor.apply();
        }
    }

    private void carregarDados() {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null && !user.isAnonymous()) {
            // Se o usuário estiver autenticado (Google ou outro método), carregar do Firebase
            String chaveEmail = user.getEmail().replace(".", ",");
            String idUsuario = user.getUid();

            DatabaseReference dadosRef = mDatabase.child("users").child(chaveEmail).child(idUsuario).child("dados");

            // The query returns at most one child: the one whose key sorts last in key order. The
            // loop below therefore runs at most once.
            dadosRef.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The single-shot listener can fire after logout, so data arriving for a
                    // signed-out session is ignored instead of filling the form.
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        // Se o usuário não está logado, não processar os dados
                        return;
                    }
                    if (snapshot.exists()) {
                        for (DataSnapshot dadoSnapshot : snapshot.getChildren()) {
                            DadosUsuario dados = dadoSnapshot.getValue(DadosUsuario.class);
                            if (dados != null) {
                                exibirDados(dados);
                            }
                        }
                    } else {
                        exibirSemDados();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        // Somente exibe erro se o usuário ainda estiver logado
                        Toast.makeText(MainActivity.this, "Erro ao carregar os dados.", Toast.LENGTH_SHORT).show();
                    }
                    exibirSemDados();
                }
            });
        } else {
            // Carregar dados localmente para usuários anônimos
            carregarDadosAnonimos();
        }
    }

    private void carregarDadosAnonimos() {
        SharedPreferences prefs = getSharedPreferences("dados_usuario", MODE_PRIVATE);

        String pesoStr = prefs.getString("peso", null);
        String alturaStr = prefs.getString("altura", null);
        String cinturaStr = prefs.getString("cintura", null);
        String quadrilStr = prefs.getString("quadril", null);
        String pescocoStr = prefs.getString("pescoco", null);
        String abdomenStr = prefs.getString("abdomen", null);

        // Weight and height are both required to show anything. Missing measurements fall back to
        // 0, and a missing age falls back to 0 as well.
        if (pesoStr != null && alturaStr != null) {
            double peso = Double.parseDouble(pesoStr);
            double altura = Double.parseDouble(alturaStr);
            int idade = prefs.getInt("idade", 0);
            double cintura = cinturaStr != null ? Double.parseDouble(cinturaStr) : 0;
            double quadril = quadrilStr != null ? Double.parseDouble(quadrilStr) : 0;
            double pescoco = pescocoStr != null ? Double.parseDouble(pescocoStr) : 0;
            double abdomen = abdomenStr != null ? Double.parseDouble(abdomenStr) : 0;

            DadosUsuario dados = new DadosUsuario(peso, altura, quadril, cintura, pescoco, abdomen, idade);
            exibirDados(dados);
        } else {
            exibirSemDados();
        }
    }

    private void exibirDados(DadosUsuario dados) {
        Peso.setText(String.valueOf(dados.getPeso()));
        Altura.setText(String.valueOf(dados.getAltura()));
        Idade.setText(String.valueOf(dados.getIdade()));
        Quadril.setText(String.valueOf(dados.getQuadril()));
        Cintura.setText(String.valueOf(dados.getCintura()));
        Pescoco.setText(String.valueOf(dados.getPescoco()));
        Abdomen.setText(String.valueOf(dados.getAbdomen()));

        // Salvar os valores iniciais
        initialCintura = Cintura.getText().toString();
        initialQuadril = Quadril.getText().toString();
        initialAbdomen = Abdomen.getText().toString();
    }

    /**
     * Idade is left unchanged here, unlike the other fields.
     */
    private void exibirSemDados() {
        Peso.setText("");
        Altura.setText("");
        Quadril.setText("");
        Cintura.setText("");
        Pescoco.setText("");
        Abdomen.setText("");
    }


    //Botao Finalizar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_limpar) {
            btnLimpar(null);  // Chama o método que limpa os campos
            return true;
        } else if (id == R.id.action_finalizar) {
            finish();  // Finaliza a Activity
            return true;
        }

        // The drawer toggle is checked after the app's own items so that it handles the
        // home/hamburger icon.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser(); // Verifica se o usuário está logado

        if (id == R.id.nav_user) {
            startActivity(new Intent(this, PhotoGalleryActivity.class));
        } else if (id == R.id.nav_user_data) {
            startActivity(new Intent(this, UserDataActivity.class));
        } else if (id == R.id.nav_reminders) {
            startActivity(new Intent(this, RemindersActivity.class));
        } else if (id == R.id.nav_medidas) {
            startActivity(new Intent(this, MedidasActivity.class));
        } else if (id == R.id.nav_treinos) {
            startActivity(new Intent(this, TreinosActivity.class));
        } else if (id == R.id.nav_graficos) {
            // Any signed-in user, anonymous included, can open the charts. Only a null user gets
            // the login message.
            if (currentUser != null) {
                if (mInterstitialAd != null) {
                    // The callback is registered before show() so that dismissal or failure always
                    // leads to the chart. A new interstitial is requested only after dismissal,
                    // because a shown ad cannot be shown again.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            navigateToGraficoActivity();
                            loadInterstitialAd(); // Recarrega o anúncio após fechar
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            navigateToGraficoActivity();
                        }
                    });
                    mInterstitialAd.show(MainActivity.this);
                } else {
                    navigateToGraficoActivity();
                }
            } else {
                Toast.makeText(this, "Faça login para acessar os gráficos.", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_remove_ads) {
            // Cria a instância do RemoveAdsManager
            RemoveAdsManager removeAdsManager = new RemoveAdsManager(this, new RemoveAdsManager.RemoveAdsListener() {
                @Override
                public void onAdsRemoved() {
                    Toast.makeText(MainActivity.this, "Anúncios removidos!", Toast.LENGTH_SHORT).show();
                }
            });

            // Cria um AlertDialog para escolha do plano de assinatura
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Escolha um plano");
            String[] planos = {"Mensal", "Anual"}; // Exibe apenas "Mensal" e "Anual"

            // "which" is the index into planos, so 0 is Mensal and 1 is Anual.
            builder.setItems(planos, (dialog, which) -> {
                // Verifica se o usuário escolheu Mensal ou Anual
                if (which == 0) { // Mensal
                    removeAdsManager.startPurchaseFlow(RemoveAdsManager.SKU_MONTHLY); // ID de produto para Mensal
                } else if (which == 1) { // Anual
                    removeAdsManager.startPurchaseFlow(RemoveAdsManager.SKU_YEARLY); // ID de produto para Anual
                }
            });
            builder.show();
        } else if (id == R.id.nav_contact) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contato@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Contato: Aplicativo CalcFitLife");
            intent.putExtra(Intent.EXTRA_TEXT, "Olá, estou entrando em contato para discutir sobre...");
            // createChooser opens the system chooser, and the catch covers devices with nothing
            // that can handle ACTION_SEND.
            try {
                startActivity(Intent.createChooser(intent, "Enviar email..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Não há clientes de email instalados.", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_feedback) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contato@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Aplicativo CalcFitLife");
            intent.putExtra(Intent.EXTRA_TEXT, "Olá, gostaria de deixar meu feedback sobre...");
            try {
                startActivity(Intent.createChooser(intent, "Enviar feedback..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Não há clientes de email instalados.", Toast.LENGTH_SHORT).show();
            }
            
        } else if (id == R.id.nav_politica_privacidade) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://app.example/p/politica-de-privacidade-calcfitlife.html"));
            startActivity(browserIntent);

        } else if (id == R.id.nav_termos_uso) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://app.example/p/termos-de-uso-mata-mosquitos.html"));
            startActivity(browserIntent);

        } else if (id == R.id.nav_apps) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(browserIntent);

        } else if (id == R.id.nav_delete_account) {
            // Chama o método para exibir o diálogo de confirmação de exclusão da conta
            showDeleteAccountDialog();
        }

        // Fecha o menu lateral após a seleção
        drawerLayout.closeDrawers();

        return true;
    }


    private void navigateToGraficoActivity() {
        startActivity(new Intent(MainActivity.this, GraficoActivity.class));
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                adLoaded = false;
            }
        });
    }
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    navigateToGraficoActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    navigateToGraficoActivity();
                }
            });
        } else {
            navigateToGraficoActivity();
        }
    }

    private void showRewardedAdAndNavigateToGrafico() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "O anúncio foi fechado.");
                    // adStartTime is set just before show(), so this measures the whole time the
                    // ad was on screen. For example, if the ad is closed at 9000 ms, the code
                    // sleeps 6000 ms before moving on.
                    long elapsedTime = System.currentTimeMillis() - adStartTime; // Verificar o tempo que o anúncio foi exibido

                    if (elapsedTime < 15000) {
                        // Aguarda até completar 15 segundos desde o início da exibição
                        try {
                            Thread.sleep(15000 - elapsedTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // A rewarded ad object is used once: it is cleared and a new one is requested
                    // before opening the chart.
                    rewardedAd = null;
                    adLoaded = false;
                    loadRewardedAd(); // Recarrega o próximo anúncio
                    navigateToGraficoActivity(); // Navega para o gráfico após exibir o anúncio
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.e(TAG, "Erro ao exibir o anúncio: " + adError.getMessage());
                    rewardedAd = null;
                    adLoaded = false;
                    loadRewardedAd();
                    navigateToGraficoActivity(); // Caso o anúncio não seja exibido, vá para o gráfico
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Anúncio exibido.");
                }
            });

            // Marcar o tempo de início antes de exibir o anúncio
            adStartTime = System.currentTimeMillis();

            rewardedAd.show(this, rewardItem -> {
                Log.d(TAG, "O usuário ganhou a recompensa.");
            });
        } else {
            Log.d(TAG, "O anúncio não estava pronto.");
            navigateToGraficoActivity(); // Caso o anúncio não esteja pronto, vá para o gráfico
        }
    }


    private void showDeleteAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atenção");
        builder.setMessage("Tem certeza que deseja deletar sua conta? Essa opção não pode ser desfeita!");

        // Botão "OK"
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAccount();
            }
        });

        // Botão "Cancelar"
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Exibe o AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteAccount() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Verificar se o usuário está autenticado, caso contrário, tentar logar anonimamente
        if (user == null) {
            // There is no user, so an anonymous sign-in is attempted first. On success the
            // recursive call sees a non-null anonymous user and goes down the anonymous branch, so
            // it recurses only once.
            mAuth.signInAnonymously().addOnCompleteListener(this, authTask -> {
                if (authTask.isSuccessful()) {
                    // Tentou logar anonimamente com sucesso, tentar deletar novamente
                    deleteAccount();  // Reexecuta o método para processar a exclusão
                } else {
                    // Caso não consiga logar de forma anônima
                    Toast.makeText(this, "Erro ao autenticar usuário anônimo.", Toast.LENGTH_SHORT).show();
                }
            });
            return;  // Saímos da função para esperar que o usuário seja autenticado anonimamente
        }

        if (user.isAnonymous()) {
            // Limpar dados locais e caches do app
            clearData();  // Chamar o método para apagar dados locais e cache
            // Deletar a conta anônima
            user.delete().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    FirebaseAuth.getInstance().signOut();  // Desconectar usuário sempre que a conta for deletada
                    Toast.makeText(this, "Conta anônima deletada e dados apagados.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (task.getException() != null && task.getException().getMessage().contains("no longer exists")) {
                    // Tratar caso o usuário já foi deletado
                    Toast.makeText(this, "Conta já deletada.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Erro ao deletar a conta anônima.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Conta autenticada via Google
            String chaveEmail = user.getEmail().replace(".", ",");
            String idUsuario = user.getUid();

            // Remover os dados do usuário no Realtime Database, guardando antes uma cópia para
            // devolvê-los se a conta não puder ser deletada (por exemplo, login antigo)
            DatabaseReference dadosUsuarioRef = mDatabase.child("users").child(chaveEmail).child(idUsuario);
            Task<DataSnapshot> copiaDados = dadosUsuarioRef.get();
            copiaDados.onSuccessTask(copia -> dadosUsuarioRef.removeValue()).addOnCompleteListener(removeTask -> {
                if (removeTask.isSuccessful()) {
                    // Deletar a conta do Firebase Authentication
                    user.delete().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            FirebaseAuth.getInstance().signOut();  // Desconectar usuário sempre que a conta for deletada
                            // Firebase is signed out first. Navigation waits until the Google
                            // client has also signed out, so the login screen does not start with
                            // a Google session still selected.
                            mGoogleSignInClient.signOut().addOnCompleteListener(this, signOutTask -> {
                                Toast.makeText(this, "Conta deletada e dados apagados.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            });
                        } else if (task.getException() != null && task.getException().getMessage().contains("no longer exists")) {
                            // Conta já foi deletada
                            Toast.makeText(this, "Conta já deletada.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            dadosUsuarioRef.setValue(copiaDados.getResult().getValue());
                            Toast.makeText(this, "Erro ao deletar a conta.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "Erro ao remover dados do usuário.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * The steps run in order inside one try block, so an exception in any step skips the steps
     * after it and is only printed.
     */
    private void clearData() {
        try {
            // Apaga todos os SharedPreferences
            clearAllSharedPreferences();

            // Apaga o cache e o banco de dados local
            clearCache();
            deleteDatabase("grafico.db");

            clearApplicationData();

            // Apagar todos os arquivos de mídia (imagens, áudios, vídeos)
            clearMediaFiles();

            // Limpar todos os dados do aplicativo
            clearAppData();

            Toast.makeText(this, "Conta anônima deletada e todos os dados apagados.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace(); // Log o erro para depuração
        }
    }

    private void clearAppData() {
        try {
            // Comando para limpar os dados do aplicativo
            String packageName = getPackageName();
            Runtime.getRuntime().exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the top-level entries of the external files directory are deleted. File.delete fails on
     * a non-empty directory, so subdirectories that have content remain.
     */
    private void clearMediaFiles() {
        // Limpar arquivos de mídia do diretório externo
        File dir = new File(getExternalFilesDir(null), "");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                new File(dir, child).delete();
            }
        }
    }

    private void clearAllSharedPreferences() {
        // SharedPreferences files live in the shared_prefs folder of the data directory. Deleting
        // the files removes what is stored on disk.
        File sharedPrefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
        if (sharedPrefsDir.exists() && sharedPrefsDir.isDirectory()) {
            String[] children = sharedPrefsDir.list();
            for (String child : children) {
                File childFile = new File(sharedPrefsDir, child);
                if (childFile.delete()) {
                    Log.d(TAG, "Arquivo SharedPreferences deletado: " + child);
                }
            }
        }
    }

    private void clearCache() {
        try {
            File cacheDir = getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteDir(cacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This deletes recursively depth-first, and a directory is deleted only after all its
     * children. It stops at the first child that fails, leaving that child's later siblings in
     * place. A path that does not exist returns false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    private void clearApplicationData() {
        // The parent of getFilesDir() is the app's data directory. Everything in it except "lib"
        // is removed, which also covers shared_prefs, cache and databases that the earlier steps
        // already cleared.
        File cache = new File(getFilesDir().getParent());
        if (cache.exists()) {
            String[] children = cache.list();
            for (String child : children) {
                if (!child.equals("lib")) {
                    deleteDir(new File(cache, child));
                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Oculta o botão "Finalizar"
        MenuItem finalizarItem = menu.findItem(R.id.action_finalizar);
        // Finalizar is hidden from the menu, but onOptionsItemSelected still handles its id.
        if (finalizarItem != null) {
            finalizarItem.setVisible(false);  // Torna o botão invisível
        }

        return true;
    }



    /**
     * Weight is in kilograms and height in meters, so for example 80 / (1.80 * 1.80) = 24.69.
     */
    private double calcularIMC(double peso, double altura) {
        return peso / (altura * altura);
    }
    // Função para calcular a Massa Gorda
    private double calcularMassaGorda(double peso, double massaMagra) {
        return peso - massaMagra;
    }
    // Função para calcular a Massa Magra
    private double calcularMassaMagra(double peso, double porcentagemGordura) {
        return peso * (1 - (porcentagemGordura / 100));  // A massa magra é o que sobra após subtrair a gordura
    }

}
