/*
 * Builds a six-page month calendar that starts at the current month, shows it in the activity's
 * ViewPager through CustomPagerAdapter, and wires the back and next arrows to step between pages.
 * Each page is described by one ModelObject, and the page index is the list index, so a page
 * change can report its month and year to the PageChangeListner. Day picks come back from the
 * adapter through the MyListener callback and are passed on to the host only when a day is
 * present. The static calendar is shared by every instance: init replaces it and moves it forward
 * month by month, and the static getters read it. Each constructor must store its fields before
 * init runs, because init reads them all.
 */
package com.lorlarel.customCalender;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.DateTimeSelectionActivity;
import com.lorlarel.activity.Customer.Explore.ScheduleAppoinmentActivity;
import com.lorlarel.bean.IndicateDatesBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyCalender implements MyListener {
    ImageView back_btn, next_btn;
    ViewPager viewPager;
    CustomPagerAdapter adapter;
    Context context;
    ConstraintLayout calender_layout;
    Activity activity;

    /**
     * One entry per pager page, in page order; init fills it with six months.
     */
    ArrayList<ModelObject> modelObjects = new ArrayList<>();
    ArrayList<String> disableMonths;
    /**
     * Starts as an empty list so the constructor without indicator dates still gives the adapter a
     * non-null list.
     */
    ArrayList<IndicateDatesBean> indicateDatesBeans = new ArrayList<>();

    /**
     * Static and shared: each init call replaces it with a fresh instance and leaves it five
     * months ahead of the start, so a second MyCalender changes what getNextMonth and getNextYear
     * return for the first.
     */
    public static Calendar calendar;
    /**
     * The constructors assign the same activity to both ml and pageChangeListner, so that activity
     * type must implement both interfaces for the code to compile.
     */
    MyListener ml;
    PageChangeListner pageChangeListner;


    /**
     * Assigns every field that init reads before calling init, because init builds the adapter
     * from them.
     */
    public MyCalender(Context context, ConstraintLayout calender_layout, Activity activity, DateTimeSelectionActivity ml, ArrayList<String> disableMonths, ArrayList<IndicateDatesBean> indicateDatesBeans) {
        this.context = context;
        this.calender_layout = calender_layout;
        this.activity = activity;
        this.disableMonths = disableMonths;
        this.indicateDatesBeans = indicateDatesBeans;
        this.ml = ml;
        pageChangeListner = ml;
        init();

    }

    /**
     * This variant keeps indicateDatesBeans as the empty default list.
     */
    public MyCalender(Context context, ConstraintLayout calender_layout, Activity activity, ScheduleAppoinmentActivity ml, ArrayList<String> disableMonths) {
        this.context = context;
        this.calender_layout = calender_layout;
        this.activity = activity;
        this.disableMonths = disableMonths;
        this.ml = ml;
        pageChangeListner = ml;
        init();
    }

    public MyCalender(Context context, ConstraintLayout calender_layout, Activity activity, ScheduleAppoinmentActivity ml, ArrayList<String> disableMonths, ArrayList<IndicateDatesBean> indicateDatesBeans) {
        this.context = context;
        this.calender_layout = calender_layout;
        this.activity = activity;
        this.disableMonths = disableMonths;
        this.indicateDatesBeans = indicateDatesBeans;
        this.ml = ml;
        pageChangeListner = ml;

        init();
    }

    /**
     * Records six consecutive months, reading the calendar before each one-month step. For
     * example, starting in November of year Y, the pages are 11/Y, 12/Y, 1/Y+1, 2/Y+1, 3/Y+1 and
     * 4/Y+1.
     */
    private void init() {
        calendar = Calendar.getInstance();
        // No step has been taken yet, so page 0 is the current month.
        ModelObject obj = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj);
        // Calendar.add carries over into the year, so December plus one becomes January of the
        // next year.
        calendar.add(Calendar.MONTH, 1);
        ModelObject obj1 = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj1);
        calendar.add(Calendar.MONTH, 1);
        ModelObject obj2 = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj2);
        calendar.add(Calendar.MONTH, 1);
        ModelObject obj3 = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj3);
        calendar.add(Calendar.MONTH, 1);
        ModelObject obj4 = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj4);
        calendar.add(Calendar.MONTH, 1);
        ModelObject obj5 = new ModelObject(String.valueOf(getNextMonth()), String.valueOf(getNextYear()));
        modelObjects.add(obj5);

        // These ids are looked up in the activity's own layout, so that layout must contain all
        // three views.
        back_btn = (ImageView) activity.findViewById(R.id.back_btn);
        next_btn = (ImageView) activity.findViewById(R.id.next_btn);
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager);

        // The adapter receives this object as its listener and the first day of the current month
        // as its starting date.
        adapter = new CustomPagerAdapter(context, modelObjects, this, caldata(), disableMonths, indicateDatesBeans);
        viewPager.setAdapter(adapter);
        // A limit of 10 is larger than the six pages, so off-screen pages are kept instead of
        // being destroyed.
        viewPager.setOffscreenPageLimit(10);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("back_btn", "        " + viewPager.getCurrentItem());

                // Back stops at page 0 and does nothing on the first page.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps an index past the last page to the last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override

            public void onPageSelected(int position) {

                // The position runs from 0 to 5 and indexes modelObjects directly, so the month
                // and year reported always match the page. The month is sent as "1" to "12".
                pageChangeListner.callback1(String.valueOf(position), modelObjects.get(position).month, modelObjects.get(position).year);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });
        caldata();
    }

    /**
     * Gives the adapter new indicator dates for a month and refreshes it. It then calls demo on
     * the current page's view, which is found by the tag "myview" plus the current index. The
     * position is parsed with Integer.valueOf, so it must be a decimal integer string or a
     * NumberFormatException is thrown.
     */
    public void updateViewPager(ArrayList<IndicateDatesBean> indicateDatesBeanArrayList, String month, String position) {
        adapter.indicatorUpidate(indicateDatesBeanArrayList, month);
        adapter.notifyDataSetChanged();
        adapter.demo(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), Integer.valueOf(position));

    }

    /**
     * Returns the current moment with the day set to 1, and the time of day is kept. For example,
     * a call at 14:30 on the 17th gives the 1st of the same month at 14:30.
     */
    private Date caldata() {
        Calendar calendarnew = Calendar.getInstance();
        calendarnew.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = calendarnew.getTime();
        Log.e("firstDayOfMonth", "         " + firstDayOfMonth);
        return firstDayOfMonth;
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The static calendar must already be
     * set by an init call.
     */
    public static int getNextMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getNextYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Matches only the unpadded strings "1" to "12". A padded value such as "01", or any other
     * text, is returned unchanged.
     */
    public static String getMonthFullNameFromNumber(Context context, String monthNumber) {

        if (monthNumber.equalsIgnoreCase("1")) {
            return context.getResources().getString(R.string.txt_jan);
        } else if (monthNumber.equalsIgnoreCase("2")) {
            return context.getResources().getString(R.string.txt_feb);
        } else if (monthNumber.equalsIgnoreCase("3")) {
            return context.getResources().getString(R.string.txt_march);
        } else if (monthNumber.equalsIgnoreCase("4")) {
            return context.getResources().getString(R.string.txt_apr);
        } else if (monthNumber.equalsIgnoreCase("5")) {
            return context.getResources().getString(R.string.txt_may);
        } else if (monthNumber.equalsIgnoreCase("6")) {
            return context.getResources().getString(R.string.txt_jun);
        } else if (monthNumber.equalsIgnoreCase("7")) {
            return context.getResources().getString(R.string.txt_july);
        } else if (monthNumber.equalsIgnoreCase("8")) {
            return context.getResources().getString(R.string.txt_aug);
        } else if (monthNumber.equalsIgnoreCase("9")) {
            return context.getResources().getString(R.string.txt_sep);
        } else if (monthNumber.equalsIgnoreCase("10")) {
            return context.getResources().getString(R.string.txt_oct);
        } else if (monthNumber.equalsIgnoreCase("11")) {
            return context.getResources().getString(R.string.txt_nov);
        } else if (monthNumber.equalsIgnoreCase("12")) {
            return context.getResources().getString(R.string.txt_dec);
        }
        return monthNumber;
    }

    /**
     * Formats today's month as two digits, "01" to "12".
     */
    private String getMonthNumber() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM");
        return simpleDateformat.format(new Date());
    }

    /**
     * Maps today's zero-padded month to its localized name. The numeric string serves as the
     * fallback, and each branch formats a new Date before comparing.
     */
    private String getMonthFullName() {
        DateFormat df = new SimpleDateFormat("MM");
        String month_name = df.format(new Date());
        if (df.format(new Date()).equalsIgnoreCase("01")) {
            month_name = context.getResources().getString(R.string.txt_jan);
        } else if (df.format(new Date()).equalsIgnoreCase("02")) {
            month_name = context.getResources().getString(R.string.txt_feb);
        } else if (df.format(new Date()).equalsIgnoreCase("03")) {
            month_name = context.getResources().getString(R.string.txt_march);
        } else if (df.format(new Date()).equalsIgnoreCase("04")) {
            month_name = context.getResources().getString(R.string.txt_apr);
        } else if (df.format(new Date()).equalsIgnoreCase("05")) {
            month_name = context.getResources().getString(R.string.txt_may);
        } else if (df.format(new Date()).equalsIgnoreCase("06")) {
            month_name = context.getResources().getString(R.string.txt_jun);
        } else if (df.format(new Date()).equalsIgnoreCase("07")) {
            month_name = context.getResources().getString(R.string.txt_july);
        } else if (df.format(new Date()).equalsIgnoreCase("08")) {
            month_name = context.getResources().getString(R.string.txt_aug);
        } else if (df.format(new Date()).equalsIgnoreCase("09")) {
            month_name = context.getResources().getString(R.string.txt_sep);
        } else if (df.format(new Date()).equalsIgnoreCase("10")) {
            month_name = context.getResources().getString(R.string.txt_oct);
        } else if (df.format(new Date()).equalsIgnoreCase("11")) {
            month_name = context.getResources().getString(R.string.txt_nov);
        } else if (df.format(new Date()).equalsIgnoreCase("12")) {
            month_name = context.getResources().getString(R.string.txt_dec);
        }
        return month_name;
    }

    /**
     * Called by the adapter when a day is chosen. An empty date means no day is chosen, so nothing
     * is forwarded to the host.
     */
    @Override
    public void callback(String date, String month, String year) {
        Log.e("callback", "         day   " + date + "    month     " + month + "    year    " + year);
        if (!date.equalsIgnoreCase("")) {
            ml.callback(date, month, year);

        }


    }

    /**
     * Passes straight through to the host listener.
     */
    @Override
    public void getDate() {
        ml.getDate();

    }


}
