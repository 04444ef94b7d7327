/*
 * Covers the reminder screen, the notification posted by ReminderReceiver, and the theme setting.
 * The reminder tests open RemindersActivity from the calculator's navigation and set time, period,
 * interval and week days. They then check the "reminder" SharedPreferences, the summary text and
 * the ACTION_SET_ALARM intent. One test registers a clock activity so that intent resolves; the
 * other has none and expects the failure toast. The theme test changes the ListPreference in
 * SettingsActivity and checks night mode on each open screen and on a fresh launch.
 */
package com.cybelio.calcfitlife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.controller.ReminderReceiver;
import com.cybelio.calcfitlife2.view.RemindersActivity;
import com.cybelio.calcfitlife2.view.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/** Lembretes, a notificação do lembrete e o tema das configurações. */
@RunWith(RobolectricTestRunner.class)
public class LembretesEConfiguracoesTest {

    @Before
    public void setUp() throws Exception {
        App.zerarServicos();
    }

    private static RemindersActivity abrirLembretes(MainActivity main) {
        App.navegar(main, R.id.nav_reminders);
        return App.seguir(main, RemindersActivity.class);
    }

    /**
     * Labels of the checked boxes in layout order; every child is cast to CheckBox, so any other
     * child type would throw.
     */
    private static List<String> diasMarcados(RemindersActivity tela) {
        LinearLayout dias = tela.findViewById(R.id.weekDaysLayout);
        List<String> marcados = new ArrayList<>();
        for (int i = 0; i < dias.getChildCount(); i++) {
            CheckBox dia = (CheckBox) dias.getChildAt(i);
            if (dia.isChecked()) {
                marcados.add(dia.getText().toString());
            }
        }
        return marcados;
    }

