/*
 * Shows a hairdresser's service prices as swipeable pages, one page for each group of services
 * that has at least one priced entry. On creation it takes five service lists from GlobalData. It
 * turns the sub-services of the child entries whose ids match into up to three PriceListDataModel
 * lists per group, each with a heading name. It records the non-empty groups as a page count and
 * an ordered list of page titles. The first non-empty group sets the initial label and is passed
 * to setslider, which wires the ViewPager and its page indicator, and a page-change listener then
 * maps each selected page title back to a label. The toolbar bell follows the stored "noti_status"
 * value, which is re-read on resume and overridden by a broadcast receiver while the activity is
 * resumed, and bell taps hand result code 2 back to the caller before finishing.
 */
package com.lorlarel.activity.HairDresser.Profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.adapters.PrivceVPAdapter;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.PriceViewPager;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * All row lists, flags and titles are filled once, from onCreate through initBindViews, and
 * nothing shown refills them later. The pages therefore reflect the GlobalData lists as they were
 * when this activity was created.
 */
public class PricesDetailActivity extends BaseActivity {

    ViewPager viewPager;
    PageIndicatorView pageIndicatorView;
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnfavoutite, btnfavoutiteblue, btnnotificationred, bellnew;
    TextView tvservicetype, tvtoolbartitle, tvnoticount;
    RelativeLayout rlnoti;
    Activity activity;
    String hairType;
    /**
     * Holds the last value read for the "noti_status" key, and "0" selects the counter layout in
     * checkNotivalue. It is refreshed in onResume.
     */
    String notistatus;
    /**
     * Receives the scroll state constant from onPageScrollStateChanged, not a page index.
     */
    int scrollPosition = 0;
    /**
     * Rows for the first group, taken from the child entries with ids "1", "2" and "3" of
     * GlobalData.servicesBeans, one list per id in that order.
     */
    List<PriceListDataModel> pricelist = new ArrayList<>();
    List<PriceListDataModel> pricelist1 = new ArrayList<>();
    List<PriceListDataModel> pricelist2 = new ArrayList<>();
    /**
     * Rows from the child entries "12", "13" and "14" of GlobalData.servicesBeansm.
     * womanMidLengthData never sets time on these rows, unlike the other groups.
     */
    List<PriceListDataModel> pricelistwm = new ArrayList<>();
    List<PriceListDataModel> pricelist1wm = new ArrayList<>();
    List<PriceListDataModel> pricelist2wm = new ArrayList<>();
    /**
     * Rows from the child entries "8", "10" and "11" of GlobalData.servicesBeansl, one list per id
     * in that order.
     */
    List<PriceListDataModel> pricelistwl = new ArrayList<>();
    List<PriceListDataModel> pricelist1wl = new ArrayList<>();
    List<PriceListDataModel> pricelist2wl = new ArrayList<>();
    /**
     * Rows from the child entries "4", "5" and "6" of GlobalData.mservicesBeans, one list per id
     * in that order.
     */
    List<PriceListDataModel> mpricelist = new ArrayList<>();
    List<PriceListDataModel> mpricelist1 = new ArrayList<>();
    List<PriceListDataModel> mpricelist2 = new ArrayList<>();
    /**
     * Only list for the last group, filled from child entry "7" of GlobalData.cservicesBeans.
     */
    List<PriceListDataModel> cpricelist = new ArrayList<>();
    /**
     * Gets one "1" for each non-empty group. Only its size is read: it becomes the page count for
     * PrivceVPAdapter and the value of GlobalData.vsize.
     */
    List<String> flaglist = new ArrayList<>();
    /**
     * Page titles in fixed group order, passed to PrivceVPAdapter. onPageSelected tests the
     * adapter's page titles for these same strings.
     */
    ArrayList<String> titleLIst = new ArrayList<>();
    /**
     * Hold the same list objects as the GlobalData fields assigned in initBindViews. Any of them
     * may be null, which each builder method checks for together with emptiness before reading.
     */
    ArrayList<ServicesBean> allServiceData;
    ArrayList<ServicesBean> wmallServiceData;
    ArrayList<ServicesBean> wlallServiceData;
    ArrayList<ServicesBean> mallServiceData;
    ArrayList<ServicesBean> callServiceData;

