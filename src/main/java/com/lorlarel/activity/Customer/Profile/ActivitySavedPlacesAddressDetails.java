/*
 * Lets the user add a saved address's details or edit them: type of home, type of parking, pets,
 * floor, door code, name, remarks, title and parking space. In "add" mode it requests the home,
 * parking and pet option lists independently and shows the address passed in the intent. In "edit"
 * mode it chains the requests (home list, then parking list, then pets list, then the single
 * address), so the server's saved ids can be matched against lists that are already loaded. The
 * row adapters report choices back through hideRecycler and the checkbox listeners, which fill
 * homeid, parkingid, selectedpetid and selectedpetname. Save sends these to AddAddressController
 * or UpdateAddressController, whose outcome comes back through onSuccess or onFail.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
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
import android.widget.ScrollView;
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
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.SavedPlacesBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.customer.AddAddressController;
import com.lorlarel.controller.customer.UpdateAddressController;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and the three list headers, and as the
 * ResultControllerListener that receives the save outcome from the address controllers.
 */
public class ActivitySavedPlacesAddressDetails extends BaseActivity implements View.OnClickListener, ResultControllerListener {
    ImageView btnback, ivstar, ivlocation;
    TextView tvtitle;
    /**
     * Floor, door code and name sent on save are read from et_floor, et_door and et_name, not from
     * these three; remarks, title and parking space are read from here.
     */
    EditText etfloor, etdoor, etname, etremark, ettitle, etparkingspace;
    CustomTextView tvaddress, selected_type_home, selected_pets, selected_parking;
    ImageView parking_arrow_img, type_home_arrow_img, pets_arrow_img;
    RecyclerView parking_recycler, type_home_recycler, pets_recycler;
    LinearLayout type_home_txt_ll, parking_txt_ll, pets_txt_ll, selected_type_home_txt_ll, selected_parking_home_txt_ll, selected_pets_txt_ll;
    Activity activity;
    public String TAG = "ActivitySavedPlacesAddressDetails";
    /**
     * Filled by callForHomeList and passed by reference to the home adapter, so hideRecycler's
     * position indexes the same rows the user sees.
     */
    ArrayList<CommonListBean> homelist = new ArrayList<>();
    /**
     * Filled by callForParkingList and shared by reference with parking_adapter, the same way as
     * homelist.
     */
    ArrayList<CommonListBean> parkinglist = new ArrayList<>();
    /**
     * Filled by callForPetsList; each list is cleared only after a response with status "1", so a
     * failed request keeps the previous contents.
     */
    ArrayList<CommonListBean> petslist = new ArrayList<>();
    ListTypesAdapter type_home_adapter, parking_adapter;
    PetsRecyclerViewAdapter pets_adapter;
    View view1, view2, view3;
    /**
     * In edit mode callForGetAddressDetails writes the saved floor, door code and place name into
     * these; each one shows a clear icon while it holds text.
     */
    TextInputEditText et_floor, et_door, et_name;
    RegisterBean registerBean;
    /**
     * homeid and parkingid are set either by a tap in a list or by the edit prefill, and
     * validation requires both; petsid keeps the server's raw comma string of pet ids, and petid
     * is the comma string actually sent on save.
     */
    String homeid, parkingid, petsid, pettitle, newtitle, parkingtitle, isfor, address, addressid, latitude, longitude, petid;
    CustomButton save_btn;
    /**
     * Set by the title watcher once a title exists and both home and parking are chosen.
     */
    boolean save_flag = false;
    DBHelper dbHelper;
    Toolbar toolbar;
    /**
     * flag1 and flag2 mark that a home type and a parking type are chosen and gate the red save
     * background in the title watcher; flag3 marks a non-empty pet selection.
     */
    Boolean flag1 = false, flag2 = false, flag3 = false;
    boolean isSelected = false;
    private ScrollView scroll;
    /**
     * Indices into the array from getCompoundDrawables(), which is ordered left, top, right,
     * bottom; the clear-text touch listeners read only DRAWABLE_RIGHT.
     */
    int DRAWABLE_LEFT = 0, DRAWABLE_TOP = 1, DRAWABLE_RIGHT = 2, DRAWABLE_BOTTOM = 3;
    /**
     * Mutated only by the pet checkbox listener: a check appends the row's id and name, an uncheck
     * removes the first equal entry. Ids and names stay in matching order.
     */
    List<String> selectedpetid = new ArrayList<String>();
    List<String> selectedpetname = new ArrayList<String>();
    /**
     * Each entry is a comma-separated id string that the pets adapter splits to pre-check rows;
     * edit mode replaces it with a one-element list holding the server's pet_id.
     */
    List<String> petids = new ArrayList<>();
    /**
     * True in edit mode; each list callback then requests the next list, and the pets callback
     * requests the address details.
     */
    boolean apifalg = false;
    /**
     * Becomes true the first time the pets list is expanded; the save button's edit path then
     * sends the current checkbox selection instead of the original server ids.
     */
    boolean petsListOpened = false;
    /**
     * Time of the last accepted save tap on the elapsedRealtime clock; taps within 1000 ms of it
     * are ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_places_add_details);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        scroll = findViewById(R.id.scroll);
        scroll.fullScroll(View.FOCUS_DOWN);
        tvtitle.setText(getResources().getString(R.string.txt_address_detail));
        // Each extra is copied only when present and non-empty; otherwise the field stays null.
        // isfor is needed below, so the intent must carry it.
        if (getIntent().getStringExtra("isfor") != null && !getIntent().getStringExtra("isfor").isEmpty()) {
            isfor = getIntent().getStringExtra("isfor");
        }
        if (getIntent().getStringExtra("address") != null && !getIntent().getStringExtra("address").isEmpty()) {
            address = getIntent().getStringExtra("address");
        }
        if (getIntent().getStringExtra("addressid") != null && !getIntent().getStringExtra("addressid").isEmpty()) {
            addressid = getIntent().getStringExtra("addressid");
        }
        if (getIntent().getStringExtra("latitude") != null && !getIntent().getStringExtra("latitude").isEmpty()) {
            latitude = getIntent().getStringExtra("latitude");
        }
        if (getIntent().getStringExtra("longitude") != null && !getIntent().getStringExtra("longitude").isEmpty()) {
            longitude = getIntent().getStringExtra("longitude");
        }
        AppConstants.printLog(TAG, "== isfor == " + isfor + "== address == " + address + "==addressid ==" + addressid + "==latitude==" + latitude + "== longitude==" + longitude);
        activity = this;
        // Reads the stored registration (user type, token, user id, language) once; every request
        // URL below is built from it, so the database can be closed right away.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // Views must be bound before any request is queued, because the response callbacks write
        // to them and rebuild the adapters.
        findViews();
        // Only the home list is requested here; its callback continues the chain, so the address
        // details arrive after all three lists are bound and their ids can be matched.
        if (isfor.equalsIgnoreCase("edit")) {
            apifalg = true;
            callForHomeList(true);
        }
        // Add mode sends the three list requests with apifalg false, so none of them chains and no
        // address fetch happens; responses may arrive in any order.
        if (isfor.equalsIgnoreCase("add")) {
            apifalg = false;
            callForHomeList(false);
            callForParkingList(apifalg);
            callForPetsList(apifalg);
            tvaddress.setText(address);
        }
    }

    /**
     * Posted so it runs after pending layout, when etparkingspace.getBottom() reflects the
     * measured position; scrolls the view to that offset.
     */
    private void scrollToBottom() {
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollTo(0, etparkingspace.getBottom());
            }
        });
    }

    /**
     * Fetches one saved address and fills the form with it. It relies on homelist and parkinglist
     * already being loaded for the id matching, which the edit chain in onCreate ensures.
     */
    private void callForGetAddressDetails(String addressid) {

        final String URL = "https://member.salonapp.example/API/getsingleaddress?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&addressid=" + addressid;
        // The logged copy replaces the token value with asterisks; the real URL keeps it.
        AppConstants.printLog(TAG, "GET ADDRESS DETAILS LIST  URL ==>" + URL.replace("&token=" + registerBean.token, "&token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.e("response", response + obj);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // Any missing key makes getString or getJSONObject throw JSONException, which
                    // the catch only prints, leaving the form filled up to that point.
                    if (status.equalsIgnoreCase("1") && obj.getJSONObject("result") != null) {
                        JSONObject object = obj.getJSONObject("result");
                        SavedPlacesBean savedPlacesBean = new SavedPlacesBean();
                        savedPlacesBean.addressid = object.getString("addressid");
                        savedPlacesBean.address = object.getString("address");
                        savedPlacesBean.tohid = object.getString("toh_id");
                        savedPlacesBean.floor = object.getString("floor");
                        savedPlacesBean.doorcode = object.getString("doorcode");
                        savedPlacesBean.nameofplace = object.getString("nameofplace");
                        savedPlacesBean.topid = object.getString("top_id");
                        savedPlacesBean.petid = object.getString("pet_id");
                        savedPlacesBean.remark = object.getString("remarks");
                        savedPlacesBean.placetitle = object.getString("place_title");
                        savedPlacesBean.parkingspace = object.getString("parking_space");
                        savedPlacesBean.lattitude = object.getString("latitude");
                        savedPlacesBean.longitude = object.getString("longitude");
                        // The three titles are kept in fields, so collapsing a list through its
                        // header later shows the saved choice even before the user taps a row.
                        pettitle = object.getString("pet_title");
                        newtitle = object.getString("toh_title");
                        parkingtitle = object.getString("top_title");
                        // The server's coordinates replace the intent values and are the ones sent
                        // on update.
                        latitude = savedPlacesBean.lattitude;
                        longitude = savedPlacesBean.longitude;
                        tvaddress.setText(savedPlacesBean.address);
                        et_floor.setText(savedPlacesBean.floor);
                        et_door.setText(savedPlacesBean.doorcode);
                        et_name.setText(savedPlacesBean.nameofplace);
                        etparkingspace.setText(savedPlacesBean.parkingspace);
                        etremark.setText(savedPlacesBean.remark);
                        ettitle.setText(savedPlacesBean.placetitle);
                        // The save button starts grey and not clickable; a loop below turns it red
                        // and clickable again only when a saved home or parking id matches a
                        // loaded row.
                        save_btn.setBackgroundResource(R.drawable.rounded_grey);
                        save_btn.setFocusable(false);
                        save_btn.setClickable(false);
                        // Linear scan by id: with homelist ids "1","2","3" and toh_id "2", index 1
                        // matches, so its name is shown, the list collapses and homeid becomes
                        // "2".
                        for (int m = 0; m < homelist.size(); m++) {
                            if (homelist.get(m).id.equals(savedPlacesBean.tohid)) {
                                selected_type_home.setText(homelist.get(m).name);
                                type_home_recycler.setVisibility(View.GONE);
                                type_home_arrow_img.animate().setDuration(0).rotation(180).start();
                                selected_type_home_txt_ll.setVisibility(View.VISIBLE);
                                flag1 = true;
                                view1.setVisibility(View.VISIBLE);
                                save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                                save_btn.setFocusable(true);
                                save_btn.setClickable(true);
                                homeid = savedPlacesBean.tohid;
                            }
                        }
                        // Same matching for parking: a match sets parkingid and parkingtitle's
                        // row, collapses the list and shows the name.
                        for (int n = 0; n < parkinglist.size(); n++) {
                            if (parkinglist.get(n).id.equals(savedPlacesBean.topid)) {
                                selected_parking.setText(parkinglist.get(n).name);
                                parking_recycler.setVisibility(View.GONE);
                                parking_arrow_img.animate().setDuration(0).rotation(180).start();
                                selected_parking_home_txt_ll.setVisibility(View.VISIBLE);
                                flag2 = true;
                                view2.setVisibility(View.VISIBLE);
                                save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                                save_btn.setFocusable(true);
                                save_btn.setClickable(true);
                                parkingid = savedPlacesBean.topid;
                            }
                        }
                        if (petids != null || !petids.isEmpty()) {
                            pets_recycler.setVisibility(View.VISIBLE);
                            view3.setVisibility(View.VISIBLE);
                            // The raw server string is stored whole. Wrapped as a one-element
                            // list, it is split on commas by the pets adapter: "4,7" pre-checks
                            // the rows with ids 4 and 7. Those setChecked calls fire the checkbox
                            // listener, which also appends to selectedpetid and selectedpetname.
                            petsid = savedPlacesBean.petid;
                            petids = Arrays.asList(petsid);
                            AppConstants.printLog(TAG, "===== pets id list=====" + petids);
                            pets_adapter.notifyDataSetChanged();
                        } else {
                            pets_recycler.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                            pets_adapter.notifyDataSetChanged();
                        }
                        System.out.println("========pet title=========" + pettitle);
                        // A non-empty pet title shows the summary row and hides the list;
                        // getString never returns null here, so an empty title just skips this
                        // block.
                        if (!pettitle.isEmpty()) {
                            selected_pets_txt_ll.setVisibility(View.VISIBLE);
                            pets_recycler.setVisibility(View.GONE);
                            selected_pets.setText(pettitle);
                            view3.setVisibility(View.VISIBLE);
                            pets_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Called from the row adapters after a tap. listType 1 is home, 2 is parking and 3 is pets.
     * For 1 and 2, position indexes homelist or parkinglist, which are the same lists the adapters
     * display.
     */
    public void hideRecycler(Integer listType, Integer position) {
        if (listType == 1) {
            type_home_recycler.setVisibility(View.GONE);
            type_home_arrow_img.animate().setDuration(0).rotation(180).start();
            selected_type_home_txt_ll.setVisibility(View.VISIBLE);
            selected_type_home.setText(homelist.get(position).name);
            homeid = homelist.get(position).id;
            flag1 = true;
            // Rebinding makes onBindViewHolder re-check homeid, so the tick follows the new
            // choice.
            type_home_adapter.notifyDataSetChanged();
        } else if (listType == 2) {
            parking_recycler.setVisibility(View.GONE);
            parking_arrow_img.animate().setDuration(0).rotation(180).start();
            selected_parking_home_txt_ll.setVisibility(View.VISIBLE);
            selected_parking.setText(parkinglist.get(position).name);
            parkingid = parkinglist.get(position).id;
            flag2 = true;
            // Rebinding lets the adapter re-check parkingid and move the tick.
            parking_adapter.notifyDataSetChanged();
        } else if (listType == 3) {
            pets_recycler.setVisibility(View.GONE);
            pets_arrow_img.animate().setDuration(0).rotation(180).start();
            // Pets ignore position; the summary is built from selectedpetname, e.g. ["Dog","Cat"]
            // becomes "Dog,Cat". An empty selection hides the summary and leaves flag3 unchanged.
            if (!selectedpetname.isEmpty()) {
                selected_pets_txt_ll.setVisibility(View.VISIBLE);
                pettitle = TextUtils.join(",", selectedpetname);
                selected_pets.setText(pettitle);
                flag3 = true;
            } else {
                selected_pets_txt_ll.setVisibility(View.GONE);
            }
        }
    }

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
        ivlocation = findViewById(R.id.iv_location);
        etfloor = findViewById(R.id.et_floor);
        etdoor = findViewById(R.id.et_door_code);
        etname = findViewById(R.id.et_name);
        etremark = findViewById(R.id.et_remark);
        ettitle = findViewById(R.id.et_title);
        ivstar = findViewById(R.id.iv_star);
        et_floor = findViewById(R.id.et_edt_floor);
        et_door = findViewById(R.id.et_edt_door);
        et_name = findViewById(R.id.et_edt_name);
        // The back button gets its listener only when the application-level authorization check
        // passes.
        if (MyriamApplication.isautorized(activity)) {
            btnback.setOnClickListener(this);
        }
        type_home_txt_ll.setOnClickListener(this);
        parking_txt_ll.setOnClickListener(this);
        pets_txt_ll.setOnClickListener(this);
        // Save button handler. It validates, then either updates the address (edit) or adds it
        // (add), passing the form values trimmed.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                AppConstants.hideInputSoftKey(activity);
                // validation shows a message and returns false at the first missing value among
                // home, parking and title, so nothing is sent.
                if (validation()) {
                    if (isfor.equals("edit")) {
                        if (selectedpetid == null && selectedpetid.isEmpty()) {
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            UpdateAddressController updateAddressController = new UpdateAddressController(ActivitySavedPlacesAddressDetails.this, activity, addressid, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, "", etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            updateAddressController.onClick(save_btn);
                            save_btn.setEnabled(false);
                        } else {
                            // If the pets list was opened this session, or the server gave no pet
                            // ids, the current checkbox ids are joined, e.g. ["4","7"] gives
                            // "4,7". Otherwise the original server string is sent unchanged.
                            petid = petsListOpened || petsid == null ? TextUtils.join(",", selectedpetid) : petsid;
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            // Argument order matters to the controller: the address id comes
                            // first, then address text, home id, floor, door, name, parking id,
                            // pet ids, remarks, title, parking space, latitude and longitude.
                            UpdateAddressController updateAddressController = new UpdateAddressController(ActivitySavedPlacesAddressDetails.this, activity, addressid, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, petid, etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            updateAddressController.onClick(save_btn);
                            // Disabled after dispatch so another tap cannot send a second update;
                            // onFail only shows a toast.
                            save_btn.setEnabled(false);
                        }
                    } else {
                        if (selectedpetid == null && selectedpetid.isEmpty()) {
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            AddAddressController addAddressController = new AddAddressController(ActivitySavedPlacesAddressDetails.this, "second", activity, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, "", etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            addAddressController.onClick(save_btn);
                        } else {
                            // The add path has no address id and never disables the button, so a
                            // failure shown by onFail can be retried.
                            petid = TextUtils.join(",", selectedpetid);
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            AddAddressController addAddressController = new AddAddressController(ActivitySavedPlacesAddressDetails.this, "second", activity, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, petid, etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            addAddressController.onClick(save_btn);
                        }
                    }
                }
            }
        });

        // Both onTextChanged and afterTextChanged apply the same rule. A non-empty title turns the
        // star blue, and also turns save red when home and parking are chosen. Clearing the title
        // resets only the star.
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ettitle.getText().toString().trim().isEmpty()) {
                    ivstar.setBackground(getResources().getDrawable(R.drawable.ic_star_blue));
                    ivstar.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                    if (flag1 && flag2) {
                        save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                        save_flag = true;
                    }
                } else {
                    ivstar.setBackground(getResources().getDrawable(R.drawable.ic_star_black));
                    ivstar.setBackgroundTintList(getResources().getColorStateList(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!ettitle.getText().toString().trim().isEmpty()) {
                    ivstar.setBackground(getResources().getDrawable(R.drawable.ic_star_blue));
                    ivstar.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                    if (flag1 && flag2) {
                        save_btn.setBackgroundResource(R.drawable.bg_rounded_red);
                        save_flag = true;
                    }
                } else {
                    ivstar.setBackground(getResources().getDrawable(R.drawable.ic_star_black));
                    ivstar.setBackgroundTintList(getResources().getColorStateList(R.color.red));
                }
            }
        });
        et_floor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the field has text, a clear icon is set as its right drawable and a touch
                // listener is installed. An empty field drops the icon, so the null check in the
                // listener stops any clearing.
                if (s.length() != 0) {
                    et_floor.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                    et_floor.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // A release counts as hitting the icon when rawX is at least
                                // getRight minus the icon width: with getRight 600 and width 48,
                                // rawX 552 or more clears the text.
                                if (et_floor.getCompoundDrawables()[DRAWABLE_RIGHT] != null && event.getRawX() >= (et_floor.getRight() - et_floor.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                    et_floor.getText().clear();
                                    // Returning true consumes the release so the tap on the icon
                                    // is not passed on. Other touches return false and keep normal
                                    // editing.
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    et_floor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        et_door.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clear-icon behaviour as the floor field: the icon appears with text and the
                // listener is reinstalled on each non-empty change.
                if (s.length() != 0) {
                    et_door.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                    et_door.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Clears the door code when the release falls within the icon
                                // width from the field's right edge.
                                if (et_door.getCompoundDrawables()[DRAWABLE_RIGHT] != null && event.getRawX() >= (et_door.getRight() - et_door.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                    et_door.getText().clear();
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    et_door.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clear-icon behaviour for the place name field.
                if (s.length() != 0) {
                    et_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_close_circle), null);
                    et_name.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Clears the name when the release falls in the right drawable's
                                // width at the field's right edge.
                                if (et_name.getCompoundDrawables()[DRAWABLE_RIGHT] != null && event.getRawX() >= (et_name.getRight() - et_name.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                    et_name.getText().clear();
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    et_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. If the status is not "1", "result" is
     * missing or parsing fails, no adapter is bound and the edit chain stops without any message.
     */
    private void callForHomeList(boolean apifalg) {

        AppConstants.printLog(TAG, "=====API FLAg =====" + apifalg);
        final String URL = "https://member.salonapp.example/API/gethomelist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "HOME LIST  URL ==>" + URL.replace("&token=" + registerBean.token, "&token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.e("response", response + obj);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        homelist.clear();
                        if (obj.has("result")) {
                            JSONArray jsonArray = obj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean commonListBean = new CommonListBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                commonListBean.id = object.getString("id");
                                commonListBean.name = object.getString("name");
                                homelist.add(commonListBean);
                                AppConstants.printLog(TAG, "==HOME LIST===" + homelist);
                            }
                            // A fresh adapter is built on every successful response, and its
                            // per-row flags are sized to the list as it is now.
                            bindRecyclerviewHome(homelist);
                            if (apifalg) {
                                // Next link of the edit chain: parking is requested only after the
                                // home list is bound.
                                callForParkingList(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same request and parse pattern as the home list, for parking options; in edit mode its
     * success continues with the pets list.
     */
    private void callForParkingList(boolean apifalg) {

        final String URL = "https://member.salonapp.example/API/getparkinglist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "PARKING LIST  URL ==>" + URL.replace("&token=" + registerBean.token, "&token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.e("response", response + obj);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        parkinglist.clear();
                        if (obj.has("result")) {
                            JSONArray jsonArray = obj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean commonListBean = new CommonListBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                commonListBean.id = object.getString("id");
                                commonListBean.name = object.getString("name");
                                parkinglist.add(commonListBean);
                                AppConstants.printLog(TAG, "==PARKING LIST===" + parkinglist);
                            }
                            bindRecyclerviewParking(parkinglist);
                            if (apifalg) {
                                // Next link of the edit chain: pets are requested only after the
                                // parking list is bound.
                                callForPetsList(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Pet option list. In edit mode a successful response is the point where the address details
     * are finally requested.
     */
    private void callForPetsList(boolean apifalg) {

        final String URL = "https://member.salonapp.example/API/getpetlist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "PETS LIST  URL ==>" + URL.replace("&token=" + registerBean.token, "&token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.e("response", response + obj);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        petslist.clear();
                        if (obj.has("result")) {
                            JSONArray jsonArray = obj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonListBean commonListBean = new CommonListBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                commonListBean.id = object.getString("id");
                                commonListBean.name = object.getString("name");
                                petslist.add(commonListBean);
                                AppConstants.printLog(TAG, "==PETS LIST===" + petslist);
                            }
                            bindRecyclerviewPets(petslist);
                            if (apifalg) {
                                // Last link of the chain. It runs after bindRecyclerviewPets, so
                                // pets_adapter exists when the details callback calls
                                // notifyDataSetChanged on it.
                                callForGetAddressDetails(addressid);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Binds the home list with list type 1; the adapter marks the row matching homeid when it
     * binds.
     */
    private void bindRecyclerviewHome(ArrayList<CommonListBean> listdata) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        type_home_recycler.setLayoutManager(linearLayoutManager);
        type_home_adapter = new ListTypesAdapter(listdata, this, 1, "ActivitySavedPlacesAddressDetails");
        type_home_recycler.setAdapter(type_home_adapter);
        type_home_recycler.setItemAnimator(new DefaultItemAnimator());
        type_home_adapter.notifyDataSetChanged();
    }

    /**
     * Binds the parking list with list type 2; the adapter marks the row matching parkingid.
     */
    private void bindRecyclerviewParking(ArrayList<CommonListBean> listdata) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        parking_recycler.setLayoutManager(linearLayoutManager);
        parking_adapter = new ListTypesAdapter(listdata, this, 2, "ActivitySavedPlacesAddressDetails");
        parking_recycler.setAdapter(parking_adapter);
        parking_recycler.setItemAnimator(new DefaultItemAnimator());
        parking_adapter.notifyDataSetChanged();
    }

    /**
     * pets_adapter is null until this runs. The details callback dereferences it, so in edit mode
     * the ordering of the chain is what makes that call valid.
     */
    private void bindRecyclerviewPets(ArrayList<CommonListBean> listdata) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        pets_recycler.setLayoutManager(linearLayoutManager);
        pets_adapter = new PetsRecyclerViewAdapter(listdata, this, 3, "ActivitySavedPlacesAddressDetails");
        pets_recycler.setAdapter(pets_adapter);
        pets_recycler.setItemAnimator(new DefaultItemAnimator());
        pets_adapter.notifyDataSetChanged();
    }

    /**
     * Handles the back button and the three list headers; the arrow is rotated to 180 when a list
     * is collapsed and to 0 when it is expanded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.parking_txt_ll:
                // Collapsing shows the last chosen parking title, set by a row tap or by the
                // server prefill. Expanding hides that summary.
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
                if (pets_recycler.getVisibility() == View.VISIBLE) {
                    pets_recycler.setVisibility(View.GONE);
                    pets_arrow_img.animate().setDuration(0).rotation(180).start();
                    // The pet summary comes from the live selection, so unchecking every pet hides
                    // nothing here; it only skips updating the text.
                    if (!selectedpetname.isEmpty()) {
                        selected_pets_txt_ll.setVisibility(View.VISIBLE);
                        String names = TextUtils.join(",", selectedpetname);
                        selected_pets.setText(names);
                    }
                } else {
                    selected_pets_txt_ll.setVisibility(View.GONE);
                    // Set on every expand and never reset, so in edit mode any later save through
                    // the button's own listener sends the current checkbox ids.
                    petsListOpened = true;
                    view3.setVisibility(View.VISIBLE);
                    pets_recycler.setVisibility(View.VISIBLE);
                    pets_arrow_img.animate().setDuration(0).rotation(0).start();
                }
                break;
            // Same flow as the button's own listener in findViews, without the debounce; in edit
            // mode this path always joins selectedpetid and does not fall back to petsid.
            case R.id.save_btn:
                AppConstants.hideInputSoftKey(activity);
                if (validation()) {
                    if (isfor.equals("edit")) {
                        if (selectedpetid == null && selectedpetid.isEmpty()) {
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            UpdateAddressController updateAddressController = new UpdateAddressController(ActivitySavedPlacesAddressDetails.this, activity, addressid, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, "", etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            updateAddressController.onClick(save_btn);
                            save_btn.setEnabled(false);
                        } else {
                            petid = TextUtils.join(",", selectedpetid);
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            UpdateAddressController updateAddressController = new UpdateAddressController(ActivitySavedPlacesAddressDetails.this, activity, addressid, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, petid, etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            updateAddressController.onClick(save_btn);
                            save_btn.setEnabled(false);
                        }
                    } else {
                        if (selectedpetid == null && selectedpetid.isEmpty()) {
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            AddAddressController addAddressController = new AddAddressController(ActivitySavedPlacesAddressDetails.this, "second", activity, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, "", etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            addAddressController.onClick(save_btn);
                        } else {
                            petid = TextUtils.join(",", selectedpetid);
                            Log.i(TAG, "=======selected pet id comma string======" + petid);
                            AddAddressController addAddressController = new AddAddressController(ActivitySavedPlacesAddressDetails.this, "second", activity, tvaddress.getText().toString().trim(), homeid, et_floor.getText().toString().trim(), et_door.getText().toString().trim(), et_name.getText().toString().trim(), parkingid, petid, etremark.getText().toString().trim(), ettitle.getText().toString().trim(), etparkingspace.getText().toString().trim(), latitude, longitude);
                            addAddressController.onClick(save_btn);
                        }
                    }
                }
                break;
            case R.id.type_home_txt_ll:
                if (type_home_recycler.getVisibility() == View.VISIBLE) {
                    type_home_recycler.setVisibility(View.GONE);
                    type_home_arrow_img.animate().setDuration(0).rotation(180).start();
                    // newtitle is set by a row tap or by the server prefill; while it is null,
                    // collapsing leaves the summary hidden.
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
            default:
                break;

        }

    }

    /**
     * The controller reports success, so the screen closes. The button is disabled first so no
     * further save can be sent while the activity finishes.
     */
    @Override
    public void onSuccess(String result) {
        save_btn.setEnabled(false);
        onBackPressed();
        finish();
    }

    /**
     * Shows the controller's message as a toast; the button's enabled state is left as it was.
     */
    @Override
    public void onFail(String result) {
        AppConstants.printToast(getApplicationContext(), result);
    }

    private boolean validation() {

        // Short-circuit && means only the first missing value's message appears, in order: home
        // type, parking type, title. The title is trimmed, so blanks count as missing.
        if (AppConstants.nullCheck(activity, homeid, getResources().getString(R.string.txt_select_type_of_home)) && AppConstants.nullCheck(activity, parkingid, getResources().getString(R.string.txt_select_type_of_parking)) && AppConstants.nullCheck(activity, ettitle.getText().toString().trim(), getResources().getString(R.string.toast_title))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //////////////////////////// home /parking adapter ////////////////////////////////////

    public class ListTypesAdapter extends RecyclerView.Adapter<ListTypesAdapter.ViewHolder> {
        ImageView iv1, iv2;
        CustomTextView tv;
        Activity activity;
        ArrayList<FlagBean> flags = new ArrayList<>();
        Integer listType;
        String activityName;
        private ArrayList<CommonListBean> listdata;

        public ListTypesAdapter(ArrayList<CommonListBean> listdata, Activity activity, Integer listType, String activityName) {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.listType = listType;
            for (int i = 0; i < listdata.size(); i++) {
                // One flag per row, all false, sized when the adapter is built; the tap handler
                // uses them to find the previously chosen row.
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
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows whose id matches the current homeid or parkingid, compared ignoring case, get
            // the tick and blue text.
            holder.opt_txt.setText(listdata.get(position).name);

            if (listType == 1) {
                if (homeid != null) {
                    System.out.println("==========home id" + homeid);
                    if (homeid.equalsIgnoreCase(listdata.get(position).id)) {
                        holder.opt_circle.setVisibility(View.GONE);
                        holder.opt_tick.setVisibility(View.VISIBLE);
                        holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    }
                }

            }
            if (listType == 2) {
                if (parkingid != null && parkingid.equalsIgnoreCase(listdata.get(position).id)) {
                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                }
            }
            holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At most one flag is true at a time. Tapping row 2 and then row 0 finds
                    // flags[2], resets the views kept from row 2, and then marks row 0.
                    for (int j = 0; j < listdata.size(); j++) {
                        if (flags.get(j).flag) {
                            flags.get(j).flag = false;
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    }
                    // The tapped row's views are remembered so that the next tap can restore its
                    // circle and black text.
                    flags.get(position).flag = true;
                    iv1 = holder.opt_circle;
                    iv2 = holder.opt_tick;
                    tv = holder.opt_txt;
                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    // The chosen name is stored so that collapsing the list through its header
                    // shows it.
                    if (listType == 1) {
                        newtitle = listdata.get(position).name;
                    }
                    if (listType == 2) {
                        parkingtitle = listdata.get(position).name;
                    }
                    // The callback runs only when the adapter was built for this activity;
                    // hideRecycler then stores the id, collapses the list and rebinds.
                    if (activityName.equalsIgnoreCase("ActivitySavedPlacesAddressDetails")) {
                        ((ActivitySavedPlacesAddressDetails) activity).hideRecycler(listType, position);
                    }
                }
            });
        }

        /**
         * listdata is the same list object the bind methods passed in, so removing here also
         * removes the row from the activity's homelist or parkinglist. The range notify rebinds
         * the rows that shifted up.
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
            public CustomTextView opt_txt;
            public ImageView opt_circle, opt_tick;
            LinearLayout opt_ll;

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
     * Multi-select pet list. Checked state is not stored in the adapter; the checkbox listener
     * writes it straight into selectedpetid and selectedpetname.
     */
    public class PetsRecyclerViewAdapter extends RecyclerView.Adapter<PetsRecyclerViewAdapter.ViewHolder> {

        private List<CommonListBean> diplomaslist;
        private Context context;
        Activity activity;
        Integer listType;
        String activityName;

        public PetsRecyclerViewAdapter(List<CommonListBean> diplomaslist, Activity activity, Integer listType, String activityName) {
            this.diplomaslist = diplomaslist;
            this.activity = activity;
            this.activityName = activityName;
            this.listType = listType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_pets, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Pre-checks the row when its id appears in any comma-split petids entry. With petids
            // ["4,7"] and row id "7", the split gives [4,7], which contains "7", so the box is
            // checked and the tick shown.
            CommonListBean model = diplomaslist.get(position);
            holder.title.setText(model.name);
            List<String> petsid = new ArrayList<>();
            petsid.add(model.id);
            for (String temp : petids) {
                for (String streams : petsid) {
                    if (Arrays.asList(temp.split(",")).contains(streams)) {
                        // Checking a box that was unchecked fires the listener set in the holder,
                        // which appends this id and name to the selection lists.
                        holder.selectionState.setChecked(true);
                        holder.ivright.setVisibility(View.VISIBLE);
                    }
                }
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

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                selectionState = itemView.findViewById(R.id.checkbox);
                ivright = itemView.findViewById(R.id.iv_right);
                // getAdapterPosition maps the holder back to its row in diplomaslist. Unchecking
                // removes the first entry equal to the row's id and the first equal to its name.
                selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            ivright.setVisibility(View.VISIBLE);
                            selectedpetid.add(diplomaslist.get(getAdapterPosition()).id);
                            selectedpetname.add(diplomaslist.get(getAdapterPosition()).name);
                        } else {
                            System.out.println("=========else id removed called===");
                            ivright.setVisibility(View.GONE);
                            selectedpetid.remove(diplomaslist.get(getAdapterPosition()).id);
                            selectedpetname.remove(diplomaslist.get(getAdapterPosition()).name);
                        }
                    }
                });
                // Runs once per new holder. hideRecycler with list type 3 hides the pets list and
                // refreshes the summary from the current selection; position 0 is ignored for
                // pets.
                if (activityName.equalsIgnoreCase("ActivitySavedPlacesAddressDetails")) {
                    ((ActivitySavedPlacesAddressDetails) activity).hideRecycler(listType, 0);
                }
            }
        }
    }


}
