package com.lorlarel.activity.HairDresser.Profile;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlarel.R;
import com.lorlarel.activity.HairDresser.Registartion.RequestInformationMapActivity;
import com.lorlarel.constant.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hairdresser's work address and radius, from the "work perimeter" row of HairdresserProfileFragment
 * (no extras, request 2, result ignored). RequestInformationMapActivity (registration step register5) already
 * edits both: this runs it with the stored hairdresser's credentials (any "isfrom" but "profile") and closes on
 * success instead of going on to the availability step.
 */
public class WorkPerimeterDetailActivity extends RequestInformationMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isfrom", "workperimeter");
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.toolbar_layout).findViewById(R.id.title);
        title.setText(getResources().getString(R.string.scr_work_perimeter));
    }

    @Override
    public void onSuccess(JSONObject object, String message, String serviceTag) throws JSONException {
        AppConstants.printToast(this, message);
        setResult(RESULT_OK);
        finish();
    }
}