    /**
     * Each heading gets the service_name of its matched child entry. If the same id appears under
     * several parent entries, the last match wins. A heading stays null when nothing matches, and
     * cheadingTitle2 and cheadingTitle3 are never assigned in this class.
     */
    String headingTitle, headingTitle2, headingTitle3, mheadingTitle, mheadingTitle2, mheadingTitle3, wmheadingTitle, wmheadingTitle2, wmheadingTitle3;
    String wlheadingTitle, wlheadingTitle2, wlheadingTitle3, cheadingTitle, cheadingTitle2, cheadingTitle3;
    /**
     * Built in setslider from the chosen group's headings and rows. The ViewPager itself is given
     * a PrivceVPAdapter, not this object.
     */
    PriceViewPager viewPagerAdapter;
    private String TAG = "PricesDetailActivity";
    /**
     * Each flag is set in initBindViews when its group has at least one row. CheckAnsset then
     * picks the first group whose flag is true.
     */
    private boolean manflag = false;
    private boolean childflag = false;
    private boolean wsflag = false;
    private boolean wmlflag = false;
    private boolean wlflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prices_detail);
        // The toolbar views are looked up inside the included toolbar layout rather than the
        // activity root.
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        btnfavoutite = toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = toolbar.findViewById(R.id.btn_favourite_blue);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_services));
        activity = this;
        // The stored status is read before initBindViews. The null check matters because
        // checkNotivalue calls equalsIgnoreCase on its argument.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }
        btnfavoutite.setVisibility(View.GONE);
        // Must follow setContentView, because it looks up the label, indicator and pager views and
        // immediately builds the pages.
        initBindViews();
        // The toolbar back arrow takes the same path as the system back key.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both bell buttons return result code 2 with "from" set to "profile" and then finish. The
        // intent is only delivered as result data, so it reaches a caller only if this activity
        // was started for a result.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                intent.putExtra("from", "profile");
                setResult(2, intent);
                finish();
            }
        });
        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                intent.putExtra("from", "profile");
                setResult(2, intent);
                finish();
            }
        });
        // The counter text and the new-bell icon reuse btnnotification's listener through
        // performClick. performClick runs that listener even while btnnotification is GONE, which
        // is its state whenever the counter layout is shown.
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
    }

    /**
     * For "0", shows the counter container, fills its count through
     * AppConstants.setNotificationCounter and hides both plain bells. For any other value, hides
     * the container and shows the plain bell. The red bell ends up hidden in both branches.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);
        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    private void initBindViews() {
        tvservicetype = (TextView) findViewById(R.id.tv_servicetype);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The thirteen row lists are emptied before the builder methods append to them, so every
        // row comes from this pass.
        pricelist.clear();
        pricelist1.clear();
        pricelist2.clear();
        pricelistwm.clear();
        pricelist1wm.clear();
        pricelist2wm.clear();
        pricelistwl.clear();
        pricelist1wl.clear();
        pricelist2wl.clear();
        mpricelist.clear();
        mpricelist1.clear();
        mpricelist2.clear();
        cpricelist.clear();
        // Takes the five GlobalData lists by reference. The builder methods read them as they are
        // at this moment.
        allServiceData = GlobalData.servicesBeans;
        wmallServiceData = GlobalData.servicesBeansm;
        wlallServiceData = GlobalData.servicesBeansl;
        mallServiceData = GlobalData.mservicesBeans;
        callServiceData = GlobalData.cservicesBeans;
        // Each builder writes only its own lists and headings, so their call order does not change
        // any result. The page order comes from the if-blocks below.
        ManData();
        womanShortHairData();
        womanMidLengthData();
        womanLongData();
        childData();
        // A group becomes a page when any of its lists has rows. These blocks run in the same
        // order CheckAnsset checks the flags, so the label CheckAnsset sets describes page 0. For
        // example, if only the middle and man groups have rows, flaglist has size 2, the titles
        // are [FragmentMiddleLength, FragmentMan], and CheckAnsset loads the middle group and its
        // label.
        if (pricelist.size() > 0 || pricelist1.size() > 0 || pricelist2.size() > 0) {
            wsflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentShortLength");
        }
        if (pricelistwm.size() > 0 || pricelist1wm.size() > 0 || pricelist2wm.size() > 0) {
            wmlflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentMiddleLength");
        }
        if (pricelistwl.size() > 0 || pricelist1wl.size() > 0 || pricelist2wl.size() > 0) {
            wlflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentLongHair");
        }
        if (mpricelist.size() > 0 || mpricelist1.size() > 0 || mpricelist2.size() > 0) {
            manflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentMan");
        }
        // The last group has only cpricelist, so it is the only list tested here.
        if (cpricelist.size() > 0) {
            childflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentChildren");
        }
        // Publishes the page count, which ranges from 0 to 5, to GlobalData for use outside this
        // class.
        GlobalData.vsize = flaglist.size();
        System.out.println("======== falg size========="+flaglist.size());
        for (int i =0; i<flaglist.size(); i++){
            System.out.println("========get falg========="+flaglist.get(i));
        }
        // CheckAnsset sets the first label and the adapter before the listener is attached.
        // ViewPager does not call onPageSelected for the page already showing, so page 0's label
        // comes only from CheckAnsset.
        CheckAnsset();
        getsliderDetails();
    }

    /**
     * Scans every parent entry of mservicesBeans and every child entry inside it. Child ids "4",
     * "5" and "6" route their sub-services into mpricelist, mpricelist1 and mpricelist2 and set
     * the matching headings. Rows are appended in source order across all parent entries.
     */
    private void ManData() {
        if (mallServiceData != null && (!mallServiceData.isEmpty())) {
            Log.e("testingDataSet", "         in 1         " + mallServiceData.size());
            for (int i = 0; i < mallServiceData.size(); i++) {
                ArrayList<ServicesChildBean> servicesChildBeans = mallServiceData.get(i).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int j = 0; j < servicesChildBeans.size(); j++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(j).id);
                    // Ids are compared as strings without regard to case. The three checks are
                    // separate ifs, so a child entry lands in at most one list.
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("4")) {
                        Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(j).service_name + "     " + servicesChildBeans.get(j).subhairserviceBeans.size());
                        mheadingTitle = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            // Each sub-service becomes one row: id and price are copied over, the
                            // sub-service name goes into servicetype, and service_time goes into
                            // time.
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(k).id;
                            data.price = subhairserviceBeans.get(k).service_price;
                            data.servicetype = subhairserviceBeans.get(k).name;
                            data.time = subhairserviceBeans.get(k).service_time;
                            mpricelist.add(data);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                            Log.e("testingDataSet1", " " + subhairserviceBeans.get(k).name + " " + subhairserviceBeans.get(k).service_price + "  " + subhairserviceBeans.get(k).service_time);
                        }
                    }

                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("5")) {

                        mheadingTitle2 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int l = 0; l < subhairserviceBeans.size(); l++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(l).id;
                            data.price = subhairserviceBeans.get(l).service_price;
                            data.servicetype = subhairserviceBeans.get(l).name;
                            data.time = subhairserviceBeans.get(l).service_time;
                            mpricelist1.add(data);
                        }
                    }
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("6")) {
                        mheadingTitle3 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(m).id;
                            data.price = subhairserviceBeans.get(m).service_price;
                            data.servicetype = subhairserviceBeans.get(m).name;
                            data.time = subhairserviceBeans.get(m).service_time;
                            mpricelist2.add(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses only child id "7" from cservicesBeans and fills the single list cpricelist.
     * cheadingTitle is the only heading this group sets.
     */
    private void childData() {
        if (callServiceData != null && (!callServiceData.isEmpty())) {
            for (int i = 0; i < callServiceData.size(); i++) {
                ArrayList<ServicesChildBean> servicesChildBeans = callServiceData.get(i).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int j = 0; j < servicesChildBeans.size(); j++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(j).id);
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("7")) {
                        Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(j).service_name + "     " + servicesChildBeans.get(j).subhairserviceBeans.size());
                        cheadingTitle = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(k).id;
                            data.price = subhairserviceBeans.get(k).service_price;
                            data.servicetype = subhairserviceBeans.get(k).name;
                            data.time = subhairserviceBeans.get(k).service_time;
                            cpricelist.add(data);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as ManData over servicesBeansl. Ids "8", "10" and "11" fill pricelistwl,
     * pricelist1wl and pricelist2wl, and set the matching wl headings.
     */
    private void womanLongData() {
        if (wlallServiceData != null && (!wlallServiceData.isEmpty())) {
            for (int i = 0; i < wlallServiceData.size(); i++) {
                ArrayList<ServicesChildBean> servicesChildBeans = wlallServiceData.get(i).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int j = 0; j < servicesChildBeans.size(); j++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(j).id);
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("8")) {
                        Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(j).service_name + "     " + servicesChildBeans.get(j).subhairserviceBeans.size());
                        wlheadingTitle = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(k).id;
                            data.price = subhairserviceBeans.get(k).service_price;
                            data.servicetype = subhairserviceBeans.get(k).name;
                            data.time = subhairserviceBeans.get(k).service_time;
                            pricelistwl.add(data);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                        }
                    }

                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("10")) {
                        wlheadingTitle2 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int l = 0; l < subhairserviceBeans.size(); l++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(l).id;
                            data.price = subhairserviceBeans.get(l).service_price;
                            data.servicetype = subhairserviceBeans.get(l).name;
                            data.time = subhairserviceBeans.get(l).service_time;
                            pricelist1wl.add(data);
                        }
                    }
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("11")) {
                        wlheadingTitle3 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(m).id;
                            data.price = subhairserviceBeans.get(m).service_price;
                            data.servicetype = subhairserviceBeans.get(m).name;
                            data.time = subhairserviceBeans.get(m).service_time;
                            pricelist2wl.add(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk over servicesBeansm for ids "12", "13" and "14". The rows built here copy id,
     * price and name but leave time unset, so it keeps PriceListDataModel's default value.
     */
    private void womanMidLengthData() {
        if (wmallServiceData != null && (!wmallServiceData.isEmpty())) {
            for (int i = 0; i < wmallServiceData.size(); i++) {
                ArrayList<ServicesChildBean> servicesChildBeans = wmallServiceData.get(i).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int j = 0; j < servicesChildBeans.size(); j++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(j).id);
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("12")) {
                        Log.e("testingDataSetm", "         in loop 2 condition         " + servicesChildBeans.get(j).service_name + "     " + servicesChildBeans.get(j).subhairserviceBeans.size());
                        wmheadingTitle = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(k).id;
                            data.price = subhairserviceBeans.get(k).service_price;
                            data.servicetype = subhairserviceBeans.get(k).name;
                            pricelistwm.add(data);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                        }
                    }

                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("13")) {
                        wmheadingTitle2 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int l = 0; l < subhairserviceBeans.size(); l++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(l).id;
                            data.price = subhairserviceBeans.get(l).service_price;
                            data.servicetype = subhairserviceBeans.get(l).name;
                            pricelist1wm.add(data);
                        }
                    }
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("14")) {
                        wmheadingTitle3 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(m).id;
                            data.price = subhairserviceBeans.get(m).service_price;
                            data.servicetype = subhairserviceBeans.get(m).name;
                            pricelist2wm.add(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk over servicesBeans for ids "1", "2" and "3", filling pricelist, pricelist1 and
     * pricelist2 and the matching headings.
     */
    private void womanShortHairData() {
        if (allServiceData != null && (!allServiceData.isEmpty())) {
            for (int i = 0; i < allServiceData.size(); i++) {
                ArrayList<ServicesChildBean> servicesChildBeans = allServiceData.get(i).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int j = 0; j < servicesChildBeans.size(); j++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(j).id);
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("1")) {
                        Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(j).service_name + "     " + servicesChildBeans.get(j).subhairserviceBeans.size());
                        headingTitle = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(k).id;
                            data.price = subhairserviceBeans.get(k).service_price;
                            data.servicetype = subhairserviceBeans.get(k).name;
                            data.time = subhairserviceBeans.get(k).service_time;
                            pricelist.add(data);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                        }
                    }

                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("2")) {

                        headingTitle2 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int l = 0; l < subhairserviceBeans.size(); l++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(l).id;
                            data.price = subhairserviceBeans.get(l).service_price;
                            data.servicetype = subhairserviceBeans.get(l).name;
                            data.time = subhairserviceBeans.get(l).service_time;
                            pricelist1.add(data);
                        }
                    }
                    if (servicesChildBeans.get(j).id.equalsIgnoreCase("3")) {
                        headingTitle3 = servicesChildBeans.get(j).service_name;
                        ArrayList<SubhairserviceBean> subhairserviceBeans = servicesChildBeans.get(j).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel data = new PriceListDataModel();
                            data.id = subhairserviceBeans.get(m).id;
                            data.price = subhairserviceBeans.get(m).service_price;
                            data.servicetype = subhairserviceBeans.get(m).name;
                            data.time = subhairserviceBeans.get(m).service_time;
                            pricelist2.add(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once, from CheckAnsset, with the chosen group's three headings and three row lists.
     * The last two lists and headings are null for the last group.
     */
    private void setslider(String headingTitle, String headingTitle2, String headingTitle3, List<PriceListDataModel> pricelist, List<PriceListDataModel> pricelist1, List<PriceListDataModel> pricelist2) {
        viewPagerAdapter = new PriceViewPager(PricesDetailActivity.this, headingTitle, headingTitle2, headingTitle3, pricelist, pricelist1, pricelist2);
        // The pager adapter receives only the fragment manager, the page count and the titles, not
        // the price lists passed to this method. With two non-empty groups, it gets a count of 2
        // and two titles.
        PrivceVPAdapter pvpAdapter = new PrivceVPAdapter(getSupportFragmentManager(), flaglist.size(), titleLIst);
        viewPager.setAdapter(pvpAdapter);
        // The indicator is attached after the pager has its adapter, so it is bound to the
        // configured pager.
        pageIndicatorView.setViewPager(viewPager);
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Registers the listener that keeps the label above the pager in step with the page the user
     * swipes to.
     */
    private void getsliderDetails() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the selected page's title from the adapter and picks the label by
                // substring match. The branch order puts the three woman-group titles first and
                // the man title next.
                String pTitle = (String) viewPager.getAdapter().getPageTitle(position);
                Log.d(TAG, "onPageSelected: ===" + position);
                if (pTitle.contains("FragmentShortLength")) {
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_short));
                } else if (pTitle.contains("FragmentMiddleLength")) {
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_mid));
                } else if (pTitle.contains("FragmentLongHair")) {
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_long));
                } else if (pTitle.contains("FragmentMan")) {
                    tvservicetype.setText(getResources().getString(R.string.txt_man));
                } else {
                    tvservicetype.setText(getResources().getString(R.string.txt_children));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Records the scroll state value; nothing shown reads scrollPosition afterwards.
                scrollPosition = state;
            }
        });
    }

    /**
     * Walks the flags in page order and loads the first group that has rows into setslider
     * together with its label. If no flag is set, neither branch runs, so the pager gets no
     * adapter and the label keeps its layout text.
     */
    private void CheckAnsset() {
        if (wsflag) {
            tvservicetype.setText(getResources().getString(R.string.txt_woman_short));
            setslider(headingTitle, headingTitle2, headingTitle3, pricelist, pricelist1, pricelist2);
        } else if (wmlflag) {
            tvservicetype.setText(getResources().getString(R.string.txt_woman_mid));
            setslider(wmheadingTitle, wmheadingTitle2, wmheadingTitle3, pricelistwm, pricelist1wm, pricelist2wm);
        } else if (wlflag) {
            tvservicetype.setText(getResources().getString(R.string.txt_woman_long));
            setslider(wlheadingTitle, wlheadingTitle2, wlheadingTitle3, pricelistwl, pricelist1wl, pricelist2wl);
        } else if (manflag) {
            tvservicetype.setText(getResources().getString(R.string.txt_man));
            setslider(mheadingTitle, mheadingTitle2, mheadingTitle3, mpricelist, mpricelist1, mpricelist2);
        } else if (childflag) {
            tvservicetype.setText(getResources().getString(R.string.txt_children));
            // The last group has only one list, so null is passed for the second and third lists.
            // Its second and third headings are also null, because no builder assigns them.
            setslider(cheadingTitle, cheadingTitle2, cheadingTitle3, cpricelist, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling. No result is set on this path, unlike the bell
        // buttons, which set result code 2.
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // On API 26 and later, listens for the "com.lorlarel" action with RECEIVER_NOT_EXPORTED,
        // so broadcasts from other apps are not delivered to this receiver. Below that level, no
        // receiver is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
        // Re-reads the stored status on each resume, so returning from another screen refreshes
        // the bell state.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        checkNotivalue(notistatus);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by the same version check as the registration in onResume, so each unregister
        // pairs with a registration that actually happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    // Shows the unread notification counter when a notification broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forces the counter layout without reading the stored status. The count itself is
            // refreshed inside checkNotivalue through AppConstants.setNotificationCounter.
            checkNotivalue("0");
        }
    };
}
