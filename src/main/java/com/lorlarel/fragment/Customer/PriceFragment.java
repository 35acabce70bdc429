/*
 * Builds a customer price screen from service lists cached in GlobalData. onViewCreated clears the
 * fragment's per-group price lists and reads the shared lists again. It then runs one extractor
 * per group; each walks parent beans and their child beans and turns the sub-services of children
 * with chosen id strings into PriceListDataModel rows. Each group that yields at least one row
 * adds a title and a marker, in the fixed order short, middle, long, man, children, and the marker
 * count becomes the page count. CheckAnsset then sets the heading for the first non-empty group
 * and attaches the pager, and getsliderDetails keeps the heading in step with the selected page.
 */
package com.lorlarel.fragment.Customer;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.adapters.PrivceVPAdapter;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.helper.PriceViewPager;
import com.lorlarel.widgets.ViewPagerWrapContent;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no arguments: the empty constructor and newInstance both give a bare instance, and all
 * data is read from GlobalData when the view is created.
 */
public class PriceFragment extends Fragment {
    public static final String TAG = "PriceFragment";
    TextView tvservicetype;
    LinearLayout llhead;
    /**
     * Heading titles per group, one per matched child id; each holds the service_name of the last
     * matching child seen and stays null when no child matched.
     */
    String headingTitle, headingTitle2, headingTitle3;
    String mheadingTitle, mheadingTitle2, mheadingTitle3;
    String cheadingTitle, cheadingTitle2, cheadingTitle3;
    String wlheadingTitle, wlheadingTitle2, wlheadingTitle3;
    String wmheadingTitle, wmheadingTitle2, wmheadingTitle3;
    String hairType;
    /**
     * Point at the shared GlobalData lists, assigned again on each onViewCreated; the extractors
     * only read them.
     */
    ArrayList<ServicesBean> allServiceData;
    ArrayList<ServicesBean> mallServiceData;
    ArrayList<ServicesBean> wmallServiceData;
    ArrayList<ServicesBean> wlallServiceData;
    ArrayList<ServicesBean> callServiceData;
    PriceViewPager viewPagerAdapter;
    ViewPagerWrapContent viewPager;
    PageIndicatorView pageIndicatorView;
    int scrollPosition = 0;
    /**
     * Rows per group and child id: the unprefixed lists take children "1", "2", "3" from the short
     * list, the wm lists "12" to "14", the wl lists "8", "10", "11", the m lists "4" to "6", and
     * cpricelist takes only "7".
     */
    List<PriceListDataModel> pricelist = new ArrayList<>();
    List<PriceListDataModel> pricelist1 = new ArrayList<>();
    List<PriceListDataModel> pricelist2 = new ArrayList<>();
    List<PriceListDataModel> pricelistwm = new ArrayList<>();
    List<PriceListDataModel> pricelist1wm = new ArrayList<>();
    List<PriceListDataModel> pricelist2wm = new ArrayList<>();
    List<PriceListDataModel> pricelistwl = new ArrayList<>();
    List<PriceListDataModel> pricelist1wl = new ArrayList<>();
    List<PriceListDataModel> pricelist2wl = new ArrayList<>();
    List<PriceListDataModel> mpricelist = new ArrayList<>();
    List<PriceListDataModel> mpricelist1 = new ArrayList<>();
    List<PriceListDataModel> mpricelist2 = new ArrayList<>();
    List<PriceListDataModel> cpricelist = new ArrayList<>();
    private int itemcount;
    /**
     * Set when the matching group produced rows; CheckAnsset tests them in short, middle, long,
     * man, children order.
     */
    private boolean manflag = false;
    private boolean childflag = false;
    private boolean wsflag = false, wmlflag = false, wlflag = false;
    /**
     * Built in the same step as flaglist: titleLIst holds one page title per non-empty group in
     * display order and flaglist one "1" per such group, so flaglist.size() equals the page count.
     */
    ArrayList<String> titleLIst = new ArrayList<>();
    List<String> flaglist = new ArrayList<>();

