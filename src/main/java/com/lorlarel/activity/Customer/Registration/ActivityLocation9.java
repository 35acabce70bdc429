/*
 * Collects the details of an address during registration and saves them through a controller. The
 * address text and coordinates come from intent extras, and the stored registration record is read
 * from the local database. Three option lists are fetched from the server with Volley, one each
 * for home type, parking and pets, and each is shown in a collapsible RecyclerView section. Home
 * type and parking are single-choice lists built with ListTypesAdapter, which reports each tap
 * back through hideRecycler. Pets are multiple-choice: PetsRecyclerViewAdapter fills selectedpetid
 * and selectedpetname from checkboxes. Save validates the choices, builds an AddAddressController
 * and handles its result in onSuccess or onFail.
 */
package com.lorlarel.activity.Customer.Registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Profile.ActivityAddCardDetail;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.customer.AddAddressController;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen for the address details. It also acts as the ResultControllerListener, so
 * AddAddressController reports its outcome back to onSuccess and onFail here.
 */
public class ActivityLocation9 extends BaseActivity implements View.OnClickListener, ResultControllerListener {
    public String TAG = "ActivityLocation9";
    Activity activity;
    Toolbar toolbar;
    /**
     * Registration record read once in onCreate. Its user_type, token, user_id and language fields
     * go into every list URL, and onSuccess updates and stores it again.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    private String languageName;
    ImageView btnback;
    TextView tvtitle;
    RecyclerView type_home_recycler, parking_recycler, pets_recycler;
    ImageView type_home_arrow_img, parking_arrow_img, pets_arrow_img;
    LinearLayout type_home_txt_ll, parking_txt_ll, pets_txt_ll;
    View view1, view2, view3;
    ImageView iv_location, iv_star;
    /**
     * Option lists built from the server responses. Each stays null until a response with status
     * "1" arrives. The adapters get the same instances, so the row positions passed to
     * hideRecycler index these lists directly.
     */
    ArrayList<CommonListBean> homelist;
    ArrayList<CommonListBean> parkinglist;
    ArrayList<CommonListBean> petslist;
    ListTypesAdapter parking_adapter;
    ListTypesAdapter type_home_adapter;
    PetsRecyclerViewAdapter pets_adapter;
    CustomTextView tvaddress, selected_type_home, selected_parking, selected_pets;
    LinearLayout selected_type_home_txt_ll, selected_parking_home_txt_ll, selected_pets_txt_ll;
    CustomButton save_btn;
    EditText etdoor, etname, etfloor, etremark, ettitle, etparkingspace;
    /**
     * Ids chosen for home type, parking and pets. validation checks homeid and parkingid. At save,
     * petid is replaced with the comma-joined selectedpetid values.
     */
    String homeid, parkingid, petid;
    String address;
    /**
     * Set to true by the title watcher once the title is non-empty and both flag1 and flag2 are
     * true.
     */
    boolean save_flag = false;
    /**
     * Name of the last home-type row tapped. The type_home_txt_ll toggle shows it when that
     * section collapses; parkingtitle plays the same role for parking.
     */
    private String newtitle;
    /**
     * flag1 and flag2 become true in hideRecycler once a home type or a parking option is picked.
     * The title watcher needs both before it turns the save button red. flag3 follows the pets
     * checkboxes.
     */
    Boolean flag1 = false, flag2 = false, flag3 = false;
    private String parkingtitle;
    String latitude, longitude;
    boolean isSelected = false;
    TextInputEditText et_floor, et_door, et_name;
    /**
     * Indexes into the array returned by getCompoundDrawables(), which is ordered left, top,
     * right, bottom. Only DRAWABLE_RIGHT is used, for the hit test on the clear icon.
     */
    int DRAWABLE_LEFT = 0;
    int DRAWABLE_TOP = 1;
    int DRAWABLE_RIGHT = 2;
    int DRAWABLE_BOTTOM = 3;

    /**
     * Parallel lists of the checked pet ids and names. The checkbox listener adds to or removes
     * from both together, and at save the ids are joined into petid.
     */
    List<String> selectedpetid = new ArrayList<String>();
    private List<String> selectedpetname = new ArrayList<String>();


