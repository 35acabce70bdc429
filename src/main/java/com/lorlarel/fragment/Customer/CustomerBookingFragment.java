/*
 * Drives a booking screen where the user sets how many people (one to five) need an appointment,
 * gives each person a hair category and then picks services for that person. onViewCreated builds
 * the category labels in `list`, one row entry in `data` and five slots in `selectedList`, and the
 * plus and minus buttons grow or shrink `data`. In each person row, the nested category list
 * reports the chosen label through BookingCallback into the matching slot. Tapping the row's
 * service header starts NewChildServicesActivity; onActivityResult copies AppConstants.sslist into
 * the slot at `pos` and publishes the first `total` slots to AppConstants.selectedListGlobal. The
 * fields `pos`, `serviceSelected`, `temp_tv_who` and `temp_llwhoselect` are set by row binds and
 * clicks and then read by those callbacks, so a row must be touched before its result arrives, and
 * the toolbar bell follows the stored "noti_status" and a broadcast receiver.
 */
package com.lorlarel.fragment.Customer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.NewChildServicesActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Booking.HairDresserListFragment;
import com.lorlarel.fragment.Customer.Booking.ServiceLocationFragment;
import com.lorlarel.listener.BookingCallback;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views through onClick and receives network responses through the
 * GetParseControllerListener methods onSuccess and onFail.
 */
public class CustomerBookingFragment extends Fragment implements View.OnClickListener, GetParseControllerListener {
    public static final String TAG = "CustomerBookingFragment";
    ImageView btnback, btnnotification, btnnotificationred;
    TextView tvlocation;
    Button btnfindhairdresser;
    private ImageButton ibadd, ibminus;
    private TextView tvpersons;
    private ImageView ivloaction;
    private RecyclerView recyclerView;
    PersonRecyclerViewAdapter adapter;
    /**
     * Category labels shown inside every person row; each HairTypeRecyclerViewAdapter holds this
     * same list object, so clearing or refilling it changes what every row offers.
     */
    ArrayList<StructureBean> list = new ArrayList<>();
    /**
     * One entry per person row; PersonRecyclerViewAdapter reports its size as the row count, and
     * the entries' contents are not read when binding.
     */
    ArrayList<StructureBean> data = new ArrayList<>();
    /**
     * Number of person rows, kept between 1 and 5 by the plus and minus handlers.
     */
    private int personCount;
    private FragmentManager mFragmentManager;
    TextView tvtoolbartitle;
    Fragment fragment;
    Toolbar toolbar;
    private RelativeLayout rladdress;
    DBHelper dbHelper;
    RegisterBean registerBean;
    Boolean flag1 = false, flag2 = false, flag3 = false, save_flag = false;
    /**
     * Adapter position of the row whose header was last touched, or 0 after row 0 is bound for a
     * known gender; onActivityResult uses it to choose which selectedList slot receives the
     * returned services.
     */
    Integer pos = null, newp = null;
    /**
     * Service label of that same row; onBookingCallback resets it to the prompt and
     * onActivityResult writes the picked service into it.
     */
    TextView serviceSelected = null;
    /**
     * The one category panel currently expanded, together with its arrow icon, so that opening
     * another row's panel first collapses this one; null when no panel is open.
     */
    LinearLayout temp_llwhoselect = null;
    ImageView temp_ivwho = null;
    TextView temp_tv_who = null;
    RelativeLayout rlnoti, rlclose;
    TextView tvnoticount;
    ImageView bellnew;
    /**
     * Copy of personCount taken after each plus or minus step, used as the row count when looping
     * over selectedList.
     */
    private int total;
    /**
     * Saved hair type used to preselect the first row's category for female users.
     */
    private String hairtype = "";
    private String gender;
    String noticount;
    LinearLayout templlservice, templlwho;
    private String notistatus;
    private ImageView ivclose;
    /**
     * Set from the stored "isAddressClosed" preference in onResume; when true the address hint
     * stays hidden.
     */
    private boolean isAddressClosed = false;
    /**
     * Five fixed slots with ids "0" to "4", where index equals person row; servicename holds the
     * chosen category label and subservices the services returned by the picker.
     */
    private ArrayList<ExploreServiceBean> selectedList = new ArrayList<>();
    /**
     * Label of the category chosen most recently in any row; sent as the content type of the
     * search analytics event.
     */
    private String gendertype = "";

