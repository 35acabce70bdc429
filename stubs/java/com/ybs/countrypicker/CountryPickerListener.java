// Stand-in for the CountryPicker library (com.ybs.countrypicker), which no package registry
// reachable here serves. Called when the user picks a country in CountryPicker.
package com.ybs.countrypicker;

public interface CountryPickerListener {

    /**
     * @param name              English country name, e.g. "Switzerland"
     * @param code              ISO 3166 code, e.g. "CH"
     * @param dialCode          dialling code, e.g. "+41"
     * @param flagDrawableResID flag drawable; 0 in this stand-in, which ships no flag images
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
