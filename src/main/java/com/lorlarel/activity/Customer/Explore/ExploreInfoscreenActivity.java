/*
 * Runs the explore search form. The customer picks an address through place autocomplete, picks a
 * hair type from a fixed local list, and picks a hair structure from a list the server loads;
 * tapping the service field then checks the choices and opens ExploreNewServicesActivity. State
 * flows through shared fields: the place lookup callback fills latitude and longitude, and the two
 * row adapters write their choice into tvhairttype, tvhairstructure and selectedstructureid. The
 * service-field handler later reads all of these. Every listener is wired in initBindViews, which
 * onCreate calls after setContentView so the view lookups find the inflated layout.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.LoginActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreInfoscreenActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {

    /**
     * Log tag passed to AppConstants.printLog and Log calls in this screen, including inside the
     * nested adapters.
     */
    public String TAG = "ExploreInfoscreenActivity";
    Activity activity;
    Toolbar toolbar;
    ImageView btnback;

    EditText etaddress, ethairtype, ethairstructure, etservice;
    TextView tvlogin, tvhairttype, tvhairstructure;
    ImageButton ibdown, ibup, ibdownstructure, ibupstructure, ibrightservice, ibrightserviceblack;
    RecyclerView rvhairtype, rvhairsturcture;
    HairTypeRecyclerViewAdapter recyclerViewAdapter;
    HairStructureRecyclerViewAdapter recyclerViewAdapter1;
    List<CommonListBean> hairtypelist;
    List<CommonListBean> hairstructurelist;
    String selectedhairid, selectedstructureid;
    RelativeLayout rlhairtype, rlhairstructure;
    /**
     * Filled only by the place fetch success callback, and stored as strings under Explore_lat and
     * Explore_long when the service field is tapped. Java defaults it to 0.0, so if no suggestion
     * was ever fetched, the stored value is "0.0".
     */
    private double latitude;
    private double longitude;
    /**
     * Index into the array returned by getCompoundDrawables, which Android orders left, top,
     * right, bottom, so 2 selects the right-side icon used as the clear button.
     */
    int DRAWABLE_RIGHT = 2;
    AutoCompleteTextView actaddress;
    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Language preference read from LocaleManager, sent as the language query parameter of the
     * hair structure request so the server returns names in the user's language.
     */
    String languageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after this layout is set, because findViewById on the toolbar
        // and in initBindViews searches this inflated hierarchy.
        setContentView(R.layout.activity_explore_screen_1);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvlogin = toolbar.findViewById(R.id.tv_login);
        activity = this;
        btnback.setOnClickListener(this);
        tvlogin.setOnClickListener(this);
        // Binds every field view and installs the listeners; it must run after activity is
        // assigned, because it passes activity to LocaleManager.
        initBindViews();
    }

    private void initBindViews() {

        etaddress = findViewById(R.id.et_address);
        ethairtype = findViewById(R.id.et_hair_type);
        ethairstructure = findViewById(R.id.et_hair_structure);
        etservice = findViewById(R.id.et_hair_service);
        ibdown = findViewById(R.id.ib_down);
        ibup = findViewById(R.id.ib_up);
        ibdownstructure = findViewById(R.id.ib_down_sturucture);
        ibupstructure = findViewById(R.id.ib_up_structure);
        ibrightservice = findViewById(R.id.ib_right_service);
        ibrightserviceblack = findViewById(R.id.ib_right_black_service);
        rvhairtype = findViewById(R.id.rv_hair_type);
        rvhairsturcture = findViewById(R.id.rv_hair_structure);
        rlhairtype = findViewById(R.id.rl_hairtype_selected);
        rlhairstructure = findViewById(R.id.rl_hairstructure_selected);
        tvhairttype = findViewById(R.id.tv_hairtype);
        tvhairstructure = findViewById(R.id.tv_hairstructure);
        actaddress = findViewById(R.id.act_address);

        // Read once here, so a language change made while this screen is open is not reflected in
        // later hair structure requests.
        languageName = LocaleManager.getLanguagePref(activity);
        System.out.println("====language====" + languageName);


        String apiKey = getString(R.string.google_place_api_key);

        // With an empty key the method returns at once, so the Places client, the address
        // autocomplete and all three touch listeners below are never set up; only the toolbar
        // buttons stay active.
        if (apiKey.isEmpty()) {
            return;
        }

        // Places.initialize is guarded because the Places SDK keeps process-wide state, and this
        // screen can be created many times in one process.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        placesClient = Places.createClient(this);

        // Must follow createClient, since initAutoCompleteTextView passes placesClient into the
        // autocomplete adapter and the item click handler uses it to fetch details.
        initAutoCompleteTextView();

        actaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // Shows the clear icon whenever the field holds any text and removes it when
                    // the field is empty. Each non-empty edit installs a fresh touch listener,
                    // replacing the previous one.
                    if (editable.length() != 0) {
                        actaddress.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);

                        // The touch listener stays attached after the text is cleared; once the
                        // right drawable is null, the lookup below throws, the empty catch
                        // swallows it, and the touch is passed on by returning false.
                        actaddress.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                try {
                                    // Only the finger-lift ends a tap on the icon. Example: with
                                    // getRight() at 1000 and an icon 60 pixels wide, a lift at raw
                                    // x 940 or more clears the text, while a lift at 900 falls
                                    // through to normal editing.
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        // Clear the text when the close icon on the right is tapped
                                        if (event.getRawX() >= (actaddress.getRight() - actaddress.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                            actaddress.getText().clear();
                                            return true;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                return false;
                            }
                        });
                    } else {
                        // Removing all compound drawables when the text is empty hides the clear
                        // icon, so tapping that area no longer clears anything.
                        actaddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        // Touching the hair type field rebuilds its list from local strings and opens it. It also
        // collapses the structure list and resets the service arrow, so only one dropdown is open
        // at a time.
        ethairtype.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayoutManager mgr = new LinearLayoutManager(getApplicationContext());
                rvhairtype.setLayoutManager(mgr);
                // The adapter gets a new list from getItems on every touch, which also resets
                // lastSelectedPosition to -1, so the radio buttons reopen with none checked.
                recyclerViewAdapter = new HairTypeRecyclerViewAdapter(getItems(), ExploreInfoscreenActivity.this);
                rvhairtype.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();
                ibdown.setVisibility(View.GONE);
                ibup.setVisibility(View.VISIBLE);
                ethairtype.setHintTextColor(getResources().getColor(R.color.black));
                rvhairtype.setVisibility(View.VISIBLE);
                rvhairsturcture.setVisibility(View.GONE);
                ibdownstructure.setVisibility(View.VISIBLE);
                ibupstructure.setVisibility(View.GONE);
                rlhairtype.setVisibility(View.GONE);
                ibrightserviceblack.setVisibility(View.GONE);
                ibrightservice.setVisibility(View.VISIBLE);
                // Returning false lets the EditText still handle the touch normally after the
                // dropdown state changes.
                return false;



            }
        });

        // Mirrors the hair type handler for the structure dropdown: it opens the structure list,
        // closes the type list, and resets the type arrows and service arrow.
        ethairstructure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ibdownstructure.setVisibility(View.GONE);
                ibupstructure.setVisibility(View.VISIBLE);
                ethairstructure.setHintTextColor(getResources().getColor(R.color.black));
                rvhairsturcture.setVisibility(View.VISIBLE);
                rvhairtype.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibup.setVisibility(View.GONE);
                rlhairstructure.setVisibility(View.GONE);
                ibrightserviceblack.setVisibility(View.GONE);
                ibrightservice.setVisibility(View.VISIBLE);

                // The structure list comes only from the server. Without a network the list stays
                // empty or keeps its last loaded rows, because no request is sent.
                if (AppConstants.isNetworkAvailable(activity)) {
                    callHairStructureApi();
                }
                return false;
            }
        });

        // Final step of the form. It validates the three inputs in order, then saves them and
        // opens the services screen.
        etservice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-lift proceeds, so one tap runs the validation and the screen
                // launch once instead of for every motion event.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                ibdownstructure.setVisibility(View.VISIBLE);
                ibupstructure.setVisibility(View.GONE);
                etservice.setHintTextColor(getResources().getColor(R.color.black));
                rvhairsturcture.setVisibility(View.GONE);
                rvhairtype.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibup.setVisibility(View.GONE);
                ibrightservice.setVisibility(View.GONE);
                ibrightserviceblack.setVisibility(View.VISIBLE);
                // Checks run address, then hair type, then hair structure, and only the first
                // missing value is reported in a toast. The type and structure checks read the
                // summary TextViews that the adapters fill, not the EditTexts.
                if (actaddress.getText().toString().isEmpty()) {
                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_enter_address));
                } else if (tvhairttype.getText().toString().trim().isEmpty()) {
                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_select_hair_type));
                } else if (tvhairstructure.getText().toString().trim().isEmpty()) {
                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_select_hair_structure));
                } else {
                    // The chosen label is matched against the same localized resources that
                    // getItems used, so the match holds in any language. Each branch maps the
                    // label to a fixed key that does not depend on language, used both in stored
                    // hair_type and the type extra. Example: a long-hair label matches none of the
                    // four tests and reaches the final branch, which stores Womanl.
                    if (tvhairttype.getText().toString().trim().equals(getResources().getString(R.string.txt_man))) {
                        MyriamApplication.getInstance().setAPValueByKey("hair_type", "Man");
                        MyriamApplication.getInstance().setAPValueByKey("Explore_address", actaddress.getText().toString().trim());
                        // Coordinates go in as decimal strings, for example 48.8566 becomes
                        // "48.8566", so the next screen must parse them back into numbers.
                        MyriamApplication.getInstance().setAPValueByKey("Explore_lat", String.valueOf(latitude));
                        MyriamApplication.getInstance().setAPValueByKey("Explore_long", String.valueOf(longitude));
                        Intent intent = new Intent(getApplicationContext(), ExploreNewServicesActivity.class);
                        intent.putExtra("type", "Man");
                        // FLAG_ACTIVITY_SINGLE_TOP stops a second copy of the services screen from
                        // being stacked if it is already on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (tvhairttype.getText().toString().trim().equals(getResources().getString(R.string.txt_child))) {
                        MyriamApplication.getInstance().setAPValueByKey("hair_type", "Child");
                        MyriamApplication.getInstance().setAPValueByKey("Explore_address", actaddress.getText().toString().trim());
                        MyriamApplication.getInstance().setAPValueByKey("Explore_lat", String.valueOf(latitude));
                        MyriamApplication.getInstance().setAPValueByKey("Explore_long", String.valueOf(longitude));
                        Intent intent = new Intent(getApplicationContext(), ExploreNewServicesActivity.class);
                        intent.putExtra("type", "Child");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (tvhairttype.getText().toString().trim().equals(getResources().getString(R.string.txt_woman_short))) {
                        MyriamApplication.getInstance().setAPValueByKey("hair_type", "Womans");
                        MyriamApplication.getInstance().setAPValueByKey("Explore_address", actaddress.getText().toString().trim());
                        MyriamApplication.getInstance().setAPValueByKey("Explore_lat", String.valueOf(latitude));
                        MyriamApplication.getInstance().setAPValueByKey("Explore_long", String.valueOf(longitude));
                        Intent intent = new Intent(getApplicationContext(), ExploreNewServicesActivity.class);
                        intent.putExtra("type", "Womans");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (tvhairttype.getText().toString().trim().equals(getResources().getString(R.string.txt_woman_mid))) {
                        MyriamApplication.getInstance().setAPValueByKey("hair_type", "Womanm");
                        MyriamApplication.getInstance().setAPValueByKey("Explore_address", actaddress.getText().toString().trim());
                        MyriamApplication.getInstance().setAPValueByKey("Explore_lat", String.valueOf(latitude));
                        MyriamApplication.getInstance().setAPValueByKey("Explore_long", String.valueOf(longitude));
                        Intent intent = new Intent(getApplicationContext(), ExploreNewServicesActivity.class);
                        intent.putExtra("type", "Womanm");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        MyriamApplication.getInstance().setAPValueByKey("hair_type", "Womanl");
                        MyriamApplication.getInstance().setAPValueByKey("Explore_address", actaddress.getText().toString().trim());
                        MyriamApplication.getInstance().setAPValueByKey("Explore_lat", String.valueOf(latitude));
                        MyriamApplication.getInstance().setAPValueByKey("Explore_long", String.valueOf(longitude));
                        Intent intent = new Intent(getApplicationContext(), ExploreNewServicesActivity.class);
                        intent.putExtra("type", "Womanl");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }

                return false;
            }
        });

    }


    /**
     * Builds the five hair type rows in a fixed order: man, then the short, medium and long woman
     * entries, then child. The labels come from string resources so they follow the app locale.
     */
    private List<StructureBean> getItems() {
        List<StructureBean> structureBeanList = new ArrayList<>();
        // Build the hair type entries from the localized strings
        StructureBean iteml = new StructureBean(getResources().getString(R.string.txt_man));
        structureBeanList.add(iteml);

        iteml = new StructureBean(getResources().getString(R.string.txt_woman_short));
        structureBeanList.add(iteml);

        iteml = new StructureBean(getResources().getString(R.string.txt_woman_mid));
        structureBeanList.add(iteml);

        iteml = new StructureBean(getResources().getString(R.string.txt_woman_long));
        structureBeanList.add(iteml);

        iteml = new StructureBean(getResources().getString(R.string.txt_child));
        structureBeanList.add(iteml);

        return structureBeanList;
    }


    /**
     * Builds the request URL with user_type 1 and the saved language, logs it, and sends it.
     * GetRequestParsing reports back through onSuccess or onFail with the tag hairstructure.
     */
    private void callHairStructureApi() {
        final String URL_GET_HAIR_STRUCTURE_api = "https://member.salon.example/API/gethairsructure?user_type=1&language=" + languageName;
        AppConstants.printLog(TAG, "GET HAIR STRUCTURE URL ==>" + URL_GET_HAIR_STRUCTURE_api);
        // The tag hairstructure passed here is the value onSuccess checks to decide which response
        // it is handling.
        new GetRequestParsing().callApi(activity, URL_GET_HAIR_STRUCTURE_api, "hairstructure", ExploreInfoscreenActivity.this);
    }

    //Adapter that lists the hair types.
    public class HairTypeRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeRecyclerViewAdapter.ViewHolder> {

        private List<StructureBean> hairtypelist;
        /**
         * -1 means no row is selected yet, so onBindViewHolder checks no radio button until the
         * first click.
         */
        private int lastSelectedPosition = -1;
        private Context context;

        /**
         * Takes the display list from getItems and keeps a context only for reading color
         * resources in the click handler.
         */
        public HairTypeRecyclerViewAdapter(List<StructureBean> hairtypelist, Context context) {
            this.hairtypelist = hairtypelist;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                selectionState = view.findViewById(R.id.radio_hair);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getAdapterPosition gives the row's current position in the adapter,
                        // which is the index onBindViewHolder compares against to decide which
                        // radio button is checked.
                        lastSelectedPosition = getAdapterPosition();
                        tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        selectionState.setBackgroundResource(R.drawable.right);
                        // Rebinding every row makes onBindViewHolder uncheck all radios except the
                        // one at lastSelectedPosition, so only one row shows as selected.
                        notifyDataSetChanged();

                        rlhairtype.setVisibility(View.VISIBLE);
                        rvhairtype.setVisibility(View.GONE);
                        // Copies the clicked label into the summary TextView and collapses the
                        // list; the service-field handler later reads this text to check that a
                        // type was chosen and to choose its key.
                        tvhairttype.setText(tvtitle.getText());
                        tvhairttype.setTextColor(context.getResources().getColor(R.color.blue));
                        ibup.setVisibility(View.GONE);
                        ibdown.setBackground(getResources().getDrawable(R.drawable.ic_down_black));
                        ibdown.setVisibility(View.VISIBLE);
                    }
                });
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvtitle.setText(hairtypelist.get(position).name);
            // A row is checked exactly when its position equals lastSelectedPosition, so recycled
            // views never keep a stale checked state.
            holder.selectionState.setChecked(position == lastSelectedPosition);
        }

        @Override
        public int getItemCount() {
            return hairtypelist.size();
        }


    }

    //Adapter that lists the hair structures.
    public class HairStructureRecyclerViewAdapter extends RecyclerView.Adapter<HairStructureRecyclerViewAdapter.ViewHolder> {

        private List<CommonListBean> hairStructurelist;
        /**
         * Same -1 means-nothing-selected rule as in the hair type adapter; each new adapter built
         * in bindRecyclerviewHairStructure starts with nothing selected again.
         */
        private int lastSelectedPosition = -1;
        private Context context;

        public HairStructureRecyclerViewAdapter(List<CommonListBean> hairStructurelist, Context context) {
            this.hairStructurelist = hairStructurelist;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                selectionState = view.findViewById(R.id.radio_hair);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is stored first because the id lookup below indexes the
                        // list with it.
                        lastSelectedPosition = getAdapterPosition();
                        tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        selectionState.setBackgroundResource(R.drawable.right);
                        notifyDataSetChanged();

                        // Keeps the server id of the chosen structure in the activity-level field,
                        // while the visible label goes to tvhairstructure for validation.
                        selectedstructureid = hairStructurelist.get(lastSelectedPosition).id;

                        AppConstants.printLog(TAG, "==== selected hair structure id======" + selectedstructureid);

                        rlhairstructure.setVisibility(View.VISIBLE);
                        rvhairsturcture.setVisibility(View.GONE);
                        tvhairstructure.setText(tvtitle.getText());
                        tvhairstructure.setTextColor(context.getResources().getColor(R.color.blue));
                        ibdownstructure.setBackground(getResources().getDrawable(R.drawable.ic_down_black));
                        ibdownstructure.setVisibility(View.VISIBLE);
                        ibupstructure.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvtitle.setText(hairStructurelist.get(position).name);
            // Reads hairStructurelist, the list given to the constructor, so it shows the rows
            // parsed in the response that created this adapter.
            holder.selectionState.setChecked(position == lastSelectedPosition);
        }

        @Override
        public int getItemCount() {
            return hairStructurelist.size();
        }


    }

    private void bindRecyclerviewHairType(List<CommonListBean> hairtypelist) {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        rvhairtype.setLayoutManager(mgr);
        rvhairtype.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any existing structure adapter with a new one over the given list, which drops the
     * previous selection highlight.
     */
    private void bindRecyclerviewHairStructure(List<CommonListBean> hairStructurelist) {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        rvhairsturcture.setLayoutManager(mgr);
        recyclerViewAdapter1 = new HairStructureRecyclerViewAdapter(hairStructurelist, this);
        rvhairsturcture.setAdapter(recyclerViewAdapter1);
        recyclerViewAdapter1.notifyDataSetChanged();
    }

    /**
     * Handles only the toolbar back arrow and login text registered in onCreate; clicks from any
     * other view id fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:

                onBackPressed();
                break;
            case R.id.tv_login:

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // The isfrom extra is set to no for the login screen opened from here.
                intent.putExtra("isfrom", "no");
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles network results from GetRequestParsing. Only the tag hairstructure is processed,
     * matched without regard to case; results with any other tag are ignored.
     */
    @Override
    public void onSuccess(String tag, JSONObject object, String message) {
        if (tag.equalsIgnoreCase("hairstructure")) {
            // A new list is made on every response, so rows from an earlier response are never
            // mixed with the new ones.
            hairstructurelist = new ArrayList<>();
            if (object != null && object.length() > 0) {
                Log.e(" Hair Structure Result-", object.toString() + "==");
                try {
                    // Expects a result array of objects, each with string id and name fields.
                    // Example: a result array holding one object with id 3 and name Curly yields a
                    // single row labelled Curly. A missing field throws JSONException, and parsing
                    // stops at that entry.
                    if (object.has("result")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommonListBean assistantBean = new CommonListBean();
                            JSONObject contentsObject = jsonArray.getJSONObject(i);
                            // getString throws if the key is absent, which moves to the catch and
                            // keeps only the entries parsed before the bad one.
                            assistantBean.id = contentsObject.getString("id");
                            assistantBean.name = contentsObject.getString("name");
                            hairstructurelist.add(assistantBean);
                            AppConstants.printLog(TAG, "==HAIR STRUCTURE LIST===" + hairstructurelist);
                            bindRecyclerviewHairStructure(hairstructurelist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null or empty response object shows the server message as a toast, and the
                // structure list is not rebuilt.
                AppConstants.printToast(activity, message);
            }
        }
    }

    /**
     * For the tag hdlist, GlobalData.hdlist is cleared with no message shown. Every other failure,
     * including the hair structure request, shows the failure message as a toast.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("hdlist"))
            GlobalData.hdlist = null;
        else {
            AppConstants.printToast(activity, message);
        }
    }

    /**
     * Turns a chosen autocomplete suggestion into coordinates. It reads the prediction's place id,
     * requests the place details, and stores latitude and longitude when the request succeeds.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                final AutocompletePrediction item = autoCompleteAdapter.getItem(i);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                // Only id, name, address and coordinates are requested; the success callback reads
                // name, address and coordinates from the fetched place.
                final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                // The request is built only when the prediction has a place id, so a null item or
                // id simply skips the lookup and leaves the earlier coordinates in place.
                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse response) {

                            Log.i(TAG, response.getPlace().getName() + "\n" + response.getPlace().getAddress() + "\n" + response.getPlace().getLatLng());

                            String strLocation = response.getPlace().getAddress();
                            Log.i(TAG, "======== LOCATION=======" + strLocation);

                            // Runs asynchronously after the tap, so the coordinates are updated
                            // only when the fetch returns; a service tap made before then saves
                            // the older values.
                            LatLng latLng = response.getPlace().getLatLng();
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;

                            Log.i(TAG, "======== LATITUDE =======" + latitude + "========LONGITUDE=======" + longitude);


                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        // On failure latitude and longitude keep their previous values; the error
                        // is only printed and logged.
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());
                        }
                    });
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * Sets up the address field: it applies the bundled font, sets the suggestion threshold,
     * attaches the item click handler, and creates the suggestion adapter over the shared
     * placesClient.
     */
    private void initAutoCompleteTextView() {
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SFRegular.otf");
        actaddress.setTypeface(typeface);
        // A threshold of 1 starts asking for suggestions after the first typed character.
        actaddress.setThreshold(1);
        actaddress.setOnItemClickListener(autocompleteClickListener);
        // The adapter needs the placesClient created in initBindViews, which is why this method is
        // called only after that client exists.
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);
        actaddress.setAdapter(autoCompleteAdapter);
    }

    /**
     * Ends this activity and then runs the default back handling; the toolbar back arrow uses this
     * same path through onClick.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
