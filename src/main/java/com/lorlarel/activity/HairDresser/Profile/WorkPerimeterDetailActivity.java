/*
 * Reuses the map screen of RequestInformationMapActivity to edit the work area, changing only the
 * title and what happens after a successful save.
 */
package com.lorlarel.activity.HairDresser.Profile;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlarel.R;
import com.lorlarel.activity.HairDresser.Registartion.RequestInformationMapActivity;
import com.lorlarel.constant.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : WorkPerimeterDetailActivity
 * <p>
 * Description : This is used to edit the hairdresser's work address and radius.
 */
public class WorkPerimeterDetailActivity extends RequestInformationMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate, so the extra is already there while the
        // parent's onCreate runs.
        getIntent().putExtra("isfrom", "workperimeter");
        super.onCreate(savedInstanceState);
        // The title can be set only after super.onCreate, because the toolbar exists only once the
        // parent has set up its layout.
        TextView title = findViewById(R.id.toolbar_layout).findViewById(R.id.title);
        title.setText(getResources().getString(R.string.scr_work_perimeter));
    }

    @Override
    public void onSuccess(JSONObject object, String message, String tag) throws JSONException {
        AppConstants.printToast(this, message);
        // RESULT_OK tells the screen that opened this one that the perimeter was saved, and then
        // this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
