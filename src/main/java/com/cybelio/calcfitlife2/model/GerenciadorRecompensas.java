package com.cybelio.calcfitlife2.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GerenciadorRecompensas {
    private static final String PREF_NOME = "recompensas_pref";
    private static final String PONTOS_KEY = "pontos";
    private static final String NIVEL_KEY = "nivel";
    private static final String DIAS_CONSECUTIVOS_KEY = "dias_consecutivos";
    private static final String ULTIMA_DATA_RECOMPENSA_KEY = "ultima_data_recompensa";
    private static final String TEMAS_DESBLOQUEADOS_KEY = "temas_desbloqueados";
    private static final String AVATARES_DESBLOQUEADOS_KEY = "avatares_desbloqueados";

    private SharedPreferences sharedPreferences;
    private DatabaseReference referenciaBancoDados;

    public GerenciadorRecompensas(Context contexto) {
        sharedPreferences = contexto.getSharedPreferences(PREF_NOME, Context.MODE_PRIVATE); // Acessa as preferências compartilhadas
        referenciaBancoDados = FirebaseDatabase.getInstance().getReference(); // Inicializa a referência ao banco de dados Firebase
    }

    public void adicionarPonto() {
        int pontos = sharedPreferences.getInt(PONTOS_KEY, 0); // Obtém os pontos
        pontos++; // Soma 1 ponto
        sharedPreferences.edit().putInt(PONTOS_KEY, pontos).apply(); // Salva os pontos
        verificarNivel(); // Verifica se o nível pode ser aumentado
        verificarDesbloqueios(); // Verifica se algum desbloqueio foi liberado
    }

    private void verificarNivel() {
        int pontos = sharedPreferences.getInt(PONTOS_KEY, 0);
        int nivel = sharedPreferences.getInt(NIVEL_KEY, 1);
        if (pontos >= 100) {
            pontos -= 100; // Reduz 100 pontos
            nivel++; // Aumenta o nível em 1
            sharedPreferences.edit()
                    .putInt(NIVEL_KEY, nivel)
                    .putInt(PONTOS_KEY, pontos)
                    .apply();
        }
    }

    public int getNivel() {
        return sharedPreferences.getInt(NIVEL_KEY, 1);
    }

    private void verificarDesbloqueios() {
        int nivel = sharedPreferences.getInt(NIVEL_KEY, 1);
        if (nivel >= 2 && !sharedPreferences.getBoolean(TEMAS_DESBLOQUEADOS_KEY, false)) {
            desbloquearTemas();
        }
        if (nivel >= 3 && !sharedPreferences.getBoolean(AVATARES_DESBLOQUEADOS_KEY, false)) {
            desbloquearAvatares();
        }
    }

    private void desbloquearTemas() {
        sharedPreferences.edit().putBoolean(TEMAS_DESBLOQUEADOS_KEY, true).apply(); // Desbloqueia temas
    }

    private void desbloquearAvatares() {
        sharedPreferences.edit().putBoolean(AVATARES_DESBLOQUEADOS_KEY, true).apply(); // Desbloqueia avatares
    }

    public void recompensaDiaria() {
        String ultimaData = sharedPreferences.getString(ULTIMA_DATA_RECOMPENSA_KEY, ""); // Obtém a última data da recompensa
        String dataAtual = obterDataAtual();

        if (!dataAtual.equals(ultimaData)) {
            int diasConsecutivos = sharedPreferences.getInt(DIAS_CONSECUTIVOS_KEY, 0); // Obtém os dias consecutivos
            if (isDiaSeguinte(ultimaData, dataAtual)) {
                diasConsecutivos++; // Incrementa os dias consecutivos
            } else {
                diasConsecutivos = 1; // Reseta os dias consecutivos para 1
            }
            sharedPreferences.edit()
                    .putString(ULTIMA_DATA_RECOMPENSA_KEY, dataAtual)
                    .putInt(DIAS_CONSECUTIVOS_KEY, diasConsecutivos)
                    .apply();
            aplicarRecompensaDiaria(diasConsecutivos); // Aplica a recompensa diária
        }
    }

    private void aplicarRecompensaDiaria(int diasConsecutivos) {
        int pontos = sharedPreferences.getInt(PONTOS_KEY, 0);
        if (diasConsecutivos >= 7) {
            // Recompensa por 7 dias consecutivos
            pontos += 50; // Recompensa especial
        } else {
            // Recompensa crescente por dias consecutivos
            pontos += diasConsecutivos * 10; // 10 pontos por dia consecutivo
        }
        sharedPreferences.edit().putInt(PONTOS_KEY, pontos).apply(); // Salva os pontos
        verificarNivel(); // Verifica se o nível pode ser aumentado
        verificarDesbloqueios(); // Verifica se algum desbloqueio foi liberado
    }

    private boolean isDiaSeguinte(String dataAnterior, String dataAtual) {
        try {
            SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date dataAnt = formato.parse(dataAnterior);
            Date dataAt = formato.parse(dataAtual);
            Calendar calendario = Calendar.getInstance();
            calendario.setTime(dataAnt);
            calendario.add(Calendar.DAY_OF_YEAR, 1); // Adiciona 1 dia
            return calendario.getTime().equals(dataAt);
        } catch (Exception e) {
            e.printStackTrace();
            return false; // Retorna false se houver erro na análise das datas
        }
    }

    private String obterDataAtual() {
        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return formato.format(new Date()); // Retorna a data atual no formato String
    }

    public int getPontos() {
        return sharedPreferences.getInt(PONTOS_KEY, 0); // Retorna a quantidade de pontos
    }

    public boolean isTemasDesbloqueados() {
        return sharedPreferences.getBoolean(TEMAS_DESBLOQUEADOS_KEY, false); // Retorna se os temas foram desbloqueados
    }

    public boolean isAvataresDesbloqueados() {
        return sharedPreferences.getBoolean(AVATARES_DESBLOQUEADOS_KEY, false); // Retorna se os avatares foram desbloqueados
    }
}
