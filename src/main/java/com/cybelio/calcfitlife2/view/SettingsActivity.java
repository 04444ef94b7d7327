/*
 * Lets the user choose a light or dark theme and shows a banner ad. aplicarTemaSalvo reads the
 * saved theme string from the default SharedPreferences and sets the night mode for every
 * AppCompat screen. This activity calls it before super.onCreate, and so does UserDataActivity.
 * SettingsFragment inflates the preference screen. When the theme changes, it applies the mode,
 * writes the value under the same key and recreates the activity, so the next onCreate reads the
 * new value.
 */
package com.cybelio.calcfitlife2.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.cybelio.calcfitlife2.Constants;
import com.cybelio.calcfitlife2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the first layout inflation uses the saved theme. This runs
        // on every creation, including the one started by recreate() below.
        aplicarTemaSalvo(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });


        // This runs on every onCreate, including after recreate(), so a fresh fragment always
        // replaces whatever sits in settings_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
    }

    /** Aplica o tema salvo ("1" escuro, qualquer outro claro); chamado antes do super.onCreate. */
    public static void aplicarTemaSalvo(Context context) {
        // setDefaultNightMode is process-wide, so the choice holds for every AppCompat activity
        // created afterwards. A missing key falls back to "0", which means light.
        AppCompatDelegate.setDefaultNightMode("1".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.themePreference, "0")) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // findPreference returns null when the preference XML has no item with this key, and
            // then no listener is attached.
            ListPreference themePreference = findPreference(Constants.themePreference);
            if (themePreference != null) {
                themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // A value other than "0" or "1" leaves the night mode unchanged here but
                        // is still saved. On recreate, aplicarTemaSalvo then applies light mode
                        // for it.
                        String theme = (String) newValue;
                        if ("0".equals(theme)) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        } else if ("1".equals(theme)) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        }
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit();
                        editor.putString(Constants.themePreference, theme);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. This is why the recreate below already sees the new
                        // value.
                        editor.apply();

                        // Rebuilds the activity so its views inflate in the new theme, and
                        // onCreate runs aplicarTemaSalvo again.
                        requireActivity().recreate();

                        // Returning true accepts the change, so the list shows the new selection.
                        return true;
                    }
                });
            }
        }
    }
}