    /**
     * Creates an instance with no arguments, so nothing is read from getArguments.
     */
    public static CustomerBookingFragment newInstance() {
        return new CustomerBookingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_booking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for the navigation in onClick, which replaces the content of fl_main from this
        // fragment.
        mFragmentManager = getFragmentManager();

        // The register record is read once with the database opened and closed around that single
        // read; registerBean then supplies the address here and in onResume.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        ((ExplorerHomeActivity) getActivity()).CheckRemainingPayment();

        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        btnback.setVisibility(View.GONE);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);
        tvnoticount.setText(noticount);
        // Clears the number badge on the launcher icon when the booking screen opens.
        ShortcutBadger.removeCount(getActivity());
        // The cast and profile image update are wrapped so that a NullPointerException is only
        // printed and the rest of view setup still runs.
        try {
            if (((ExplorerHomeActivity) getActivity()) != null) {
                ((ExplorerHomeActivity) getActivity()).setProfileImage();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // A stored value of "0" shows the counter layout and any other value the plain bell; when
        // the key is missing the toolbar keeps its layout defaults.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if(notistatus != null){
            checkNotivalue(notistatus);
        }

        // Starts with one person row; both counters match the single entry added to `data` below.
        personCount = 1;
        total = 1;
        tvtoolbartitle.setText(getResources().getString(R.string.txt_schedule_appoinment));
        // Gender decides row 0's preselected category in onBindViewHolder: "M" gives the man
        // label, "F" a woman label by hair type, and any other value the "tell us" prompt.
        gender = MyriamApplication.getInstance().getAPValueByKey("gender");
        AppConstants.printLog(TAG, "==Gender===" + gender);
        hairtype = MyriamApplication.getInstance().getAPValueByKey("hair_type");
        AppConstants.printLog(TAG, "==Hair Type===" + hairtype);
        tvlocation = view.findViewById(R.id.tv_location);
        rladdress = view.findViewById(R.id.rl_address);
        ivloaction = view.findViewById(R.id.iv_location);
        tvpersons = view.findViewById(R.id.tv_person);
        ibadd = view.findViewById(R.id.ib_plus);
        ibminus = view.findViewById(R.id.ib_minus);
        recyclerView = view.findViewById(R.id.rv_persons);
        btnfindhairdresser = view.findViewById(R.id.btn_find_hairdresser);
        // The find button starts disabled and is enabled only by the minus handler or by
        // checkListValues once every row shows a category.
        btnfindhairdresser.setEnabled(false);
        rlclose = view.findViewById(R.id.rl_close);
        ivclose = view.findViewById(R.id.iv_icon_close);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The address is shown here only for an authorized user, while onResume sets it on every
        // resume.
        if(MyriamApplication.isautorized(getContext())){
            tvlocation.setText(registerBean.address);
        }
        tvpersons.setText("1 " + getResources().getString(R.string.txt_person));

        rladdress.setOnClickListener(this);
        ivloaction.setOnClickListener(this);
        ibadd.setOnClickListener(this);
        ibminus.setOnClickListener(this);
        btnfindhairdresser.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        ivclose.setOnClickListener(this);

        // The red bell, the counter text and the new-bell icon all forward to btnnotification, so
        // every bell opens the same notification screen.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });


        // Both lists are cleared first because fields outlive the view: when this fragment returns
        // from the back stack the view is rebuilt and these adds would otherwise double the
        // entries.
        list.clear();
        data.clear();
        // These five labels, in this order, become the category choices in each row, and the
        // service header compares the chosen text against the same resources.
        list.add(new StructureBean(getResources().getString(R.string.txt_man)));
        list.add(new StructureBean(getResources().getString(R.string.txt_woman_short)));
        list.add(new StructureBean(getResources().getString(R.string.txt_woman_mid)));
        list.add(new StructureBean(getResources().getString(R.string.txt_woman_long)));
        list.add(new StructureBean(getResources().getString(R.string.txt_child_age)));
        // A single entry gives a single person row at start.
        data.add(new StructureBean("1"));

        Log.d("1List",new GsonBuilder().setPrettyPrinting().create().toJson(list));
        Log.d("1Data",new GsonBuilder().setPrettyPrinting().create().toJson(data));


        // The adapter keeps references to `list` and `data` rather than copies, so rows added or
        // removed through the adapter change `data` itself.
        adapter = new PersonRecyclerViewAdapter(list, data, getContext(), "CustomerBookingFragment");
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // One slot per person row, up to five persons
        selectedList.clear();
        // Slots are created in row order so that selectedList index equals row position;
        // servicename and subservices stay null until the user chooses.
        ExploreServiceBean itemp = new ExploreServiceBean();
        itemp.id = "0";
        selectedList.add(itemp);
        ExploreServiceBean itemp1 = new ExploreServiceBean();
        itemp1.id = "1";
        selectedList.add(itemp1);
        ExploreServiceBean itemp2 = new ExploreServiceBean();
        itemp2.id = "2";
        selectedList.add(itemp2);
        ExploreServiceBean itemp3 = new ExploreServiceBean();
        itemp3.id = "3";
        selectedList.add(itemp3);
        ExploreServiceBean itemp4 = new ExploreServiceBean();
        itemp4.id = "4";
        selectedList.add(itemp4);
    }

