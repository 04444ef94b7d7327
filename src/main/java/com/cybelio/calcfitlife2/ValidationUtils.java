/*
 * Static input checks: an email must match Android's email pattern, and a password needs six or
 * more characters, including a letter and a digit.
 */
package com.cybelio.calcfitlife2;

import android.util.Patterns;

public class ValidationUtils {

    // Valida e-mail
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Valida senha
    public static boolean isPasswordValid(String password) {
        if (password == null || password.length() < 6) {
            return false;
        }
        boolean containsLetter = false;
        boolean containsNumber = false;

        // Symbols count toward the length but set neither flag.
        for (char ch : password.toCharArray()) {
            if (Character.isLetter(ch)) {
                containsLetter = true;
            } else if (Character.isDigit(ch)) {
                containsNumber = true;
            }

            // Precoce curto-circuito
            if (containsLetter && containsNumber) {
                return true;
            }
        }
        // Reached when letters or digits are missing; for example, "abcdef" has no digit.
        return false;
    }
}
