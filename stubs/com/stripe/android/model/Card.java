// Stand-in for the Stripe Android SDK 8.x (com.stripe.android.model.Card): card details with the local checks made
// before a token is asked for: the number (Luhn check digit and length by brand), the expiry and the CVC.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** Digits only, a valid Luhn check digit, and 15 digits for American Express, 14 for Diners Club, else 16. */
    public boolean validateNumber() {
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = number.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        int length = isAmericanExpress() ? 15 : isDinersClub() ? 14 : 16;
        return sum % 10 == 0 && number.length() == length;
    }

    /** Month 1 to 12 of this year or later; a two-digit year counts from 2000. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    /** Three digits, or four for American Express. */
    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) {
            return false;
        }
        return cvc.length() == 3 || (cvc.length() == 4 && isAmericanExpress());
    }

    private boolean isAmericanExpress() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    private boolean isDinersClub() {
        return number != null && (number.startsWith("36") || number.startsWith("38") || number.startsWith("39")
                || number.matches("30[0-59].*"));
    }
}