    @Test
    public void lembreteSemanalESalvoEnviadoAoRelogioReabertoEExcluido() {
        // Um app de relógio que atende ACTION_SET_ALARM
        ComponentName relogio = new ComponentName("com.exemplo.relogio", "com.exemplo.relogio.Alarme");
        // The activity plus a DEFAULT-category filter for ACTION_SET_ALARM lets the alarm intent
        // resolve. Without them, saving ends in the toast checked in the next test.
        shadowOf(App.contexto().getPackageManager()).addActivityIfNotPresent(relogio);
        IntentFilter filtro = new IntentFilter(AlarmClock.ACTION_SET_ALARM);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(App.contexto().getPackageManager()).addIntentFilterForActivity(relogio, filtro);

        MainActivity main = App.entrarAnonimo();
        RemindersActivity tela = abrirLembretes(main);
        App.clicar(tela, R.id.timeEditText);
        // Clicking the time field opens this dialog; updateTime(7, 5) and the positive button
        // write "07:05", with hour and minute zero-padded.
        TimePickerDialog relogioDialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        relogioDialogo.updateTime(7, 5);
        App.clicar(relogioDialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("07:05", App.texto(tela, R.id.timeEditText));

        ((Spinner) tela.findViewById(R.id.periodSpinner)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.intervalSpinner)).setSelection(1);
        // O Spinner avisa a escolha ao listener no próximo quadro
        App.esperar(Duration.ofMillis(100));
        // Position 1 of the period spinner is Semana, which shows the week-day picker. Position 1
        // of the interval spinner is "2", as the reopened screen confirms below.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.weekDaysScrollView).getVisibility());
        LinearLayout dias = tela.findViewById(R.id.weekDaysLayout);
        ((CheckBox) dias.getChildAt(1)).setChecked(true);
        ((CheckBox) dias.getChildAt(3)).setChecked(true);
        // Child index i maps to Calendar day i + 1: children 1 and 3 are SEG and QUA, stored as
        // "SEG QUA" and sent as MONDAY (2) and WEDNESDAY (4).
        App.clicar(tela, R.id.saveButton);

        SharedPreferences lembrete = tela.getSharedPreferences("reminder", Context.MODE_PRIVATE);
        // The title is built from interval and period: 2 with Semana gives "A cada 2 semanas".
        assertEquals("A cada 2 semanas", lembrete.getString("title", ""));
        assertEquals("07:05", lembrete.getString("time", ""));
        assertEquals("SEG QUA", lembrete.getString("selectedDays", ""));
        assertEquals("A cada 2 semanas\nIntervalo: 2\nPeríodo: Semana\nHora: 07:05\nDias: SEG QUA", App.texto(tela, R.id.reminderTextView));
        // The alarm request is the next started activity, carrying hour, minutes and the chosen
        // days as extras.
        Intent alarme = shadowOf(tela).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarme.getAction());
        assertEquals(7, alarme.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(5, alarme.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals(List.of(Calendar.MONDAY, Calendar.WEDNESDAY), alarme.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));

        // Opening the screen again restores the saved time, both spinners and the checked days
        // from the preferences.
        RemindersActivity reaberta = abrirLembretes(main);
        assertTrue(App.texto(reaberta, R.id.reminderTextView).startsWith("Detalhes do Lembrete"));
        assertEquals("07:05", App.texto(reaberta, R.id.timeEditText));
        assertEquals("Semana", ((Spinner) reaberta.findViewById(R.id.periodSpinner)).getSelectedItem());
        assertEquals("2", ((Spinner) reaberta.findViewById(R.id.intervalSpinner)).getSelectedItem());
        assertEquals(List.of("SEG", "QUA"), diasMarcados(reaberta));

        // Deleting empties the whole "reminder" file and shows the placeholder text again.
        App.clicar(reaberta, R.id.deleteButton);
        assertTrue(reaberta.getSharedPreferences("reminder", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("Adicione lembretes.", App.texto(reaberta, R.id.reminderTextView));

        // Depois da exclusão a semana volta a mostrar os dias, e o lembrete diário vale todos os dias
        Spinner periodo = reaberta.findViewById(R.id.periodSpinner);
        periodo.setSelection(1);
        App.esperar(Duration.ofMillis(100));
        assertTrue(reaberta.findViewById(R.id.weekDaysLayout).isShown());
        periodo.setSelection(0);
        App.esperar(Duration.ofMillis(100));
        App.digitar(reaberta, R.id.timeEditText, "06:30");
        App.clicar(reaberta, R.id.saveButton);
        // A daily reminder sends all seven Calendar days, Sunday first, rather than a selection.
        assertEquals(List.of(Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                Calendar.SATURDAY), shadowOf(reaberta).getNextStartedActivity().getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
    }

    @Test
    public void semAppDeRelogioAvisaQueNaoDefiniuOAlarme() {
        RemindersActivity tela = abrirLembretes(App.entrarAnonimo());
        // Sem hora escolhida nada é salvo
        App.clicar(tela, R.id.saveButton);
        assertEquals("Escolha a hora do lembrete", App.ultimoToast());
        assertTrue(tela.getSharedPreferences("reminder", Context.MODE_PRIVATE).getAll().isEmpty());
        App.digitar(tela, R.id.timeEditText, "21:30");
        App.clicar(tela, R.id.saveButton);
        // With a time typed, the reminder is stored under the default daily title even though no
        // activity accepts the alarm and the toast reports the failure.
        assertEquals("Não foi possível definir o alarme", App.ultimoToast());
        assertEquals("Diariamente", tela.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("title", ""));
    }

    @Test
    public void avisoDoLembretePostaANotificacaoQueAbreACalculadora() {
        Context contexto = App.contexto();
        // An explicit broadcast to ReminderReceiver, followed by App.ocioso before the
        // notifications are read. Exactly one must be posted, on "reminderChannel", and its
        // content intent must open MainActivity.
        contexto.sendBroadcast(new Intent(contexto, ReminderReceiver.class));
        App.ocioso();
        NotificationManager notificacoes = contexto.getSystemService(NotificationManager.class);
        List<Notification> postadas = shadowOf(notificacoes).getAllNotifications();
        assertEquals(1, postadas.size());
        Notification aviso = postadas.get(0);
        assertEquals("Hora de lançar seus dados!", shadowOf(aviso).getContentTitle().toString());
        assertEquals("reminderChannel", aviso.getChannelId());
        // O alvo do manifesto (34) exige a mutabilidade explícita no PendingIntent
        assertTrue(shadowOf(aviso.contentIntent).isImmutable());
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), abre.getComponent().getClassName());
    }

    private static int noturno(Activity tela) {
        // Keeps only the night bits of uiMode, so the result compares directly with
        // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        return tela.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /** Escolhido em Configurações, com a calculadora aberta atrás, o tema vale para o app todo. */
    @Test
    public void temaEscuroEClaroValemParaTodasAsTelas() throws Exception {
        // O AppCompat guarda num conjunto estático os delegados das telas de testes anteriores, que
        // o Robolectric não destrói; a troca de tema tentaria recriá-las também.
        Field delegados = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is static and not public, hence setAccessible and get(null). If AppCompat has
        // no such field, getDeclaredField throws NoSuchFieldException and the test fails here.
        delegados.setAccessible(true);
        ((Set<?>) delegados.get(null)).clear();
        Activity login = App.iniciar();
        App.clicar(login, R.id.anonymousSignInButton);
        ActivityController<MainActivity> main = App.seguirControlada(login, MainActivity.class);
        App.navegar(main.get(), R.id.nav_settings);
        ActivityController<SettingsActivity> tela = App.seguirControlada(main.get(), SettingsActivity.class);
        // "1" selects dark and "0" light; dark runs first, so the second pass checks switching
        // back.
        for (String tema : new String[]{"1", "0"}) {
            SettingsActivity.SettingsFragment fragmento = (SettingsActivity.SettingsFragment) tela.get()
                    .getSupportFragmentManager().findFragmentById(R.id.settings_container);
            ListPreference preferencia = fragmento.findPreference(Constants.themePreference);
            // Como o diálogo da ListPreference faz ao escolher uma opção
            if (preferencia.callChangeListener(tema)) {
                preferencia.setValue(tema);
            }
            App.ocioso();
            // The choice is kept in default shared preferences under Constants.themePreference and
            // sets AppCompat's process-wide default night mode.
            assertEquals(tema, PreferenceManager.getDefaultSharedPreferences(App.contexto()).getString(Constants.themePreference, ""));
            assertEquals(tema.equals("1") ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
            int esperado = tema.equals("1") ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            assertEquals(esperado, noturno(tela.get()));
            // The calculator behind the settings screen must switch too, not only the screen where
            // the choice was made.
            assertEquals(esperado, noturno(main.get()));
            // Um novo início pelo launcher abre a calculadora no mesmo tema
            assertEquals(esperado, noturno(App.seguir(App.iniciar(), MainActivity.class)));
        }
    }
}
