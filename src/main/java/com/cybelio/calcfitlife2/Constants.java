package com.cybelio.calcfitlife2;

/**
 * Changing this value orphans theme choices already saved under the old key.
 */
public class Constants {
    public static final String themePreference = "theme_preference"; // Chave para SharedPreferences
}
