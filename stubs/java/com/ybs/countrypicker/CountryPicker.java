// Stand-in for the CountryPicker library (com.ybs.countrypicker), which no package registry
// reachable here serves. A DialogFragment with a search field over a short list of countries;
// tapping one calls CountryPickerListener.onSelectCountry. The view is built in code.
package com.ybs.countrypicker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "dialogTitle";

    // name, ISO code, dialling code
    private static final String[][] COUNTRIES = {
            {"Austria", "AT", "+43"},
            {"Belgium", "BE", "+32"},
            {"Canada", "CA", "+1"},
            {"France", "FR", "+33"},
            {"Germany", "DE", "+49"},
            {"Italy", "IT", "+39"},
            {"Liechtenstein", "LI", "+423"},
            {"Luxembourg", "LU", "+352"},
            {"Netherlands", "NL", "+31"},
            {"Portugal", "PT", "+351"},
            {"Spain", "ES", "+34"},
            {"Switzerland", "CH", "+41"},
            {"United Kingdom", "GB", "+44"},
            {"United States", "US", "+1"},
    };

    private CountryPickerListener listener;
    private final List<String[]> shown = new ArrayList<>();

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        if (getDialog() != null && title != null) {
            getDialog().setTitle(title);
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getContext());
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        filter("", adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] country = shown.get(position);
                if (listener != null) {
                    listener.onSelectCountry(country[0], country[1], country[2], 0);
                }
            }
        });
        return root;
    }

    private void filter(String query, ArrayAdapter<String> adapter) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (String[] country : COUNTRIES) {
            if (q.isEmpty() || country[0].toLowerCase(Locale.ROOT).contains(q)
                    || country[1].toLowerCase(Locale.ROOT).equals(q) || country[2].contains(q)) {
                shown.add(country);
                adapter.add(country[0]);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