    public PriceFragment() {
    }

    public static PriceFragment newInstance() {
        return new PriceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the child views are looked up in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_price, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These ids must exist in fragment_price, or the later setText, setAdapter and listener
        // calls fail on null views.
        tvservicetype = view.findViewById(R.id.tv_servicetype);
        pageIndicatorView = view.findViewById(R.id.pageIndicatorView);
        viewPager = view.findViewById(R.id.viewPager);
        llhead = view.findViewById(R.id.llRoot);

        // Fields outlive the view, so a second onViewCreated on the same instance would otherwise
        // append every row and title again and double the page count.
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
        flaglist.clear();
        titleLIst.clear();

        // These assign the shared references; a null or empty list makes its extractor return
        // early with no rows.
        allServiceData = GlobalData.servicesBeans;
        wmallServiceData = GlobalData.servicesBeansm;
        wlallServiceData = GlobalData.servicesBeansl;
        mallServiceData = GlobalData.mservicesBeans;
        callServiceData = GlobalData.cservicesBeans;

        // Extraction must finish before the size checks below, because those checks decide which
        // pages exist; the order of these calls does not change page order, which the checks fix.
        ManData();
        womanShortHairData();
        womanMidLengthData();
        womanLongData();
        childData();

        // A group counts when any of its three lists has a row. Example: if only mpricelist1 and
        // cpricelist have rows, titleLIst becomes [FragmentMan, FragmentChildren] and flaglist has
        // size 2.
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
        if (cpricelist.size() > 0) {
            childflag = true;
            flaglist.add("1");
            titleLIst.add("FragmentChildren");
        }
        // Publishes the page count through the shared GlobalData field; it is 0 when every group
        // is empty.
        GlobalData.vsize = flaglist.size();
        System.out.println("======== falg size=========" + flaglist.size());

        for(int k = 0; k<flaglist.size(); k++){
            System.out.println("========get falg=========" + flaglist.get(k));
        }


        // CheckAnsset attaches the adapter before getsliderDetails adds the listener; when every
        // group is empty no adapter is set, yet the listener is still added.
        CheckAnsset();
        getsliderDetails();
    }

