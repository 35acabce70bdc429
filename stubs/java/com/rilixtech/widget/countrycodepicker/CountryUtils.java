// Stand-in for the CountryCodePicker library (com.rilixtech.widget.countrycodepicker), which no
// package registry reachable here serves. One country (ISO name code, English name, phone
// code) and the small list of countries the picker offers.
package com.rilixtech.widget.countrycodepicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CountryUtils {

    private static final List<CountryUtils> COUNTRIES = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
            new CountryUtils("ch", "Switzerland", "41"),
            new CountryUtils("fr", "France", "33"),
            new CountryUtils("de", "Germany", "49"),
            new CountryUtils("it", "Italy", "39"),
            new CountryUtils("at", "Austria", "43"),
            new CountryUtils("li", "Liechtenstein", "423"),
            new CountryUtils("be", "Belgium", "32"),
            new CountryUtils("lu", "Luxembourg", "352"),
            new CountryUtils("nl", "Netherlands", "31"),
            new CountryUtils("es", "Spain", "34"),
            new CountryUtils("pt", "Portugal", "351"),
            new CountryUtils("gb", "United Kingdom", "44"),
            new CountryUtils("us", "United States", "1"),
            new CountryUtils("ca", "Canada", "1"))));

    private final String nameCode;
    private final String name;
    private final String phoneCode;

    public CountryUtils(String nameCode, String name, String phoneCode) {
        this.nameCode = nameCode;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    /** Lower-case ISO 3166 code, e.g. "ch". */
    public String getNameCode() {
        return nameCode;
    }

    public String getName() {
        return name;
    }

    /** Dialling code without '+', e.g. "41". */
    public String getPhoneCode() {
        return phoneCode;
    }

    public static List<CountryUtils> getAllCountries() {
        return COUNTRIES;
    }

    /** The country with that ISO code (any case), or null. */
    public static CountryUtils getByNameCode(String nameCode) {
        if (nameCode == null) {
            return null;
        }
        for (CountryUtils c : COUNTRIES) {
            if (c.nameCode.equalsIgnoreCase(nameCode.trim())) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }
}
