/*
 * Lets the user set up a single reminder, store it in the private "reminder" preferences file,
 * show it on screen and hand it to the system clock app as an alarm. onCreate shows a banner ad,
 * starts loading an interstitial ad, wires the form and then calls loadReminder to refill the form
 * from preferences. On save, the form is read, saveReminder writes the preferences and updates the
 * text, and setReminderAlarm turns the time and period into an ACTION_SET_ALARM intent. The same
 * keys ("interval", "period", "time", "selectedDays", "title") are shared by the save, load and
 * delete paths. The time field takes its value only from a 24-hour time picker, in "HH:MM" form.
 */
package com.cybelio.calcfitlife2.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class RemindersActivity extends AppCompatActivity {

    private Spinner intervalSpinner, periodSpinner;
    private EditText timeEditText;
    private LinearLayout weekDaysLayout;
    private DatabaseReference mDatabase;
    private FirebaseUser currentUser;
    private TextView reminderTitleTextView, deleteButton, saveButton;

    /**
     * Holds the interstitial from the moment it loads until it is dismissed or fails to show; each
     * of those callbacks sets it back to null.
     */
    private InterstitialAd mInterstitialAd;
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);

        MobileAds.initialize(this, initializationStatus -> {
            Log.d("AdMob", "AdMob initialized.");
        });

        // The interstitial is shown by its own load callback, so it appears as soon as it loads,
        // without any further call.
        loadInterstitialAd();

        AdView adView = findViewById(R.id.adView);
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

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        intervalSpinner = findViewById(R.id.intervalSpinner);
        periodSpinner = findViewById(R.id.periodSpinner);
        weekDaysLayout = findViewById(R.id.weekDaysLayout);
        timeEditText = findViewById(R.id.timeEditText);
        reminderTitleTextView = findViewById(R.id.reminderTextView);
        deleteButton = findViewById(R.id.deleteButton);
        saveButton = findViewById(R.id.saveButton);

        // O EditText não abre o teclado; a hora é escolhida pelo diálogo
        timeEditText.setInputType(InputType.TYPE_NULL);

        // Clicking the field is the only way to change its text, since keyboard input is turned
        // off just above.
        timeEditText.setOnClickListener(view -> {
            showTimePickerDialog(timeEditText);
        });

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                HorizontalScrollView weekDaysScrollView = findViewById(R.id.weekDaysScrollView);
                // Only the second entry of the period list (position 1) shows the row of day
                // checkboxes; every other entry hides it. Selections made in code, such as those
                // in loadReminder and clearReminderUI, also reach this listener.
                if (position == 1) {
                    weekDaysScrollView.setVisibility(View.VISIBLE);
                } else {
                    weekDaysScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        saveButton.setOnClickListener(view -> {
            String interval = intervalSpinner.getSelectedItem().toString();
            String period = periodSpinner.getSelectedItem().toString();
            String time = timeEditText.getText().toString();
            // Sem hora escolhida não há alarme a definir
            if (time.isEmpty()) {
                Toast.makeText(this, "Escolha a hora do lembrete", Toast.LENGTH_SHORT).show();
                return;
            }
            // The checked days are collected and stored whatever the period is, even when the row
            // is hidden.
            String selectedDays = getSelectedDays(weekDaysLayout);
            saveReminder(interval, period, time, selectedDays);
        });

        deleteButton.setOnClickListener(view -> {
            deleteReminder();
        });

        // Runs after every listener is attached, so the restored period selection also sets the
        // visibility of the day row.
        loadReminder();
    }

    /**
     * Loads a full-screen ad and shows it from the load callback, using this activity as the host.
     */
    private void loadInterstitialAd() {
        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"; // Substitua pelo seu ID de bloco de anúncios intersticial

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("RemindersActivity", "Anúncio intersticial fechado.");
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.d("RemindersActivity", "Falha ao exibir o anúncio: " + adError.getMessage());
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("RemindersActivity", "Anúncio exibido.");
                    }
                });
                // The content callback is set before show so that the dismissal and failure
                // callbacks clear the field.
                mInterstitialAd.show(RemindersActivity.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("RemindersActivity", "Falha ao carregar o anúncio intersticial: " + loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    /**
     * clear() removes every key in the "reminder" file, not only the five that saveReminder
     * writes. Nothing is sent to the clock app, so only the stored data and the form are reset.
     */
    private void deleteReminder() {
        // Remover do SharedPreferences
        SharedPreferences prefs = getSharedPreferences("reminder", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear(); // Remove todas as chaves e valores do SharedPreferences
        editor.apply();

        clearReminderUI(); // Atualiza a UI para refletir a remoção
    }

    private void clearReminderUI() {
        // Position 0 is the first entry of each list. The day checkboxes are hidden but keep their
        // checked state.
        intervalSpinner.setSelection(0);
        periodSpinner.setSelection(0);
        findViewById(R.id.weekDaysScrollView).setVisibility(View.GONE);
        timeEditText.setText("");
        reminderTitleTextView.setText("Adicione lembretes.");
    }

    /**
     * Each key defaults to "", so on first run the text says no reminder exists, both spinners
     * fall back to position 0 and the time field is empty.
     */
    private void loadReminder() {
        SharedPreferences prefs = getSharedPreferences("reminder", MODE_PRIVATE);
        String interval = prefs.getString("interval", "");
        String period = prefs.getString("period", "");
        String time = prefs.getString("time", "");
        String selectedDays = prefs.getString("selectedDays", "");
        String title = prefs.getString("title", "");

        // The title serves as the sign that a reminder was saved, because saveReminder always
        // writes a non-empty one.
        if (!title.isEmpty()) {
            StringBuilder reminderDetails = new StringBuilder();
            reminderDetails.append("Detalhes do Lembrete:\n\n");
            reminderDetails.append("Título: ").append(title).append("\n");
            reminderDetails.append("Intervalo: ").append(interval.isEmpty() ? "Não especificado" : interval).append("\n");
            reminderDetails.append("Período: ").append(period.isEmpty() ? "Não especificado" : period).append("\n");
            reminderDetails.append("Hora: ").append(time.isEmpty() ? "Não especificada" : time).append("\n");
            reminderDetails.append("Dias: ").append(selectedDays.isEmpty() ? "Nenhum dia selecionado" : selectedDays);

            reminderTitleTextView.setText(reminderDetails.toString());
        } else {
            reminderTitleTextView.setText("Nenhum lembrete adicionado.");
        }

        // getIndex returns 0 when the stored text matches no entry, including the empty default.
        intervalSpinner.setSelection(getIndex(intervalSpinner, interval));
        periodSpinner.setSelection(getIndex(periodSpinner, period));
        timeEditText.setText(time);
        // Days are matched against the space-joined text, so "SEG QUA" checks only the boxes
        // labelled SEG and QUA.
        setSelectedDays(weekDaysLayout, selectedDays);
    }

    /**
     * The picker opens at the current hour and minute, and the final true argument selects the
     * 24-hour format.
     */
    private void showTimePickerDialog(EditText editText) {
        // Obter a hora atual
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Criar um novo TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(RemindersActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Atualizar o EditText com o tempo selecionado
                        editText.setText(String.format("%02d:%02d", hourOfDay, minute));
                        editText.clearFocus();
                    }
                }, hour, minute, true);

        // Mostrar o diálogo
        timePickerDialog.show();
    }

    // Método auxiliar para salvar o lembrete
    private void saveReminder(String interval, String period, String time, String selectedDays) {
        // Criar a mensagem do lembrete baseada no período selecionado
        String reminderTitle;
        // Only "Dia" and "Semana" get specific titles, and the interval changes only the weekly
        // one: interval "1" gives "Toda semana", "3" gives "A cada 3 semanas". Any other period
        // text gives the generic title.
        if (period.equals("Dia")) {
            reminderTitle = "Diariamente";
        } else if (period.equals("Semana")) {

            if (interval.equals("1")) {
                reminderTitle = "Toda semana";
            } else {
                reminderTitle = "A cada " + interval + " semanas";
            }
        } else {
            reminderTitle = "Lembrete personalizado";
        }

        // Salvar no SharedPreferences
        SharedPreferences prefs = getSharedPreferences("reminder", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("interval", interval);
        editor.putString("period", period);
        editor.putString("time", time);
        editor.putString("selectedDays", selectedDays);
        editor.putString("title", reminderTitle);
        editor.apply();

        // Atualizar o TextView para refletir as alterações
        reminderTitleTextView.setText(reminderTitle +
                "\nIntervalo: " + interval +
                "\nPeríodo: " + period +
                "\nHora: " + time +
                "\nDias: " + selectedDays);

        // Exibir uma mensagem
        Toast.makeText(this, "Lembrete salvo com sucesso!", Toast.LENGTH_SHORT).show();

        // Adicionar um alarme real
        setReminderAlarm(time, Integer.parseInt(interval), period);
    }

    // Métodos auxiliares
    private String getSelectedDays(LinearLayout weekDaysLayout) {
        StringBuilder selectedDays = new StringBuilder();
        for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
            CheckBox day = (CheckBox) weekDaysLayout.getChildAt(i);
            if (day.isChecked()) {
                selectedDays.append(day.getText().toString()).append(" ");
            }
        }
        return selectedDays.toString().trim();
    }

    /**
     * The first entry whose text equals the value, ignoring case, wins.
     */
    private int getIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each box is checked only if its label occurs in the stored text, so every box is set on each
     * call, not only the matching ones.
     */
    private void setSelectedDays(LinearLayout weekDaysLayout, String selectedDays) {
        for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
            CheckBox day = (CheckBox) weekDaysLayout.getChildAt(i);
            day.setChecked(selectedDays.contains(day.getText().toString()));
        }
    }

    // Configura um alarme no aplicativo de relógio do sistema
    private void setReminderAlarm(String time, int interval, String period) {
        String[] timeParts = time.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);

        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minute);
        // Asks the clock app to create the alarm without opening its own screen.
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, "Hora de lançar seus dados!");

        // The weekly period sends the checked days, and the daily one every day of the week so
        // that the alarm repeats. Labels must be exactly these three-letter texts; any other
        // label is skipped.
        if (period.equals("Semana")) {
            ArrayList<Integer> weekDays = new ArrayList<>();
            for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
                CheckBox day = (CheckBox) weekDaysLayout.getChildAt(i);
                if (day.isChecked()) {
                    switch (day.getText().toString()) {
                        case "DOM":
                            weekDays.add(Calendar.SUNDAY);
                            break;
                        case "SEG":
                            weekDays.add(Calendar.MONDAY);
                            break;
                        case "TER":
                            weekDays.add(Calendar.TUESDAY);
                            break;
                        case "QUA":
                            weekDays.add(Calendar.WEDNESDAY);
                            break;
                        case "QUI":
                            weekDays.add(Calendar.THURSDAY);
                            break;
                        case "SEX":
                            weekDays.add(Calendar.FRIDAY);
                            break;
                        case "SAB":
                            weekDays.add(Calendar.SATURDAY);
                            break;
                    }
                }
            }
            // When no box is checked the list is sent empty. Periods other than "Semana" and "Dia"
            // get no EXTRA_DAYS extra at all.
            intent.putExtra(AlarmClock.EXTRA_DAYS, weekDays);
        } else if (period.equals("Dia")) {
            intent.putExtra(AlarmClock.EXTRA_DAYS, new ArrayList<>(Arrays.asList(Calendar.SUNDAY, Calendar.MONDAY,
                    Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY)));
        }

        // startActivity would throw if no installed app handles ACTION_SET_ALARM, so the intent is
        // sent only when one resolves, and a message is shown otherwise.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Não foi possível definir o alarme", Toast.LENGTH_SHORT).show();
        }
    }



    // Classe Reminder
    public static class Reminder {
        /**
         * The five fields match the five preference keys used by saveReminder and loadReminder,
         * and the constructor takes them in that order.
         */
        public String interval;
        public String period;
        public String time;
        public String selectedDays;
        public String title;

        public Reminder() {
        }

        public Reminder(String interval, String period, String time, String selectedDays, String title) {
            this.interval = interval;
            this.period = period;
            this.time = time;
            this.selectedDays = selectedDays;
            this.title = title;
        }
    }
}
