/*
 * Shows the signed-in user's workouts from the Firebase Realtime Database node users/<email with
 * dots turned into commas>/<uid>/treinos. It lets the user add a workout by name, and exports or
 * imports that node as an AES-encrypted, Base64 JSON file through the system document pickers,
 * with banner and interstitial ads shown alongside. carregarTreinos keeps one live listener that
 * rebuilds treinoList, sorts it and notifies TreinosAdapter; salvarTreino checks new names against
 * that same list. Export and import each need two taps within 5 seconds, and the picker result
 * returns in onActivityResult, which routes on the request code to the write or the read. Without
 * a signed-in user, nothing is read from or written to the database.
 */
package com.cybelio.calcfitlife2.controller.treinos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.common.reflect.TypeToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TreinosActivity extends AppCompatActivity {
    /**
     * criptografar and descriptografar share this key, so a file only imports with the same key
     * bytes that exported it. Its bytes are used directly as the AES key, and AES accepts only 16,
     * 24 or 32 key bytes.
     */
    private static final String CHAVE_SECRETA = "PLACEHOLDER_KEY_"; // Exemplo de chave
    private static final String AES = "AES";

    /**
     * Request codes that onActivityResult uses to tell the open-file picker from the save-file
     * picker.
     */
    private static final int PICK_JSON_FILE = 1;
    private static final int CREATE_JSON_FILE = 2;

    private RecyclerView recyclerView;
    private TreinosAdapter treinosAdapter;
    /**
     * Shared with TreinosAdapter; carregarTreinos clears and refills this same object, so it must
     * be changed in place and never replaced.
     */
    private List<Treino> treinoList;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    // Ouvinte permanente da lista de treinos: trocado a cada carga e removido ao fechar a tela
    private DatabaseReference treinosRef;
    private ValueEventListener treinosListener;

    private InterstitialAd mInterstitialAd;
    private boolean adLoaded = false;

    private AdView adView;

    /**
     * True means the next tap on the icon only shows a hint; a reset posted 5 seconds after the
     * hint re-arms it.
     */
    private boolean primeiroCliqueExportar = true;
    private boolean primeiroCliqueImportar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treinos);

        // Inicialize o AdMob antes de carregar qualquer anúncio
        MobileAds.initialize(this, initializationStatus -> {
            // Callback chamado ao inicializar o SDK
            Log.d("AdMob", "AdMob initialized.");
        });

        // Inicializar o AdView
        adView = findViewById(R.id.adView);

        // Inicializar Google Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
            Log.d("AdMob", "AdMob initialized.");
        });

        // Carregar anúncio no Banner
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AdMob", "Anúncio carregado com sucesso.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("AdMob", "Falha ao carregar o anúncio: " + adError.getMessage());
            }
        });

        // The interstitial is shown by its load callback as soon as it arrives.
        loadInterstitialAd();

        // Configurar Firebase
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Configurar RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        TextView adicionarTreinoButton = findViewById(R.id.adicionarTreinoButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        treinoList = new ArrayList<>();
        treinosAdapter = new TreinosAdapter(treinoList, this);
        recyclerView.setAdapter(treinosAdapter);

        // Carregar treinos existentes
        carregarTreinos();

        adicionarTreinoButton.setOnClickListener(view -> mostrarPopupAdicionarTreino());

        final Handler handler = new Handler();

        ImageView exportarTreino = findViewById(R.id.exportarTreino);
        exportarTreino.setOnClickListener(v -> {
            // Example: a tap shows "Exportar seus treinos", and a second tap within 5 seconds runs
            // the export. Once 5 seconds have passed the flag flips back, and the next tap is a
            // hint again. The reset fires whether or not the export ran.
            if (primeiroCliqueExportar) {
                // Exibe a mensagem na primeira vez
                Toast.makeText(TreinosActivity.this, "Exportar seus treinos", Toast.LENGTH_SHORT).show();
                primeiroCliqueExportar = false;

                // Reseta a variável após 5 segundos
                handler.postDelayed(() -> primeiroCliqueExportar = true, 5000);
            } else {
                // Executa a função de exportação após o segundo clique
                exportarTreinos();
            }
        });

        ImageView importarTreino = findViewById(R.id.importarTreino);
        importarTreino.setOnClickListener(v -> {
            // Same two-tap guard as export, with its own flag, so hints for the two icons don't
            // interfere.
            if (primeiroCliqueImportar) {
                // Exibe a mensagem na primeira vez
                Toast.makeText(TreinosActivity.this, "Importar seus treinos", Toast.LENGTH_SHORT).show();
                primeiroCliqueImportar = false;

                // Reseta a variável após 5 segundos
                handler.postDelayed(() -> primeiroCliqueImportar = true, 5000);
            } else {
                // Executa a função de importação após o segundo clique
                importarTreinos();
            }
        });
    }

    private String criptografar(String dados) throws Exception {
        // The bare "AES" name leaves mode and padding to the provider's default; descriptografar
        // asks for the same name, so both ends match.
        SecretKeySpec chaveAES = new SecretKeySpec(CHAVE_SECRETA.getBytes(), AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, chaveAES);
        // getBytes uses the default charset; descriptografar rebuilds the string with new String,
        // which uses the same charset.
        byte[] dadosCriptografados = cipher.doFinal(dados.getBytes());
        return Base64.encodeToString(dadosCriptografados, Base64.DEFAULT); // Converter em Base64 para armazenar
    }

    private String descriptografar(String dadosCriptografados) throws Exception {
        SecretKeySpec chaveAES = new SecretKeySpec(CHAVE_SECRETA.getBytes(), AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, chaveAES);
        // The Base64 text is decoded before decryption. A wrong key or damaged data makes doFinal
        // throw, and the import path reports that as a decryption error.
        byte[] dadosDescriptografados = cipher.doFinal(Base64.decode(dadosCriptografados, Base64.DEFAULT));
        return new String(dadosDescriptografados);
    }


    private String gerarChaveAES() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(AES);
        keyGen.init(128);  // Usar chave de 128 bits (pode ser alterado para 192 ou 256)
        SecretKey secretKey = keyGen.generateKey();
        return Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
    }

    private void exportarTreinos() {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            String userEmail = user.getEmail();
            // Realtime Database keys can't contain '.', so each dot in the email becomes a comma
            // before it is used as a path segment.
            String sanitizedEmail = userEmail.replace(".", ",");
            String userUid = user.getUid();

            // Reads the node once and then opens the save picker with a suggested file name. The
            // file itself is written by exportarParaUri after the picker hands back a URI through
            // onActivityResult.
            mDatabase.child("users").child(sanitizedEmail).child(userUid).child("treinos")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Converter os dados para uma lista de mapas
                            List<Map<String, Object>> treinosList = new ArrayList<>();
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                treinosList.add((Map<String, Object>) snapshot.getValue());
                            }

                            // Converter a lista para JSON
                            String jsonTreinos = new Gson().toJson(treinosList);

                            // Inicia o intent para salvar o arquivo em uma localização escolhida pelo usuário
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            intent.setType("application/json");
                            intent.putExtra(Intent.EXTRA_TITLE, "treinos_exportados.json");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, CREATE_JSON_FILE);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(TreinosActivity.this, "Erro ao exportar treinos", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void exportarParaUri(Uri uri) {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            String userEmail = user.getEmail();
            String sanitizedEmail = userEmail.replace(".", ",");
            String userUid = user.getUid();

            mDatabase.child("users").child(sanitizedEmail).child(userUid).child("treinos")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Converter os dados para uma lista de mapas
                            List<Map<String, Object>> treinosList = new ArrayList<>();
                            // Only each child's value is kept, not its key, so the file is a JSON
                            // array of workout objects with their nested exercicios; import later
                            // gives each one a new key.
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                treinosList.add((Map<String, Object>) snapshot.getValue());
                            }

                            // Converter a lista para JSON
                            String jsonTreinos = new Gson().toJson(treinosList);

                            // Encryption and writing share one catch, so a failure in either shows
                            // the same message and nothing reports success.
                            try {
                                // Criptografar os dados
                                String jsonCriptografado = criptografar(jsonTreinos);

                                // Usar a URI retornada pelo seletor de arquivos para salvar o arquivo criptografado
                                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                                outputStream.write(jsonCriptografado.getBytes());
                                outputStream.close();

                                Toast.makeText(TreinosActivity.this, "Treinos exportados com sucesso!", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TreinosActivity.this, "Erro ao criptografar dados", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(TreinosActivity.this, "Erro ao exportar treinos", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * MODE_PRIVATE writes into the app's own files directory and replaces any file of the same
     * name.
     */
    private void salvarArquivoLocal(String conteudo, String nomeArquivo) {
        try {
            FileOutputStream fos = openFileOutput(nomeArquivo, MODE_PRIVATE);  // Salva o arquivo local
            fos.write(conteudo.getBytes());
            fos.close();
            Toast.makeText(this, "Treinos exportados com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Erro ao salvar arquivo", Toast.LENGTH_SHORT).show();
        }
    }

    // Função para importar treinos de um arquivo JSON
    private void importarTreinos() {
        // Filters the chooser to the JSON MIME type; the chosen file comes back with
        // PICK_JSON_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/json");
        startActivityForResult(Intent.createChooser( intent, "Selecione o arquivo JSON"), PICK_JSON_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Manipular o arquivo salvo na localização escolhida pelo usuário
        if (requestCode == CREATE_JSON_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            exportarParaUri(uri);  // Função que manipula a URI retornada para salvar a exportação
        }

        // Manipular a importação do arquivo JSON
        else if (requestCode == PICK_JSON_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops the line breaks that Base64.DEFAULT inserts, so the lines are
                // joined back into one Base64 string before decoding.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                inputStream.close();

                // Descriptografar os dados
                String jsonDescriptografado = descriptografar(stringBuilder.toString());

                // Processar o JSON descriptografado e inserir os treinos no Firebase
                List<Map<String, Object>> treinosImportados = new Gson().fromJson(jsonDescriptografado, new TypeToken<List<Map<String, Object>>>(){}.getType());

                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                    String userEmail = user.getEmail();
                    String sanitizedEmail = userEmail.replace(".", ",");
                    String userUid = user.getUid();

                    DatabaseReference userTreinosRef = mDatabase.child("users").child(sanitizedEmail).child(userUid).child("treinos");

                    for (Map<String, Object> treino : treinosImportados) {
                        // push() creates a new unique key for each imported entry, so imports add
                        // workouts beside existing ones and never overwrite them.
                        String novoTreinoKey = userTreinosRef.push().getKey();
                        userTreinosRef.child(novoTreinoKey).setValue(treino);
                    }

                    Toast.makeText(this, "Treinos importados com sucesso!", Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Erro ao importar treinos", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Erro ao descriptografar dados", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Kept in the field so the full-screen callbacks can clear it after the ad
                        // is dismissed or fails to show.
                        mInterstitialAd = interstitialAd;
                        adLoaded = true;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TreinosActivity", "Anúncio intersticial fechado.");
                                mInterstitialAd = null; // Limpar referência após uso
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d("TreinosActivity", "Falha ao exibir o anúncio: " + adError.getMessage());
                                mInterstitialAd = null; // Limpar referência caso falhe
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TreinosActivity", "Anúncio exibido.");
                            }
                        });

                        // Exibir o anúncio automaticamente assim que ele carregar
                        if (mInterstitialAd != null) {
                            // Shown immediately on load; after dismissal the callback nulls the
                            // reference, and nothing here loads another ad.
                            mInterstitialAd.show(TreinosActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("TreinosActivity", "Falha ao carregar o anúncio intersticial: " + loadAdError.getMessage());
                        mInterstitialAd = null; // Garantir que a referência seja nula em caso de erro
                    }
                });
    }


    private void mostrarPopupAdicionarTreino() {
        // Criar um AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Obter o layout customizado para o popup
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog supplies one when setView attaches it.
        View dialogView = inflater.inflate(R.layout.dialog_adicionar_treino, null);
        builder.setView(dialogView);

        // Localizar EditText no layout customizado
        final EditText nomeTreinoEditText = dialogView.findViewById(R.id.nomeTreinoEditText);

        builder.setTitle("Adicionar Novo Treino")
                .setPositiveButton("Salvar", (dialog, id) -> {
                    String nomeTreino = nomeTreinoEditText.getText().toString();
                    // The formatted name is what gets saved and what salvarTreino turns into the
                    // database key; an empty result is rejected with a Toast.
                    String nomeTreinoFormatado = formatarNome(nomeTreino); // Formatar o nome do treino

                    if (!nomeTreinoFormatado.isEmpty()) {
                        salvarTreino(nomeTreinoFormatado);
                    } else {
                        Toast.makeText(this, "Preencha o nome do treino", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());

        // Mostrar o popup
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private String formatarNome(String nome) {
        // Example: "  treino de PERNA " splits into "", "treino", "de" and "PERNA". The empty
        // token is skipped, the rest become "Treino De Perna", and trim drops the final space.
        // Input of only spaces yields "", which the dialog rejects.
        String[] palavras = nome.split("\\s+");
        StringBuilder nomeFormatado = new StringBuilder();

        for (String palavra : palavras) {
            if (palavra.length() > 0) {
                nomeFormatado.append(palavra.substring(0, 1).toUpperCase())
                        .append(palavra.substring(1).toLowerCase())
                        .append(" ");
            }
        }

        return nomeFormatado.toString().trim();
    }

    private void salvarTreino(String nomeTreino) {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            String userEmail = user.getEmail();
            String sanitizedEmail = userEmail.replace(".", ",");
            String userUid = user.getUid();

            // Obter o timestamp atual
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH:mm:ss");
            String dataHora = sdf.format(new Date());

            // O nome é a chave do treino: os caracteres que o banco não aceita em chaves viram "_"
            String chaveTreino = nomeTreino.replaceAll("[.#$\\[\\]/]", "_");
            // Um treino com a mesma chave seria substituído, apagando seus exercícios
            for (Treino treino : treinoList) {
                if (treino.getId().equals(chaveTreino)) {
                    Toast.makeText(this, "Já existe um treino com este nome", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Definir os dados do treino como Map
            Map<String, Object> treinoData = new HashMap<>();
            treinoData.put("nome", nomeTreino);
            treinoData.put("ultimoTreino", "Nunca"); // Valor inicial do último treino
            treinoData.put("dataHora", dataHora); // Adiciona a data e hora formatada ao treino

            // Adicionar um nó "exercicios" vazio dentro do treino
            Map<String, Object> exerciciosData = new HashMap<>();

            // Referência ao banco de dados para o novo treino
            DatabaseReference treinoRef = mDatabase.child("users").child(sanitizedEmail).child(userUid).child("treinos").child(chaveTreino);

            // Salvar o treino com seus dados básicos e o nó vazio "exercicios"
            treinoRef.setValue(treinoData).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Inicializar o nó "exercicios"
                    treinoRef.child("exercicios").setValue(exerciciosData).addOnCompleteListener(task2 -> {
                        if (task2.isSuccessful()) {
                            Toast.makeText(TreinosActivity.this, "Treino salvo com sucesso!", Toast.LENGTH_SHORT).show();
                            carregarTreinos(); // Atualiza a lista de treinos no aplicativo
                        } else {
                            Toast.makeText(TreinosActivity.this, "Erro ao inicializar exercícios", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(TreinosActivity.this, "Erro ao salvar treino", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void carregarTreinos() {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            String userEmail = user.getEmail();
            String sanitizedEmail = userEmail.replace(".", ",");
            String userUid = user.getUid();

            // Removes the previous listener before attaching a new one, so repeated calls, such as
            // the one after saving, keep exactly one listener live and don't fill the list twice.
            if (treinosListener != null) {
                treinosRef.removeEventListener(treinosListener);
            }
            treinosRef = mDatabase.child("users").child(sanitizedEmail).child(userUid).child("treinos");

            treinosListener = treinosRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Each event carries the whole node, so the list is rebuilt from scratch every
                    // time.
                    treinoList.clear();
                    ImageView semImagem = findViewById(R.id.sem_imagem); // Pega a referência do ImageView

                    // The empty-state image shows only when the node doesn't exist at all.
                    if (dataSnapshot.exists()) {
                        semImagem.setVisibility(View.GONE); // Esconde a imagem se houver treinos

                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            try {
                                Treino treino = null;

                                // Children without a nome field are skipped. The exercise count is
                                // the number of children under exercicios; for example, three
                                // entries give 3, and a missing node gives 0.
                                if (snapshot.hasChild("nome")) {
                                    String nome = snapshot.child("nome").getValue(String.class);
                                    String ultimoTreino = snapshot.child("ultimoTreino").getValue(String.class);
                                    String id = snapshot.getKey();

                                    int exerciciosCount = 0;
                                    if (snapshot.child("exercicios").exists() && snapshot.child("exercicios").getChildrenCount() > 0) {
                                        exerciciosCount = (int) snapshot.child("exercicios").getChildrenCount();
                                    }
                                    treino = new Treino(id, nome, exerciciosCount, ultimoTreino);
                                }

                                if (treino != null) {
                                    treinoList.add(treino);
                                }
                            } catch (Exception e) {
                                Log.e("TreinosActivity", "Erro ao converter os dados do treino: " + e.getMessage());
                            }
                        }
                    } else {
                        semImagem.setVisibility(View.VISIBLE); // Mostra a imagem se não houver treinos
                    }

                    // Ordenar a lista de treinos em ordem alfabética por nome
                    Collections.sort(treinoList, (treino1, treino2) -> treino1.getNome().compareToIgnoreCase(treino2.getNome()));

                    treinosAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (treinosListener != null) {
            // Detaches the live listener so database events no longer rebuild the list or touch
            // this screen's views after it closes.
            treinosRef.removeEventListener(treinosListener);
        }
    }
}
