package com.lorlarel.resuable;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card form's checks (ActivityAddCardDetail): Luhn number, "MM/YY" expiry not past, cvv length by brand. */
public class CreditCardTest {

    @Test
    public void cardNumberPassesTheLuhnCheck() {
        assertTrue(CreditCard.isValidCardNumber("4242 4242 4242 4242"));
        assertFalse(CreditCard.isValidCardNumber("4242424242424241")); // one digit mistyped
        assertFalse(CreditCard.isValidCardNumber("42424242"));         // too short
        assertFalse(CreditCard.isValidCardNumber("4242-4242-4242-4242"));
    }

    @Test
    public void expiryIsThisMonthOrLater() {
        Calendar now = Calendar.getInstance();
        String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        now.add(Calendar.MONTH, -1);
        String lastMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        assertTrue(CreditCard.isValidExpirationDate(thisMonth));
        assertFalse(CreditCard.isValidExpirationDate(lastMonth));
        assertFalse(CreditCard.isValidExpirationDate("13/30"));
        assertFalse(CreditCard.isValidExpirationDate("1/30"));
    }

    @Test
    public void cvvHasFourDigitsOnAmexOnly() {
        assertTrue(CreditCard.isValidCvv("4242424242424242", "123"));
        assertFalse(CreditCard.isValidCvv("4242424242424242", "1234"));
        assertTrue(CreditCard.isValidCvv("378282246310005", "1234"));
        assertFalse(CreditCard.isValidCvv("378282246310005", "123"));
    }
}