    /**
     * Appends one entry to the adapter's row list, which is the same `data` list, and then
     * refreshes the whole list; e.g. going from 2 to 3 persons makes getItemCount return 3.
     */
    private void bindRecyclerview(ArrayList<StructureBean> list_item, int total) {
        adapter.PersonRecyclerViewAdapter(new StructureBean("1"));
        adapter.notifyItemInserted(total);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after personCount has already been decremented, so `total` is the index of the former
     * last row; e.g. 3 persons minus one gives total 2, which removes the third row, and that
     * person's slot object is also dropped from the global selection.
     */
    private void removeItemRecyclerview(int total) {
        adapter.removeAt(total);
        AppConstants.selectedListGlobal.remove(selectedList.get(total));
        adapter.notifyItemRemoved(total);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view that registered this fragment as its click listener
        // in onViewCreated.
        switch (v.getId()) {
            case R.id.rl_address:
                // Opens ServiceLocationFragment in fl_main with a back stack entry named after
                // this class, so Back returns here; if a fragment with this tag already exists the
                // back stack is popped to the TAG entry instead.
                fragment = mFragmentManager.findFragmentByTag("ServiceLocationFragment");
                if (fragment == null) {
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl_main, ServiceLocationFragment.newInstance(), ServiceLocationFragment.newInstance().getClass().getName());
                    fragmentTransaction.addToBackStack(CustomerBookingFragment.newInstance().getClass().getName());
                    fragmentTransaction.commit();
                } else {
                    mFragmentManager.popBackStack(TAG, 0);
                }
                break;
            case R.id.iv_location:
                // The location icon only asks for location permissions; the outcome is logged and
                // nothing else changes on this screen.
                requestMultiplePermissions();
                break;
            case R.id.ib_plus:
                // A new row has no category yet, so the button is greyed out and disabled before
                // the row is added.
                btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
                btnfindhairdresser.setEnabled(false);
                // Capped at five because selectedList has exactly five slots, and a sixth row
                // would index past them.
                if (personCount < 5) {
                    personCount += 1;
                    total = personCount;
                    bindRecyclerview(list, personCount);
                }
                // Chooses singular or plural text, e.g. 1 gives "1 person" and 3 gives "3 people".
                if (personCount == 1) {
                    tvpersons.setText(total + " " + getResources().getString(R.string.txt_person));
                } else {
                    tvpersons.setText(total + " " + getResources().getString(R.string.txt_people));
                }
                break;
            case R.id.ib_minus:
                // Never goes below one person. After the decrement, personLabel(total - 1) reads
                // the row that becomes the last one; e.g. going from 3 to 2 checks row 1, and the
                // button is enabled only if that row shows a category rather than the "tell us"
                // prompt.
                if (personCount > 1) {
                    personCount -= 1;
                    total = personCount;
                    if (adapter != null) {
                        System.out.println("=========if called========");
                        String name = personLabel(total - 1);
                        System.out.println("==name==" + name);
                        if (name.equalsIgnoreCase(getResources().getString(R.string.txt_tell_us))) {
                            System.out.println("=========if if called========");
                            removeItemRecyclerview(total);
                            btnfindhairdresser.setEnabled(false);
                            btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
                        } else {
                            System.out.println("=========if else called========");
                            removeItemRecyclerview(total);
                            btnfindhairdresser.setEnabled(true);
                            btnfindhairdresser.setBackgroundResource(R.drawable.bg_rounded_red);
                        }
                    } else {
                        System.out.println("=========else called========");
                        btnfindhairdresser.setEnabled(false);
                        btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
                    }
                }
                if (personCount == 1) {
                    tvpersons.setText(total + " " + getResources().getString(R.string.txt_person));
                } else {
                    tvpersons.setText(total + " " + getResources().getString(R.string.txt_people));
                }
                break;
            case R.id.btn_find_hairdresser:
                // The analytics event is logged first, using the most recently chosen category and
                // AppConstants.service as the search string.
                logSearchedEvent(gendertype, AppConstants.service, true);

                // The hairdresser list receives the address as it is displayed, trimmed, together
                // with an empty service id.
                Bundle mBundle = new Bundle();
                mBundle.putString("address", tvlocation.getText().toString().trim());
                mBundle.putString("serviceid", "");
                fragment = mFragmentManager.findFragmentByTag("HairDresserListFragment");
                if (fragment == null) {
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    HairDresserListFragment hairDresserListFragment = HairDresserListFragment.newInstance();
                    fragmentTransaction.replace(R.id.fl_main, hairDresserListFragment, HairDresserListFragment.newInstance().getClass().getName());
                    // Arguments are set before commit, so they are in place by the time the
                    // committed transaction creates the list fragment's view.
                    hairDresserListFragment.setArguments(mBundle);
                    fragmentTransaction.addToBackStack(CustomerBookingFragment.newInstance().getClass().getName());
                    fragmentTransaction.commit();
                } else {
                    mFragmentManager.popBackStack(TAG, 0);
                }
                break;
            // A new notification fragment is created on each tap, and its back stack entry is
            // named TAG so that popBackStack(TAG, 0) elsewhere can return to this state.
            case R.id.btn_notification:
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
                break;
            case R.id.iv_icon_close:
                System.out.println("===========clicked===========");
                // Hides the address hint and saves the flag, so onResume keeps it hidden on later
                // visits.
                rlclose.setVisibility(View.GONE);
                MyriamApplication.getInstance().setAPValueByKey("isAddressClosed", true);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for fine and coarse location through Dexter; when a rationale would be shown the
     * request continues without any screen of its own, and onSameThread delivers the callbacks on
     * the calling thread.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A full grant is only logged; no location lookup follows in this
                        // fragment.
                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "All permissions are granted");
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.i("TAG", "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        list.clear();
        if (response != null && response.length() > 0) {
            Log.e(" Hair type Result-", response.toString() + "==");

            try {
                if (response.has("result")) {
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // The id is parsed as well, but only the name reaches the label list.
                        CommonListBean commonListBean = new CommonListBean();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        commonListBean.id = jsonObject.getString("id");
                        commonListBean.name = jsonObject.getString("name");
                        list.add(new StructureBean(commonListBean.name));
                        AppConstants.printLog(TAG, "==HAIR TYPE LIST===" + list);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFail(String message, String tag) {

    }

    /**
     * Outer list with one row per person. Each row has a "who" header that expands a nested
     * category list and a service header that opens the service picker, and the adapter implements
     * BookingCallback so the nested lists can report a choice back to it.
     */
    public class PersonRecyclerViewAdapter extends RecyclerView.Adapter<PersonRecyclerViewAdapter.ViewHolder> implements BookingCallback {
        private ArrayList<StructureBean> list;
        private Context context;
        String activityName;
        /**
         * The same list object as the fragment's `data`; its size is the number of person rows.
         */
        ArrayList<StructureBean> main;

        private int lastSelectedPosition = -1;

        public PersonRecyclerViewAdapter(ArrayList<StructureBean> list, ArrayList<StructureBean> data, Context context, String activity) {
            this.list = list;
            this.context = context;
            this.activityName = activity;
            this.main = data;
        }

        /**
         * Appends a row entry without notifying, so the caller must refresh the list afterwards.
         */
        public void PersonRecyclerViewAdapter(StructureBean result) {
            main.add(result);
        }

        /**
         * Range notification from the removed index makes later rows rebind with their shifted
         * positions.
         */
        public void removeAt(int position) {
            main.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, main.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_person_number, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Slot 0's current name is captured before the defaults below overwrite it, so a
            // category the user already picked for the first row survives a rebind; e.g. a male
            // user who picked the child label for row 0 gets the man label set and then replaced
            // by the child label again.
            String chosen = selectedList.get(0).servicename;
            // Only row 0 gets a default; other rows keep the layout text until chosen. Binding row
            // 0 also points pos, serviceSelected, temp_tv_who and templlwho at row 0, so any
            // rebind of it, such as after notifyDataSetChanged, resets pos to 0.
            if (gender.equalsIgnoreCase("M")) {
                if (position == 0) {
                    holder.tvwho.setText(getResources().getString(R.string.txt_man));
                    temp_tv_who = holder.tvwho;
                    templlwho = holder.llwho_main;
                    serviceSelected = holder.tvservice;
                    pos = position;
                    selectedList.get(0).servicename = getResources().getString(R.string.txt_man);
                }
            } else if (gender.equalsIgnoreCase("F")) {
                if (position == 0) {
                    // Hair type maps as "Short" or "Court" to short, "Mid-length" or "Mi-long" to
                    // mid, "Long" to long, and any other value falls back to short.
                    if (hairtype.equalsIgnoreCase("Short") || hairtype.equalsIgnoreCase("Court")) {
                        holder.tvwho.setText(getResources().getString(R.string.txt_woman_short));
                        temp_tv_who = holder.tvwho;
                        templlwho = holder.llwho_main;
                        serviceSelected = holder.tvservice;
                        pos = position;
                        selectedList.get(0).servicename = getResources().getString(R.string.txt_woman_short);
                    } else if (hairtype.equalsIgnoreCase("Mid-length") || hairtype.equalsIgnoreCase("Mi-long")) {
                        holder.tvwho.setText(getResources().getString(R.string.txt_woman_mid));
                        temp_tv_who = holder.tvwho;
                        templlwho = holder.llwho_main;
                        serviceSelected = holder.tvservice;
                        pos = position;
                        selectedList.get(0).servicename = getResources().getString(R.string.txt_woman_mid);
                    } else if (hairtype.equalsIgnoreCase("Long")) {
                        holder.tvwho.setText(getResources().getString(R.string.txt_woman_long));
                        temp_tv_who = holder.tvwho;
                        templlwho = holder.llwho_main;
                        serviceSelected = holder.tvservice;
                        pos = position;
                        selectedList.get(0).servicename = getResources().getString(R.string.txt_woman_long);
                    } else {
                        holder.tvwho.setText(getResources().getString(R.string.txt_woman_short));
                        temp_tv_who = holder.tvwho;
                        templlwho = holder.llwho_main;
                        serviceSelected = holder.tvservice;
                        pos = position;
                        selectedList.get(0).servicename = getResources().getString(R.string.txt_woman_short);
                    }
                }

            } else {
                // For any other gender value slot 0 starts with the "tell us" prompt, which
                // checkListValues treats as an incomplete row.
                selectedList.get(0).servicename = getResources().getString(R.string.txt_tell_us);
            }
            if (chosen != null) {
                selectedList.get(0).servicename = chosen;
                if (position == 0) {
                    holder.tvwho.setText(chosen);
                }
            }

            // Every bind creates a new layout manager and nested adapter for the row, so a
            // recycled holder never keeps the previous row's adapter or parent position.
            Context context = getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rvwho.setLayoutManager(layoutManager);
            holder.rvwho.setItemAnimator(new DefaultItemAnimator());

            Log.e("testPosition", "        " + position + "      total" + total);
            // The nested adapter shares the category list and keeps this row's position, which the
            // callback uses as the selectedList slot index.
            holder.hairTypeRecyclerViewAdapter = new HairTypeRecyclerViewAdapter(list, getContext(), this, position);
            holder.rvwho.setAdapter(holder.hairTypeRecyclerViewAdapter);
            holder.hairTypeRecyclerViewAdapter.notifyDataSetChanged();

            // The service header records this row in pos and serviceSelected first, so the
            // picker's result lands on this row. The row's label is then mapped to a type extra:
            // man gives "Man", child gives "Child", short gives "Womans", mid gives "Womanm", and
            // any other accepted label gives "Womanl". Request code 2 is the one onActivityResult
            // handles; a label outside the five categories only shows a toast.
            holder.llservice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    templlservice = holder.llservice;
                    pos = position;
                    serviceSelected = holder.tvservice;

                    if (holder.tvwho.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_man))
                            || holder.tvwho.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_woman_short))
                            || holder.tvwho.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_woman_mid))
                            || holder.tvwho.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_woman_long))
                            || holder.tvwho.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_child_age))) {
                        if (holder.tvwho.getText().toString().trim().equals(getResources().getString(R.string.txt_man))) {

                            Intent exploreServicesIntent = new Intent(getContext(), NewChildServicesActivity.class);
                            exploreServicesIntent.putExtra("type", "Man");
                            startActivityForResult(exploreServicesIntent, 2);
                        } else if (holder.tvwho.getText().toString().trim().equals(getResources().getString(R.string.txt_child_age))) {
                            Intent exploreServicesIntent = new Intent(getContext(), NewChildServicesActivity.class);
                            exploreServicesIntent.putExtra("type", "Child");
                            startActivityForResult(exploreServicesIntent, 2);
                        } else if (holder.tvwho.getText().toString().trim().equals(getResources().getString(R.string.txt_woman_short))) {
                            Intent exploreServicesIntent = new Intent(getContext(), NewChildServicesActivity.class);
                            exploreServicesIntent.putExtra("type", "Womans");
                            startActivityForResult(exploreServicesIntent, 2);
                        } else if (holder.tvwho.getText().toString().trim().equals(getResources().getString(R.string.txt_woman_mid))) {
                            Intent exploreServicesIntent = new Intent(getContext(), NewChildServicesActivity.class);
                            exploreServicesIntent.putExtra("type", "Womanm");
                            startActivityForResult(exploreServicesIntent, 2);
                        } else {
                            Intent exploreServicesIntent = new Intent(getContext(), NewChildServicesActivity.class);
                            exploreServicesIntent.putExtra("type", "Womanl");
                            startActivityForResult(exploreServicesIntent, 2);
                        }
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.txt_select_who_you_are), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            Log.e("test1243", "      added data");
            // The who header works as an accordion: tapping an open panel closes it, and tapping a
            // closed one first collapses the panel held in temp_llwhoselect and then opens this
            // one. With several rows, every row except the last toggles freely, while the last row
            // opens only if the row above shows a category; e.g. with 3 rows, tapping row 2 checks
            // personLabel(1).
            holder.llwho_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    temp_tv_who = holder.tvwho;
                    templlwho = holder.llwho_main;
                    serviceSelected = holder.tvservice;
                    pos = position;
                    System.out.println("=========position===" + pos);

                    if (total == 1) {
                        if (total == pos + 1) {
                            System.out.println("===main if execute==" + position + total);
                            // The nested list is made visible before toggling because the last-row
                            // branch below may have hidden it earlier.
                            holder.rvwho.setVisibility(View.VISIBLE);
                            if (holder.llwhoselect.getVisibility() == View.VISIBLE) {
                                // An arrow rotation of 180 marks a collapsed panel and 0 an
                                // expanded one; a duration of 0 applies the change at once.
                                holder.ivwho.animate().setDuration(0).rotation(180).start();
                                holder.llwhoselect.setVisibility(View.GONE);
                                temp_llwhoselect = null;
                                temp_ivwho = null;
                            } else {
                                if (temp_llwhoselect == null) {
                                    temp_ivwho = holder.ivwho;
                                    temp_llwhoselect = holder.llwhoselect;
                                } else {
                                    temp_ivwho.animate().setDuration(0).rotation(180).start();
                                    temp_llwhoselect.setVisibility(View.GONE);
                                    temp_ivwho = holder.ivwho;
                                    temp_llwhoselect = holder.llwhoselect;
                                }
                                holder.ivwho.animate().setDuration(0).rotation(0).start();
                                holder.llwhoselect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (total == 2 || total > 2) {
                        System.out.println("===greater if execute==" + pos + total);
                        // This condition holds exactly when pos < total - 1, that is, for every
                        // row except the last.
                        if (pos <= total - 1 && pos != total - 1) {

                            System.out.println("===else execute==" + position + total);
                            if (holder.llwhoselect.getVisibility() == View.VISIBLE) {
                                holder.ivwho.animate().setDuration(0).rotation(180).start();
                                holder.llwhoselect.setVisibility(View.GONE);
                                temp_llwhoselect = null;
                                temp_ivwho = null;
                            } else {
                                if (temp_llwhoselect == null) {
                                    temp_ivwho = holder.ivwho;
                                    temp_llwhoselect = holder.llwhoselect;
                                } else {
                                    temp_ivwho.animate().setDuration(0).rotation(180).start();
                                    temp_llwhoselect.setVisibility(View.GONE);
                                    temp_ivwho = holder.ivwho;
                                    temp_llwhoselect = holder.llwhoselect;
                                }
                                holder.ivwho.animate().setDuration(0).rotation(0).start();
                                holder.llwhoselect.setVisibility(View.VISIBLE);
                            }
                        } else {
                            System.out.println("===if execute==" + pos + total);
                            String above = personLabel(pos - 1);
                            System.out.println("==text in pos" + pos + " " + above.trim());
                            // When the row above still shows the prompt, the open-panel references
                            // are cleared and this row's nested list is hidden, so no category can
                            // be picked for it yet.
                            if (above.equalsIgnoreCase(getResources().getString(R.string.txt_tell_us))) {
                                Toast.makeText(PersonRecyclerViewAdapter.this.context, "Please fill data of above item", Toast.LENGTH_SHORT).show();
                                temp_llwhoselect = null;
                                temp_ivwho = null;
                                holder.rvwho.setVisibility(View.GONE);
                            } else {
                                System.out.println("===if else execute==" + position + total);
                                holder.rvwho.setVisibility(View.VISIBLE);
                                if (holder.llwhoselect.getVisibility() == View.VISIBLE) {
                                    holder.ivwho.animate().setDuration(0).rotation(180).start();
                                    holder.llwhoselect.setVisibility(View.GONE);
                                    temp_llwhoselect = null;
                                    temp_ivwho = null;
                                } else {
                                    if (temp_llwhoselect == null) {
                                        temp_ivwho = holder.ivwho;
                                        temp_llwhoselect = holder.llwhoselect;
                                    } else {
                                        temp_ivwho.animate().setDuration(0).rotation(180).start();
                                        temp_llwhoselect.setVisibility(View.GONE);
                                        temp_ivwho = holder.ivwho;
                                        temp_llwhoselect = holder.llwhoselect;
                                    }
                                    holder.ivwho.animate().setDuration(0).rotation(0).start();
                                    holder.llwhoselect.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return main.size();
        }

        @Override
        public void onBookingCallback(int parentposition, String servicename) {
            gendertype = servicename;
            temp_tv_who.setText(servicename);
            serviceSelected.setTextColor(CustomerBookingFragment.this.getResources().getColor(R.color.black));
            serviceSelected.setText(CustomerBookingFragment.this.getResources().getString(R.string.txt_select_service));
            Log.d("selectedList1",new GsonBuilder().setPrettyPrinting().create().toJson(selectedList));
            if (serviceSelected.getText().toString().equalsIgnoreCase(CustomerBookingFragment.this.getResources().getString(R.string.txt_select_service))) {
                btnfindhairdresser.setEnabled(false);
                btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
            } else {
                btnfindhairdresser.setBackgroundResource(R.drawable.bg_rounded_red);
                btnfindhairdresser.setVisibility(View.VISIBLE);
                btnfindhairdresser.setEnabled(true);
                btnfindhairdresser.setClickable(true);
            }
            // The slot is chosen by the nested adapter's parent position rather than by pos, so
            // the label goes to the row whose list was tapped.
            selectedList.get(parentposition).servicename = servicename;
            if (temp_llwhoselect.getVisibility() == View.VISIBLE) {
                temp_ivwho.animate().setDuration(0).rotation(180).start();
                temp_llwhoselect.setVisibility(View.GONE);
                temp_llwhoselect = null;
                temp_ivwho = null;
            } else {
                Log.d(TAG, "onBookingCallback: ");
            }
            Log.e("onBookingCallback", "          " + parentposition + "         " + servicename);
        }


        /**
         * Looks up the row's header, panel, nested list and service views once per holder so that
         * binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llwho_main, llwhoselect, llserviceselect, llservice;
            TextView tvwho, tvservice;
            ImageView ivwho, ivservice;
            RecyclerView rvwho, rvservice;
            HairTypeRecyclerViewAdapter hairTypeRecyclerViewAdapter;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                llwho_main = itemView.findViewById(R.id.ll_who);
                llwhoselect = itemView.findViewById(R.id.ll_who_select);
                rvwho = itemView.findViewById(R.id.rv_hairttype);
                llservice = itemView.findViewById(R.id.ll_service);
                ivwho = itemView.findViewById(R.id.iv_who);
                ivservice = itemView.findViewById(R.id.iv_service);
                tvwho = itemView.findViewById(R.id.tv_who);
                tvservice = itemView.findViewById(R.id.tv_service);
            }
        }
    }

    /**
     * Nested single-choice list of category labels inside one person row. The highlighted item is
     * tracked inside this adapter instance only, and each tap is reported with the owning row's
     * position.
     */
    public class HairTypeRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeRecyclerViewAdapter.ViewHolder> {
        private ArrayList<StructureBean> hairtypelist;
        private Context context;
        private int lastSelectedPosition = -1;
        /**
         * Index of the owning person row, passed to onBookingCallback as the selectedList slot.
         */
        Integer parentPosition = 0;

        /**
         * The item currently highlighted in this nested list, so the next tap first resets it to
         * black text and the unselected radio background.
         */
        TextView temp_tvtitle = null;
        RadioButton temp_selectionState = null;
        BookingCallback bookingCallback;

        public HairTypeRecyclerViewAdapter(ArrayList<StructureBean> list, Context context, BookingCallback bookingCallback, Integer pos) {
            this.hairtypelist = list;
            this.context = context;
            this.bookingCallback = bookingCallback;
            this.parentPosition = pos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tvtitle.setText(hairtypelist.get(position).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelectedPosition = position;
                    if (temp_tvtitle == null) {
                        // The first tap only highlights; later taps un-highlight the previous item
                        // and then highlight the new one.
                        holder.tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.selectionState.setBackgroundResource(R.drawable.right);
                        temp_tvtitle = holder.tvtitle;
                        temp_selectionState = holder.selectionState;
                    } else {
                        temp_tvtitle.setTextColor(context.getResources().getColor(R.color.black));
                        temp_selectionState.setBackgroundResource(R.drawable.radio_unselected);
                        holder.tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.selectionState.setBackgroundResource(R.drawable.right);
                        temp_tvtitle = holder.tvtitle;
                        temp_selectionState = holder.selectionState;
                    }
                    // The displayed text is passed on, so the stored label equals the string
                    // resource text, which is what the service header and personLabel compare
                    // against.
                    bookingCallback.onBookingCallback(parentPosition, holder.tvtitle.getText().toString());
                    flag1 = true;
                }
            });

        }


        @Override
        public int getItemCount() {
            return hairtypelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;

            /**
             * Binds the title and radio views once per holder; the radio's background, not its
             * checked state, shows the selection.
             */
            public ViewHolder(@NonNull View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                selectionState = view.findViewById(R.id.radio_hair);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        Log.e("test", "@@@@" + requestCode + Data);
        if (Data == null) {
            try {
                serviceSelected.setTextColor(CustomerBookingFragment.this.getResources().getColor(R.color.black));
                serviceSelected.setText(CustomerBookingFragment.this.getResources().getString(R.string.txt_select_service));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 2) {
            try {
                serviceSelected.setText(AppConstants.service);
                System.out.println("===sslist---" + AppConstants.sslist.size());

                String data1;
                data1 = Data.getStringExtra("service1");
                String data2 = Data.getStringExtra("service2");
                String data3 = Data.getStringExtra("service3");

                serviceSelected.setTextColor(getResources().getColor(R.color.blue));
                // A fresh list is assigned first, so returning from the picker twice for the same
                // row replaces its services rather than adding to them; e.g. picking 2 services
                // and then 1 leaves 1.
                selectedList.get(pos).subservices = new ArrayList<>();
                for (int i = 0; i < AppConstants.sslist.size(); i++) {
                    // A missing "service1" extra with a non-empty sslist makes data1 null, and the
                    // resulting NullPointerException is caught below, skipping the rest of this
                    // handler.
                    if (!data1.equalsIgnoreCase("0") && !(pos == null)) {
                        ExploreServiceDetailBean itemexploreService = AppConstants.sslist.get(i);
                        if (selectedList.get(pos).subservices == null) {
                            selectedList.get(pos).subservices = new ArrayList<>();
                        }
                        selectedList.get(pos).subservices.add(itemexploreService);
                    }
                }
                Boolean valid = true;

                for(int i =0; i<total; i++){
                    if(selectedList.get(i).id.equalsIgnoreCase("10")){
                        valid = false;
                    }
                }
                Log.e("test1037","   VALID==>>        "+total);
                // Logs each slot's id, name and sub-service name, id and price for debugging; this
                // loop changes no state.
                for(int i =0; i<selectedList.size(); i++){
                    Log.e("test1037","      "+i+"          "+selectedList.get(i).id);
                    Log.e("test1037","      "+i+"          "+selectedList.get(i).servicename);
                    if(selectedList.get(i).subservices != null && !selectedList.get(i).subservices.isEmpty()) {
                        Log.e("test1037","      "+i+"          "+"NOTNULL");
                        for (int j = 0; j < selectedList.get(i).subservices.size(); j++) {
                            Log.e("test1037","      "+i+"          "+j+"        "+selectedList.get(i).subservices.get(j).sname+"     "+selectedList.get(i).subservices.get(j).sid+"       "+selectedList.get(i).subservices.get(j).sprice);
                        }
                    }
                }
                Log.d("List",new GsonBuilder().setPrettyPrinting().create().toJson(selectedList));

                // The global list is rebuilt from scratch on each result and filled with the first
                // `total` slots only when the last row has both a category and at least one
                // service; e.g. with 2 persons and no services for the second one it stays empty,
                // a toast asks for the details and the button is disabled.
                AppConstants.selectedListGlobal = new ArrayList<>();
                if (selectedList.get(total-1).servicename != null && (selectedList.get(total-1).subservices != null && !selectedList.get(total-1).subservices.isEmpty())){
                    for(int k = 0; k< total; k++){
                        AppConstants.selectedListGlobal.add(selectedList.get(k));
                    }
                    Log.d("List",new GsonBuilder().setPrettyPrinting().create().toJson(AppConstants.selectedListGlobal));
                }else{
                    Toast.makeText(getContext(),getResources().getString(R.string.txt_fill_details),Toast.LENGTH_SHORT).show();
                    btnfindhairdresser.setEnabled(false);
                    btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
                }

                // The labels of all rows are collected afterwards, and checkListValues runs after
                // the check above, so its outcome decides the button's final state.
                List<String> data = new ArrayList<>();
                for(int i = 0; i< total; i++){
                    System.out.println("======i value===="+i);
                    String name = personLabel(i);
                    data.add(name);
                    System.out.println("===================="+name);
                }
                checkListValues(data);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses the on-screen row's header text when the row has a laid-out holder; otherwise it falls
     * back to the slot's stored name, or to the "tell us" prompt when none is stored, e.g. an
     * off-screen row with no choice counts as incomplete.
     */
    private String personLabel(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            TextView tvwho = holder.itemView.findViewById(R.id.tv_who);
            return tvwho.getText().toString();
        }
        String name = selectedList.get(position).servicename;
        return name != null ? name : getResources().getString(R.string.txt_tell_us);
    }

    /**
     * Any row still showing the "tell us" prompt disables the button; otherwise it is enabled,
     * which includes an empty label list.
     */
    private void checkListValues(List<String> data) {
        if (data.contains(getResources().getString(R.string.txt_tell_us))){
            btnfindhairdresser.setEnabled(false);
            btnfindhairdresser.setBackgroundResource(R.drawable.rounded_grey);
        } else{
            btnfindhairdresser.setEnabled(true);
            btnfindhairdresser.setBackgroundResource(R.drawable.bg_rounded_red);
        }
    }


    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }

        tvlocation.setText(registerBean.address);
        isAddressClosed = MyriamApplication.getInstance().getAPValueByKeyBoolean("isAddressClosed");
        Log.d(TAG, "onResume: === isAddressclossed === " + isAddressClosed);
        if (isAddressClosed){
            rlclose.setVisibility(View.GONE);
        }
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        checkNotivalue(notistatus);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is only registered on API 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Any broadcast on that action switches the toolbar to the counter layout by passing "0" to
     * checkNotivalue.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    /**
     * With "0" the counter layout is shown, both bell icons are hidden and the count text is
     * filled by AppConstants.setNotificationCounter; any other value shows only the plain bell.
     * The red bell is hidden in both cases.
     */
    private void checkNotivalue(String notistatus) {
        if(notistatus.equalsIgnoreCase(String.valueOf(0))){
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);
        }
        else{
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends a Facebook "searched" app event with the content type, the search string and success
     * encoded as 1 or 0.
     */
    public void logSearchedEvent(String contentType, String contentId, boolean success) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, contentId);
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }


}