    /**
     * Walks every parent bean in the man list and every child of each; a child whose id is "4",
     * "5" or "6" has each of its sub-services copied into mpricelist, mpricelist1 or mpricelist2.
     * Matches under several parents are appended in parent order, and the heading keeps the name
     * of the last match.
     */
    private void ManData() {
        if (mallServiceData == null || mallServiceData.isEmpty())
            return;
        Log.e("testingDataSet", "         in 1         " + mallServiceData.size());
        for (int i = 0; i < mallServiceData.size(); i++) {
            ArrayList<ServicesChildBean> servicesChildBeans = mallServiceData.get(i).servicesChildBeans;
            Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
            for (int childiter = 0; childiter < servicesChildBeans.size(); childiter++) {
                Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(childiter).id);
                // The three id checks are separate ifs, so each child is tested against all of
                // them; ids are compared as strings, not numbers.
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("4")) {
                    Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(childiter).service_name + "     " + servicesChildBeans.get(childiter).subhairserviceBeans.size());
                    mheadingTitle = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    Log.e("testingDataSet", "         in loop 3         " + sub.size());
                    for (int it = 0; it < sub.size(); it++) {
                        // A new model per sub-service, with only id, price and servicetype filled
                        // from the sub-service's id, service_price and name.
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        mpricelist.add(model);
                        Log.e("testingDataSet", "         in loop 4         " + sub.get(it).name + "          " + sub.get(it).id);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("5")) {
                    mheadingTitle2 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        mpricelist1.add(model);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("6")) {
                    mheadingTitle3 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        mpricelist2.add(model);
                    }
                }
            }

        }
    }

    /**
     * Same walk over the children list, but only child id "7" is taken, filling cpricelist and
     * cheadingTitle; the other two children headings are not assigned here.
     */
    private void childData() {
        if (callServiceData == null || callServiceData.isEmpty())
            return;
        for (int i = 0; i < callServiceData.size(); i++) {
            ArrayList<ServicesChildBean> servicesChildBeans = callServiceData.get(i).servicesChildBeans;
            Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
            for (int childiter = 0; childiter < servicesChildBeans.size(); childiter++) {
                Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(childiter).id);
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("7")) {
                    Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(childiter).service_name + "     " + servicesChildBeans.get(childiter).subhairserviceBeans.size());
                    cheadingTitle = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    Log.e("testingDataSet", "         in loop 3         " + sub.size());
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        cpricelist.add(model);
                        Log.e("testingDataSet", "         in loop 4         " + sub.get(it).name + "          " + sub.get(it).id);
                    }
                }
            }

        }
    }

    /**
     * Same walk over the long-hair list: child ids "8", "10" and "11" fill pricelistwl,
     * pricelist1wl and pricelist2wl and the matching wl headings, and other ids add nothing.
     */
    private void womanLongData() {
        if (wlallServiceData == null || wlallServiceData.isEmpty())
            return;
        for (int i = 0; i < wlallServiceData.size(); i++) {
            ArrayList<ServicesChildBean> servicesChildBeans = wlallServiceData.get(i).servicesChildBeans;
            Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
            for (int childiter = 0; childiter < servicesChildBeans.size(); childiter++) {
                Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(childiter).id);
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("8")) {
                    Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(childiter).service_name + "     " + servicesChildBeans.get(childiter).subhairserviceBeans.size());
                    wlheadingTitle = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    Log.e("testingDataSet", "         in loop 3         " + sub.size());
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelistwl.add(model);
                        Log.e("testingDataSet", "         in loop 4         " + sub.get(it).name + "          " + sub.get(it).id);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("10")) {
                    wlheadingTitle2 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist1wl.add(model);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("11")) {
                    wlheadingTitle3 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist2wl.add(model);
                    }
                }
            }

        }
    }

    /**
     * Same walk over the mid-length list: child ids "12", "13" and "14" fill pricelistwm,
     * pricelist1wm and pricelist2wm and the wm headings.
     */
    private void womanMidLengthData() {
        if (wmallServiceData == null || wmallServiceData.isEmpty())
            return;
        for (int i = 0; i < wmallServiceData.size(); i++) {
            ArrayList<ServicesChildBean> servicesChildBeans = wmallServiceData.get(i).servicesChildBeans;
            Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
            for (int childiter = 0; childiter < servicesChildBeans.size(); childiter++) {
                Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(childiter).id);
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("12")) {
                    Log.e("testingDataSetm", "         in loop 2 condition         " + servicesChildBeans.get(childiter).service_name + "     " + servicesChildBeans.get(childiter).subhairserviceBeans.size());
                    wmheadingTitle = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    Log.e("testingDataSet", "         in loop 3         " + sub.size());
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelistwm.add(model);
                        Log.e("testingDataSet", "         in loop 4         " + sub.get(it).name + "          " + sub.get(it).id);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("13")) {
                    wmheadingTitle2 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist1wm.add(model);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("14")) {
                    wmheadingTitle3 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist2wm.add(model);
                    }
                }
            }

        }
    }

    /**
     * Same walk over the short-hair list: child ids "1", "2" and "3" fill pricelist, pricelist1
     * and pricelist2 and headingTitle, headingTitle2 and headingTitle3.
     */
    private void womanShortHairData() {
        if (allServiceData == null || allServiceData.isEmpty())
            return;
        for (int i = 0; i < allServiceData.size(); i++) {
            ArrayList<ServicesChildBean> servicesChildBeans = allServiceData.get(i).servicesChildBeans;
            Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
            for (int childiter = 0; childiter < servicesChildBeans.size(); childiter++) {
                Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(childiter).id);
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("1")) {
                    Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(childiter).service_name + "     " + servicesChildBeans.get(childiter).subhairserviceBeans.size());
                    headingTitle = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    Log.e("testingDataSet", "         in loop 3         " + sub.size());
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist.add(model);
                        Log.e("testingDataSet", "         in loop 4         " + sub.get(it).name + "          " + sub.get(it).id);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("2")) {
                    headingTitle2 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist1.add(model);
                    }
                }
                if (servicesChildBeans.get(childiter).id.equalsIgnoreCase("3")) {
                    headingTitle3 = servicesChildBeans.get(childiter).service_name;
                    ArrayList<SubhairserviceBean> sub = servicesChildBeans.get(childiter).subhairserviceBeans;
                    for (int it = 0; it < sub.size(); it++) {
                        PriceListDataModel model = new PriceListDataModel();
                        model.id = sub.get(it).id;
                        model.price = sub.get(it).service_price;
                        model.servicetype = sub.get(it).name;
                        pricelist2.add(model);
                    }
                }
            }

        }
    }

    /**
     * Builds a PriceViewPager from the given titles and lists and keeps it in viewPagerAdapter. It
     * then sets a PrivceVPAdapter on the pager and binds the indicator to that pager. The pager's
     * adapter receives only the page count and titleLIst, not the lists passed in here.
     */
    private void setslider(String headingTitle1, String headingTitle21, String headingTitle31, List<PriceListDataModel> pricelist, List<PriceListDataModel> pricelist1, List<PriceListDataModel> pricelist2) {
        viewPagerAdapter = new PriceViewPager(getActivity(), headingTitle1, headingTitle21, headingTitle31, pricelist, pricelist1, pricelist2);
        PrivceVPAdapter adp = new PrivceVPAdapter(getChildFragmentManager(), flaglist.size(), titleLIst);
        viewPager.setAdapter(adp);
        pageIndicatorView.setViewPager(viewPager);
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a listener that only updates the heading on page selection and records the scroll
     * state; it does not change the lists or pages.
     */
    private void getsliderDetails() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the selected page's title from the adapter, and the checks expect the
                // group names added to titleLIst. Any title not matching the first four,
                // FragmentChildren included, falls through to the children heading. Example: with
                // pages [FragmentMan, FragmentChildren], selecting position 1 shows txt_children.
                String text = (String) viewPager.getAdapter().getPageTitle(position);
                Log.d(TAG, "onPageSelected: ===" + position);
                if(text.contains("FragmentShortLength")){
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_short));
                }else if(text.contains("FragmentMiddleLength")){
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_mid));
                }else if(text.contains("FragmentLongHair")){
                    tvservicetype.setText(getResources().getString(R.string.txt_woman_long));
                }else if(text.contains("FragmentMan")){
                    tvservicetype.setText(getResources().getString(R.string.txt_man));
                }else{
                    tvservicetype.setText(getResources().getString(R.string.txt_children));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stores the latest scroll state constant passed to onPageScrollStateChanged, not
                // a page index.
                scrollPosition = state;
            }
        });
    }

    /**
     * Picks the first group that has rows, in the same order titleLIst was built, so the heading
     * set here names page 0. Example: with only long-hair and man data, wsflag and wmlflag are
     * false, so the long-hair heading is shown and setslider gets the wl titles and lists. The
     * children branch passes null for the second and third lists because that group fills only
     * one.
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
            setslider(cheadingTitle, cheadingTitle2, cheadingTitle3, cpricelist, null, null);
        }

    }

    /**
     * Uses the looper of the thread that constructs the fragment; sliderRunnable is the only task
     * that uses it.
     */
    private Handler sliderHandler = new Handler();
    // Reposts itself every 5 seconds while the fragment is attached
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts only while the fragment is attached and has a context, and once either check
            // fails no further post is made. The delay is 5000 milliseconds, and run does nothing
            // besides rescheduling itself.
            if (!isDetached() && getContext() != null) {
                sliderHandler.postDelayed(sliderRunnable, 5000);
            }
        }
    };

    @Override
    public void onDetach() {
        // Drops any pending post before detaching, so the runnable does not run again after this
        // point.
        sliderHandler.removeCallbacks(sliderRunnable);
        super.onDetach();
    }
}
