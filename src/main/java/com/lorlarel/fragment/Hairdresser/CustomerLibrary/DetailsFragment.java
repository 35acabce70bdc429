/*
 * Shows a customer's address details from GlobalData.addressdata as a set of labelled rows.
 * onCreateView inflates the layout. onViewCreated then binds each TextView and its enclosing
 * LinearLayout row, reads string fields from the shared JSON object and passes each to its own row
 * setter. Each setter writes the value, or hides the row when the string is empty, so the views
 * must be bound before any setter runs. When the shared object is null, no setter runs and every
 * row keeps its layout default.
 */
package com.lorlarel.fragment.Hairdresser.CustomerLibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;

import org.json.JSONObject;

public class DetailsFragment extends Fragment {

    public static final String TAG = "DetailsFragment";

    /**
     * Reference copied from GlobalData in onViewCreated; this class only reads from it.
     */
    JSONObject addressdata;

    /**
     * Value TextViews, each paired with a row LinearLayout below; a setter touches both members of
     * its pair.
     */
    TextView tvparking, tvhome, tvfloor, tvdoorcode, tvpets, tvplacename, tvparkingspace, tvremark, tvplacetitle;
    LinearLayout llparking, llhome, llfllor, lldoorcode, llpets, llplacename, llparkingspcae, llremark, llplacetitle;

    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because the data is read from GlobalData when the view is created rather
     * than from a Bundle.
     */
    public static DetailsFragment newInstance() {
        DetailsFragment fragment = new DetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes before the data is read, since every setter below dereferences these
        // fields.
        tvparking = view.findViewById(R.id.tvparking);
        tvhome = view.findViewById(R.id.tvhousing);
        tvfloor = view.findViewById(R.id.tvfloor);
        tvdoorcode = view.findViewById(R.id.tvdoorcode);
        tvpets = view.findViewById(R.id.tvpets);
        tvplacename = view.findViewById(R.id.tvnameplace);
        tvparkingspace = view.findViewById(R.id.tvparkingspace);
        tvremark = view.findViewById(R.id.tvremark);
        tvplacetitle = view.findViewById(R.id.tvtitle);

        llparking = view.findViewById(R.id.ll_parking);
        llhome = view.findViewById(R.id.ll_house);
        llfllor = view.findViewById(R.id.ll_floor);
        lldoorcode = view.findViewById(R.id.ll_door);
        llpets = view.findViewById(R.id.ll_pets);
        llplacename = view.findViewById(R.id.ll_building);
        llparkingspcae = view.findViewById(R.id.ll_parkings);
        llremark = view.findViewById(R.id.ll_remark);

        // Null means no address data has been stored, and the whole display block is skipped.
        addressdata = GlobalData.addressdata;
        if (addressdata!=null)
        {
            // optString returns an empty string for a missing key, so each setter receives either
            // text or "", and it hides the row on "".
            String  parking =   addressdata.optString("top_title");
            String  home =      addressdata.optString("toh_title");
            String  floor =     addressdata.optString("floor");
            String  doorcode =  addressdata.optString("doorcode");
            String  pets =      addressdata.optString("pet_title");

            String  placename = addressdata.optString("nameofplace");
            String  parkingspace = addressdata.optString("parking_space");
            String  remark = addressdata.optString("remarks");
            String  title = addressdata.optString("place_title");

            AppConstants.printLog(TAG,"==parking=="+parking + "==home=="+home + "==floor==="+floor+"===door code=="+doorcode+"===pets=="+pets);
            AppConstants.printLog(TAG,"==name of place=="+placename + "==parking space=="+parkingspace + "==remark==="+remark+"===place title=="+title);

            // Each setter works on its own row, so the order of these calls does not change the
            // result.
            setparkingData(parking);
            sethomeData(home);
            setFloorData(floor);
            setdoorData(doorcode);
            setpetsData(pets);

            setplacenameData(placename);
            setParkingspaceData(parkingspace);
            setRemarkData(remark);
        }


    }

    private void setTitleData(String title) {
        if (title != null && title.length() > 0) {
            tvplacetitle.setText(title);
        } else {
            tvplacetitle.setText("-");
        }
    }

    /**
     * Pattern shared by the row setters: non-empty text is shown as is, while null or empty text
     * hides the whole row and also puts "-" into its TextView, so the hidden field holds a dash
     * rather than the layout's default text.
     */
    private void setRemarkData(String remark) {
        if (remark != null && remark.length() > 0) {
            tvremark.setText(remark);
        } else {
            llremark.setVisibility(View.GONE);
            tvremark.setText("-");
        }
    }

    private void setParkingspaceData(String parkingspace) {
        if (parkingspace != null && parkingspace.length() > 0) {
            tvparkingspace.setText(parkingspace);
        } else {
            llparkingspcae.setVisibility(View.GONE);
            tvparkingspace.setText("-");
        }
    }

    private void setplacenameData(String placename) {
        if (placename != null && placename.length() > 0) {
            tvplacename.setText(placename);
        } else {
            llplacename.setVisibility(View.GONE);
            tvplacename.setText("-");
        }
    }

    private void setparkingData(String parking) {
        if (parking != null && parking.length() > 0) {
            tvparking.setText(parking);
        } else {
            llparking.setVisibility(View.GONE);
            tvparking.setText("-");
        }
    }

    private void sethomeData(String home) {
        if (home != null && home.length() > 0) {
            tvhome.setText(home);
        } else {
            llhome.setVisibility(View.GONE);
            tvhome.setText("-");
        }
    }

    private void setFloorData(String floor) {
        if (floor != null && floor.length() > 0) {
            tvfloor.setText(floor);
        } else {
            llfllor.setVisibility(View.GONE);
            tvfloor.setText("-");
        }
    }

    private void setdoorData(String doorcode) {
        if (doorcode != null && doorcode.length() > 0) {
            tvdoorcode.setText(doorcode);
        } else {
            lldoorcode.setVisibility(View.GONE);
            tvdoorcode.setText("-");
        }
    }

    private void setpetsData(String pets) {
        if (pets != null && pets.length() > 0) {
            tvpets.setText(pets);
        } else {
            llpets.setVisibility(View.GONE);
            tvpets.setText("-");
        }
    }


}
