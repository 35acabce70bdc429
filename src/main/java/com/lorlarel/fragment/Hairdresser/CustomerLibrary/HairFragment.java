/*
 * Fills three TextViews with the hair length, structure and thickness stored in
 * GlobalData.hairdata. onViewCreated binds the views and reads the three keys with optString. Each
 * setter then writes the value, or "-" when it is empty. Unlike the address rows, nothing is
 * hidden here, and a null shared object leaves the layout text untouched.
 */
package com.lorlarel.fragment.Hairdresser.CustomerLibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;

import org.json.JSONObject;

public class HairFragment extends Fragment {

    public static final String TAG = "HairFragment";
    JSONObject hairdata;
    TextView tvlength, tvstructure, tvthickness;


    public HairFragment() {
        // Required empty public constructor

    }

    public static HairFragment newInstance() {
        HairFragment fragment = new HairFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hair, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvlength = view.findViewById(R.id.tv_length);
        tvstructure = view.findViewById(R.id.tv_structure);
        tvthickness = view.findViewById(R.id.tv_thickness);

        hairdata = GlobalData.hairdata;


        if (hairdata != null) {
            String length = hairdata.optString("length");
            // The key is looked up exactly as spelled here, so it must match the field name in the
            // stored JSON; any other spelling yields "" and therefore a dash.
            String structure = hairdata.optString("stucture");
            String thickness = hairdata.optString("thickness");

            AppConstants.printLog(TAG, "==length==" + length + "==structure==" + structure + "==thickness===" + thickness);

            setlengthData(length);
            setstructureData(structure);
            setThicknessData(thickness);
        }

    }

    /**
     * Null or empty input shows "-", so the field never stays blank once data exists.
     */
    private void setlengthData(String length) {
        if (length != null && length.length() > 0) {
            tvlength.setText(length);
        } else {
            tvlength.setText("-");
        }
    }

    private void setstructureData(String structure) {
        if (structure != null && structure.length() > 0) {
            tvstructure.setText(structure);
        } else
            tvstructure.setText("-");
    }

    private void setThicknessData(String thickness) {
        if (thickness != null && thickness.length() > 0) {
            tvthickness.setText(thickness);
        } else
            tvthickness.setText("-");
    }
}
