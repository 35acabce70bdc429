package com.lorlarel.resuable;

import java.util.Calendar;

/**
 * File Name : CreditCard
 * <p>
 * Description : This is used to check the card number, expiry date and cvv of the card form.
 */
public class CreditCard {

    public static boolean isValidCardNumber(String cardNumber) {
        // Only spaces are removed, so dashes fail the digit check.
        String number = cardNumber.replace(" ", "");
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        // Luhn check: from the right, every second digit is doubled, and a result over 9 loses 9.
        // So 8 becomes 16, then 7.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }

    /**
     * @return true for "MM/YY" of this month or later
     */
    public static boolean isValidExpirationDate(String expiry) {
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        // Two-digit years are read as 20YY.
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // A card stays valid through the whole of its expiry month.
        return year > currentYear || (year == currentYear && month >= now.get(Calendar.MONTH) + 1);
    }

    /**
     * @return true for 4 digits on an American Express card (34, 37), 3 digits on the others
     */
    public static boolean isValidCvv(String cardNumber, String cvv) {
        String number = cardNumber.replace(" ", "");
        // The American Express prefixes 34 and 37 need a 4-digit cvv.
        boolean amex = number.startsWith("34") || number.startsWith("37");
        return cvv.matches(amex ? "\\d{4}" : "\\d{3}");
    }
}
