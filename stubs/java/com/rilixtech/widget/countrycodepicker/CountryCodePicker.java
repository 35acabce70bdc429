// Stand-in for the CountryCodePicker library (com.rilixtech.widget.countrycodepicker), which no
// package registry reachable here serves. A TextView showing the selected country's dialling
// code ("+41"); a tap opens a list of CountryUtils.getAllCountries() to choose another.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class CountryCodePicker extends TextView {

    private CountryUtils defaultCountry = CountryUtils.getByNameCode("ch");
    private CountryUtils selectedCountry = defaultCountry;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        showSelected();
    }

    /** Default country by ISO code ("ch"); unknown codes are ignored. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        CountryUtils country = CountryUtils.getByNameCode(nameCode);
        if (country != null) {
            defaultCountry = country;
        }
    }

    /** Selects the default country again. */
    public void resetToDefaultCountry() {
        selectedCountry = defaultCountry;
        showSelected();
    }

    private void showSelected() {
        setText("+" + selectedCountry.getPhoneCode());
        setContentDescription(selectedCountry.getName());
    }

    private void showPicker() {
        final List<CountryUtils> countries = CountryUtils.getAllCountries();
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i).toString();
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedCountry = countries.get(which);
                        showSelected();
                    }
                })
                .show();
    }
}