    /**
     * The extras are read before findViews, because findViews puts address into tvaddress. The
     * database is read before the network calls, because the request URLs are built from
     * registerBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen9);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);

        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_address_detail));

        // The extras are read only when "address" is present and non-empty. Otherwise address,
        // latitude and longitude stay null, and those nulls reach the address field and the
        // controller.
        if (getIntent().getStringExtra("address") != null && getIntent().getStringExtra("address").length() > 0) {
            address = getIntent().getStringExtra("address");
            latitude = getIntent().getStringExtra("lattitude");
            longitude = getIntent().getStringExtra("longitude");
            AppConstants.printLog(TAG, "=== ADDRESS====" + address + "=== lattitude====" + latitude + "=== longitude====" + longitude);
        }

        activity = ActivityLocation9.this;
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);

        /*****
         *database
         * ********/

        dbHelper = DBHelper.getInstance(this);
        // opendb and closedb wrap the single read. dbHelper is kept as a field so onSuccess can
        // write the record back later.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        findViews();

        // Without a network connection none of the three requests is sent, so the sections keep no
        // adapter and show no rows.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callForHomeList();
            callForParkingList();
            callForPetsList();

        }

    }

    /**
     * Sends a GET for the pet options, with the registration fields as query parameters. Only a
     * response whose status is "1" and that has a "result" array is turned into petslist and
     * bound. Any other status leaves the section empty. A parse error or a Volley error is only
     * printed.
     */
    private void callForPetsList() {

        String petsurl = "https://member.salonbooking.example/API/getpetlist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;

        // The token value is replaced with *** before the URL is logged. This works only when the
        // token text appears exactly after "&token=".
        AppConstants.printLog(TAG, "PETS LIST  URL ==>" + petsurl.replace("&token=" + registerBean.token, "&token=***"));

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                petsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainobject = new JSONObject(response);

                    Log.e("response", response + mainobject);

                    // getString throws JSONException when "status" or "message" is missing, and
                    // the catch below then skips the whole list. The message value itself is
                    // discarded.
                    String status = mainobject.getString("status");
                    mainobject.getString("message");


                    if (status.equalsIgnoreCase("1")) {
                        petslist = new ArrayList<>();

                        if (mainobject.has("result")) {
                            JSONArray jsonArray = mainobject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean bean = new CommonListBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bean.id = jsonObject.getString("id");
                                bean.name = jsonObject.getString("name");
                                petslist.add(bean);
                                // Logs the whole list so far after each item is added, not once at
                                // the end.
                                AppConstants.printLog(TAG, "==PETS LIST===" + petslist);
                            }
                             // Volley delivers responses on the main thread, so the RecyclerView
                             // can be bound directly from this callback.
                             bindRecyclerviewPets(petslist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same request and parse pattern as the pet list. A status of "1" with a "result" array fills
     * parkinglist and binds the parking section.
     */
    private void callForParkingList() {

        String Parkingurl = "https://member.salonbooking.example/API/getparkinglist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;

        AppConstants.printLog(TAG, "PARKING LIST  URL ==>" + Parkingurl.replace("&token=" + registerBean.token, "&token=***"));

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Parkingurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainobject = new JSONObject(response);

                    Log.e("response", response + mainobject);

                    String status = mainobject.getString("status");
                    mainobject.getString("message");


                    // With status "1" but no "result" key, parkinglist becomes an empty list that
                    // is never bound.
                    if (status.equalsIgnoreCase("1")) {
                        parkinglist = new ArrayList<>();

                        if (mainobject.has("result")) {
                            JSONArray jsonArray = mainobject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean bean = new CommonListBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bean.id = jsonObject.getString("id");
                                bean.name = jsonObject.getString("name");
                                parkinglist.add(bean);
                                AppConstants.printLog(TAG, "==PARKING LIST===" + parkinglist);
                            }
                            bindRecyclerviewParking(parkinglist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same request and parse pattern, for the home-type options. It fills homelist and binds the
     * type-of-home section.
     */
    private void callForHomeList() {

        String url = "https://member.salonbooking.example/API/gethomelist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;

        AppConstants.printLog(TAG, "HOME LIST  URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainobject = new JSONObject(response);

                    Log.e("response", response + mainobject);

                    String status = mainobject.getString("status");
                    mainobject.getString("message");


                    if (status.equalsIgnoreCase("1")) {
                        homelist = new ArrayList<>();

                        if (mainobject.has("result")) {
                            JSONArray jsonArray = mainobject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean bean = new CommonListBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bean.id = jsonObject.getString("id");
                                bean.name = jsonObject.getString("name");
                                homelist.add(bean);
                                AppConstants.printLog(TAG, "==HOME LIST===" + homelist);

                            }
                            bindRecyclerviewHome(homelist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Creates a new adapter on each call. Code 1 tells ListTypesAdapter that taps are home-type
     * choices. The "ActivityLocation9" name lets the adapter call back into hideRecycler.
     */
    private void bindRecyclerviewHome(ArrayList<CommonListBean> homelist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        type_home_recycler.setLayoutManager(layoutManager);
        type_home_adapter = new ListTypesAdapter(homelist, ActivityLocation9.this, 1, "ActivityLocation9");
        type_home_recycler.setAdapter(type_home_adapter);
        type_home_recycler.setItemAnimator(new DefaultItemAnimator());
        type_home_adapter.notifyDataSetChanged();
    }

    /**
     * Code 2 marks this adapter's taps as parking choices, so hideRecycler stores them in
     * parkingid and flag2.
     */
    private void bindRecyclerviewParking(ArrayList<CommonListBean> parkinglist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        parking_recycler.setLayoutManager(layoutManager);
        parking_adapter = new ListTypesAdapter(parkinglist, ActivityLocation9.this, 2, "ActivityLocation9");
        parking_recycler.setAdapter(parking_adapter);
        parking_recycler.setItemAnimator(new DefaultItemAnimator());
        parking_adapter.notifyDataSetChanged();
    }

    /**
     * Pets use the checkbox adapter. It takes no type code, and its selections go straight into
     * the activity's shared selectedpetid and selectedpetname lists.
     */
    private void bindRecyclerviewPets(ArrayList<CommonListBean> petslist) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        pets_recycler.setLayoutManager(layoutManager);
        pets_adapter = new PetsRecyclerViewAdapter(petslist, ActivityLocation9.this);
        pets_recycler.setAdapter(pets_adapter);
        pets_recycler.setItemAnimator(new DefaultItemAnimator());
        pets_adapter.notifyDataSetChanged();

    }

    /**
     * Looks up the views and wires clicks for back, save and the three section headers. Save reads
     * floor, door and name from the et_edt_* TextInputEditText fields and remark, title and
     * parking space from the other EditTexts. The method also attaches a clear-icon watcher to
     * each of those three fields and a title watcher.
     */
    private void findViews() {
        save_btn = findViewById(R.id.save_btn);

        pets_recycler = findViewById(R.id.pets_recycler);
        selected_pets = findViewById(R.id.selected_pets);
        selected_pets_txt_ll = findViewById(R.id.selected_pets_txt_ll);
        view3 = findViewById(R.id.view3);
        pets_arrow_img = findViewById(R.id.pets_arrow_img);
        pets_txt_ll = findViewById(R.id.pets_txt_ll);

        parking_recycler = findViewById(R.id.parking_recycler);
        selected_parking = findViewById(R.id.selected_parking);
        selected_parking_home_txt_ll = findViewById(R.id.selected_parking_home_txt_ll);
        view2 = findViewById(R.id.view2);
        parking_txt_ll = findViewById(R.id.parking_txt_ll);
        parking_arrow_img = findViewById(R.id.parking_arrow_img);

        selected_type_home = findViewById(R.id.selected_type_home);
        selected_type_home_txt_ll = findViewById(R.id.selected_type_home_txt_ll);
        type_home_arrow_img = findViewById(R.id.type_home_arrow_img);
        view1 = findViewById(R.id.view1);
        type_home_txt_ll = findViewById(R.id.type_home_txt_ll);
        type_home_recycler = findViewById(R.id.type_home_recycler);
        etparkingspace = findViewById(R.id.et_parking_space);

        tvaddress = findViewById(R.id.tvaddress);
        iv_location = findViewById(R.id.iv_location);
        et_floor = findViewById(R.id.et_edt_floor);
        et_door = findViewById(R.id.et_edt_door);
        et_name = findViewById(R.id.et_edt_name);
        etfloor = findViewById(R.id.et_floor);
        etdoor = findViewById(R.id.et_door_code);
        etname = findViewById(R.id.et_name);
        etremark = findViewById(R.id.et_remark);
        ettitle = findViewById(R.id.et_title);
        iv_star = findViewById(R.id.iv_star);

        // Shows the address from the intent. A null address leaves the view empty.
        tvaddress.setText(address);
        btnback.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        type_home_txt_ll.setOnClickListener(this);
        parking_txt_ll.setOnClickListener(this);
        pets_txt_ll.setOnClickListener(this);


        /***********  floor *************/

        try {
            // After each edit, non-empty text shows a close-circle icon at the right and installs
            // a touch listener. On finger-up, a touch whose raw x is within the icon's width from
            // the field's right edge clears the text. For example, with the right edge at 1000 px
            // and an icon 48 px wide, touches at 952 px or more clear the field. Clearing runs
            // this watcher again with empty text.
            et_floor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        if (editable.length() != 0) {
                            et_floor.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                            et_floor.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (event.getRawX() >= (et_floor.getRight() - et_floor.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                            et_floor.getText().clear();
                                            return true;
                                        }
                                    }
                                    // Returning false for every other touch lets the EditText
                                    // handle it as usual, for cursor placement and the keyboard.
                                    return false;
                                }
                            });
                        } else {
                            // Empty text removes both the icon and the touch listener, so the
                            // whole field behaves as a plain input again.
                            et_floor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            et_floor.setOnTouchListener(null);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        /***********  door *************/

        try {
            // Same clear-icon behaviour as the floor field, for the door-code input.
            et_door.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    try {
                        if (editable.length() != 0) {
                            et_door.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                            et_door.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (event.getRawX() >= (et_door.getRight() - et_door.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                            et_door.getText().clear();
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                        } else {
                            et_door.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            et_door.setOnTouchListener(null);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        /***********  name *************/


        try {
            // Same clear-icon behaviour for the name field. Its empty branch, however, removes
            // only the icon and leaves the touch listener in place.
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        if (editable.length() != 0) {
                            et_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                            et_name.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        // Once the text is empty, the listener remains while the
                                        // right drawable is null, so the hit test throws. The
                                        // catch turns that into a normal false return.
                                        try {
                                            if (event.getRawX() >= (et_name.getRight() - et_name.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                                et_name.getText().clear();
                                                return true;
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return false;
                                }
                            });
                        } else {
                            et_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // onTextChanged and afterTextChanged apply the same rule. A non-blank title turns the
            // star blue. If a home type and a parking option are already chosen, the save button
            // also turns red and save_flag is set. A blank title shows a black star tinted red,
            // but the save button keeps its last background.
            ettitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Blank is judged after trimming, so a title of only spaces counts as empty
                    // and gets the red-tinted star.
                    if (!ettitle.getText().toString().trim().isEmpty()) {
                        iv_star.setBackground(getResources().getDrawable((R.drawable.ic_star_blue)));
                        iv_star.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                        if (flag1 && flag2) {
                            save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                            save_flag = true;

                        }
                    } else {
                        iv_star.setBackground(getResources().getDrawable((R.drawable.ic_star_black)));
                        iv_star.setBackgroundTintList(getResources().getColorStateList(R.color.red));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!ettitle.getText().toString().trim().isEmpty()) {
                        iv_star.setBackground(getResources().getDrawable((R.drawable.ic_star_blue)));
                        iv_star.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                        if (flag1 && flag2) {
                            save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                            save_flag = true;
                        }
                    } else {
                        iv_star.setBackground(getResources().getDrawable((R.drawable.ic_star_black)));
                        iv_star.setBackgroundTintList(getResources().getColorStateList(R.color.red));
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by ListTypesAdapter after a row tap, with ab 1 for home type, 2 for parking and 3 for
     * pets. For the matching type it collapses the list, shows the chosen name, stores the id and
     * sets the flag. The position indexes the activity's list, which is the same instance the
     * adapter holds. An ab value outside 1 to 3 does nothing.
     */
    public void hideRecycler(Integer ab, Integer position) {

        if (ab == 1) {
            type_home_recycler.setVisibility(View.GONE);
            // A duration of 0 rotates the arrow at once. In this class, 180 degrees marks a
            // collapsed section and 0 degrees an open one.
            type_home_arrow_img.animate().setDuration(0).rotation(180).start();
            selected_type_home_txt_ll.setVisibility(View.VISIBLE);
            selected_type_home.setText(homelist.get(position).name);
            homeid = homelist.get(position).id;
            flag1 = true;
        } else if (ab == 2) {
            parking_recycler.setVisibility(View.GONE);
            parking_arrow_img.animate().setDuration(0).rotation(180).start();
            selected_parking_home_txt_ll.setVisibility(View.VISIBLE);
            selected_parking.setText(parkinglist.get(position).name);
            parkingid = parkinglist.get(position).id;
            flag2 = true;
        } else if (ab == 3) {
            pets_recycler.setVisibility(View.GONE);
            pets_arrow_img.animate().setDuration(0).rotation(180).start();
            selected_pets_txt_ll.setVisibility(View.VISIBLE);
            selected_pets.setText(petslist.get(position).name);
            petid = petslist.get(position).id;
            flag3 = true;
        }
    }

    @Override
    public void onClick(View view) {
        // Section headers toggle their lists open and closed. Save validates and submits. Back
        // defers to the default back behaviour.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.parking_txt_ll:
                // An open list is closed, and the summary row shows parkingtitle if a row was
                // tapped. A closed list is opened with its divider shown, and the summary row is
                // hidden while the list is open.
                if (parking_recycler.getVisibility() == View.VISIBLE) {
                    parking_recycler.setVisibility(View.GONE);
                    parking_arrow_img.animate().setDuration(0).rotation(180).start();
                    if (parkingtitle != null) {
                        selected_parking_home_txt_ll.setVisibility(View.VISIBLE);
                        selected_parking.setText(parkingtitle);
                    }
                } else {
                    selected_parking_home_txt_ll.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    parking_recycler.setVisibility(View.VISIBLE);
                    parking_arrow_img.animate().setDuration(0).rotation(0).start();
                }

                break;

            case R.id.pets_txt_ll:
                // On collapse the summary joins the checked pet names with "," in the order they
                // were checked. For example, checking Dog and then Cat gives "Dog,Cat". With
                // nothing checked, no summary is shown.
                if (pets_recycler.getVisibility() == View.VISIBLE) {
                    pets_recycler.setVisibility(View.GONE);
                    pets_arrow_img.animate().setDuration(0).rotation(180).start();
                    if (!selectedpetname.isEmpty()) {
                        selected_pets_txt_ll.setVisibility(View.VISIBLE);
                        String commaSepStrngs = TextUtils.join(",", selectedpetname);
                        selected_pets.setText(commaSepStrngs);
                    }
                } else {
                    selected_pets_txt_ll.setVisibility(View.GONE);
                    view3.setVisibility(View.VISIBLE);
                    pets_recycler.setVisibility(View.VISIBLE);
                    pets_arrow_img.animate().setDuration(0).rotation(0).start();
                }

                break;
            case R.id.save_btn:

                // The keyboard is hidden first, whether or not validation passes.
                AppConstants.hideInputSoftKey(activity);
                if (validation()) {
                    if (selectedpetid == null && selectedpetid.isEmpty()) {

                        Log.i(TAG, "=======selected pet id comma string======" + petid);
                        // The "first" argument and an empty pet string go to the controller.
                        // Calling onClick(save_btn) on the controller starts its work, and the
                        // outcome comes back through onSuccess or onFail.
                        AddAddressController addAddressController = new AddAddressController(ActivityLocation9.this, "first", this, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, "", etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                        addAddressController.onClick(save_btn);
                    } else {

                        // The checked ids are joined with commas, so ids "3" and "7" give "3,7",
                        // and an empty list gives "".
                        petid = TextUtils.join(",", selectedpetid);
                        Log.i(TAG, "=======selected pet id comma string======" + petid);
                        // All text fields are trimmed before they are sent. Latitude and longitude
                        // are passed as received from the intent, and may be null.
                        AddAddressController addAddressController = new AddAddressController(ActivityLocation9.this, "first", this, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, petid, etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                        addAddressController.onClick(save_btn);
                    }
                }


                break;
            case R.id.type_home_txt_ll:
                // Same toggle as the parking header, with newtitle as the summary text for the
                // home-type section.
                if (type_home_recycler.getVisibility() == View.VISIBLE) {
                    type_home_recycler.setVisibility(View.GONE);
                    type_home_arrow_img.animate().setDuration(0).rotation(180).start();
                    if (newtitle != null) {
                        selected_type_home_txt_ll.setVisibility(View.VISIBLE);
                        selected_type_home.setText(newtitle);
                    }
                } else {
                    selected_type_home_txt_ll.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                    type_home_recycler.setVisibility(View.VISIBLE);
                    type_home_arrow_img.animate().setDuration(0).rotation(0).start();
                }
                break;
        }
    }

    private boolean validation() {
        // The checks run in order: home type, parking, then title. Because of &&, evaluation stops
        // at the first nullCheck that returns false, so at most one check fails per tap. Each
        // check gets its own message string.
        return AppConstants.nullCheck(activity, homeid, getResources().getString(R.string.txt_select_type_of_home))
                && AppConstants.nullCheck(activity, parkingid, getResources().getString(R.string.txt_select_type_of_parking))
                && AppConstants.nullCheck(activity, ettitle.getText().toString().trim(), getResources().getString(R.string.toast_title));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the stored app_mode. For "explore" it opens the card-detail screen and finishes. For
     * any other mode it marks the record as logged in, writes it to the database, sets several
     * application values and opens the home screen.
     */
    @Override
    public void onSuccess(String message) {

        final String app_mode = MyriamApplication.getInstance().getAPValueByKey("app_mode");
        AppConstants.printLog(TAG, "App Mode :: " + app_mode);

        if (app_mode.equals("explore")) {
            Intent i = new Intent(ActivityLocation9.this, ActivityAddCardDetail.class).putExtra("activity", "AddCardActivity");
            startActivity(i);
            finish();
        } else {
            registerBean.isloggedin = "true";
            dbHelper.updateRegisterData(registerBean);
            MyriamApplication.getInstance().setAPValueByKey("e_book_mode", "subscribe");

            Intent i = new Intent(ActivityLocation9.this, ExplorerHomeActivity.class);
            MyriamApplication.getInstance().setAPValueByKey("account_created", "0");
            MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so back
            // from the home screen cannot return to the registration screens.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

    }

    @Override
    public void onFail(String message) {
        // Passes the controller's failure message to AppConstants.printToast. The screen stays
        // open so the user can try again.
        AppConstants.printToast(activity, message);
    }


    /**
     * Single-choice list used for both home type and parking. flags holds one FlagBean per item,
     * created in the constructor. iv1, iv2 and tv remember the views of the last tapped row so the
     * next tap can reset them.
     */
    public class ListTypesAdapter extends RecyclerView.Adapter<ListTypesAdapter.ViewHolder> {
        ArrayList<FlagBean> flags = new ArrayList<>();
        ImageView iv1;
        ImageView iv2;
        CustomTextView tv;

        private ArrayList<CommonListBean> listdata;
        Activity activity;
        String activityName;
        Integer ab;


        public ListTypesAdapter(ArrayList<CommonListBean> listdata, Activity activity, Integer ab, String activityName) {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.ab = ab;
            // flags is sized to the list once, here, so it matches listdata only for the list
            // given to the constructor.
            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_structure_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.opt_txt.setText(listdata.get(position).name);

            // When a row's id equals the stored homeid (ab 1) or parkingid (ab 2), ignoring case,
            // the row is drawn as chosen with a tick and blue text, so a reopened list shows the
            // earlier choice.
            if (ab == 1) {
                if (homeid != null) {
                    System.out.println("==========home id" + homeid);
                    if (homeid.equalsIgnoreCase(listdata.get(position).id)) {
                        holder.opt_circle.setVisibility(View.GONE);
                        holder.opt_tick.setVisibility(View.VISIBLE);
                        holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    }
                }
            }

            if (ab == 2) {
                if (parkingid != null) {

                    if (parkingid.equalsIgnoreCase(listdata.get(position).id)) {
                        holder.opt_circle.setVisibility(View.GONE);
                        holder.opt_tick.setVisibility(View.VISIBLE);
                        holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    }
                }
            }

            // A tap first resets any flagged row using the remembered views, then marks this row.
            // For example, after row 2, tapping row 0 finds flags[2] true, turns row 2 back to a
            // circle with black text, then shows row 0 with a tick in blue.
            holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < listdata.size(); i++) {
                        if (flags.get(i).flag) {
                            flags.get(i).flag = false;
                            // iv1, iv2 and tv are null until the first tap, but the loop only uses
                            // them when a flag is true, and a flag is set only on the same tap
                            // that stores them.
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.black));

                        }

                    }
                    flags.get(position).flag = true;
                    iv1 = holder.opt_circle;
                    iv2 = holder.opt_tick;
                    tv = holder.opt_txt;
                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                    // Records the tapped name for the header toggle to show when the section
                    // collapses.
                    if (ab == 1) {
                        newtitle = listdata.get(position).name;
                    }
                    if (ab == 2) {
                        parkingtitle = listdata.get(position).name;
                    }


                    // The name check gates the cast, so only this activity receives hideRecycler
                    // calls.
                    if (activityName.equalsIgnoreCase("ActivityLocation9")) {
                        ((ActivityLocation9) activity).hideRecycler(ab, position);
                    }
                }
            });

        }

        /**
         * Removes the item, then notifies the change for the range from that position onward. The
         * rows after it are rebound and pick up their new positions in the click listeners.
         */
        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }


        @Override
        public int getItemCount() {
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout opt_ll;
            CustomTextView opt_txt;
            ImageView opt_circle;
            ImageView opt_tick;

            public ViewHolder(View itemView) {
                super(itemView);

                this.opt_ll = itemView.findViewById(R.id.opt_ll);
                this.opt_circle = itemView.findViewById(R.id.opt_circle);
                this.opt_tick = itemView.findViewById(R.id.opt_tick);
                this.opt_txt = itemView.findViewById(R.id.opt_txt);
            }
        }
    }


    /**
     * Multiple-choice pet list. A row's checked state is taken from the shared selectedpetid at
     * bind time, so choices survive scrolling and rebinding.
     */
    public class PetsRecyclerViewAdapter extends RecyclerView.Adapter<PetsRecyclerViewAdapter.ViewHolder> {


        private List<CommonListBean> diplomaslist;
        private Context context;


        public PetsRecyclerViewAdapter(List<CommonListBean> diplomaslist, Context context) {
            this.diplomaslist = diplomaslist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_row_pets, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CommonListBean diplomasList = diplomaslist.get(position);
            holder.title.setText(diplomasList.name);


            // flag3 ends up reflecting only the last row bound. setChecked fires the listener
            // registered in ViewHolder whenever the state actually changes.
            if (selectedpetid.contains(diplomasList.id)) {
                flag3 = true;
                holder.selectionState.setChecked(true);
                holder.ivright.setVisibility(View.VISIBLE);
            } else {
                flag3 = false;
                holder.selectionState.setChecked(false);
                holder.ivright.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {
            return diplomaslist.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CheckBox selectionState;
            ImageView ivright;

            public ViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.tv_title);

                selectionState = (CheckBox) view.findViewById(R.id.checkbox);
                ivright = view.findViewById(R.id.iv_right);

                // Checking adds the id and name once, and the contains guard prevents duplicates.
                // Unchecking removes the first matching id and name by value. getAdapterPosition
                // gives the item the holder currently shows.
                selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            ivright.setVisibility(View.VISIBLE);
                            flag3 = true;
                            if (!selectedpetid.contains(diplomaslist.get(getAdapterPosition()).id)) {
                                selectedpetid.add(diplomaslist.get(getAdapterPosition()).id);
                                selectedpetname.add(diplomaslist.get(getAdapterPosition()).name);
                            }

                        } else {
                            flag3 = false;
                            ivright.setVisibility(View.GONE);
                            selectedpetid.remove(diplomaslist.get(getAdapterPosition()).id);
                            selectedpetname.remove(diplomaslist.get(getAdapterPosition()).name);
                        }
                    }
                });


            }
        }
    }
}
