/*
 * Feeds a ViewPager with one month grid per page, counted in months from firstDayOfMonth, and
 * draws each grid through demo. Each created page is kept in pages until it is destroyed, so
 * notifyDataSetChanged can redraw the live pages in place. Since getItemPosition is not
 * overridden, the pager keeps those views, and the redraw is what the user sees. A tap on an
 * enabled day stores it in selectedDay, selectedMonth and selectedYear, redraws every live page so
 * the blue circle moves, then reports the day, month and year as strings to MyCalender.callback.
 * Dates set through indicatorUpidate appear only after the next redraw.
 */
package com.lorlarel.customCalender;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.lorlarel.R;
import com.lorlarel.bean.IndicateDatesBean;
import com.lorlarel.constant.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * File Name : CustomPagerAdapter
 * <p>
 * Description : This is used to show the month pages of the booking calendar (MyCalender).
 */
public class CustomPagerAdapter extends PagerAdapter {

    private static final String TAG = "CustomPagerAdapter";
    /**
     * Row letters of the 6 by 7 day grid; demo looks up the cell ids "a1" to "f7" by name, so the
     * layout must have all 42 cells or the drawing loop fails on a null view.
     */
    private static final String[] ROW_SUFFIXES = {"a", "b", "c", "d", "e", "f"};

    private final Context context;
    /**
     * One entry per page; its size is the page count, and its month and year give the page title.
     */
    private final ArrayList<ModelObject> months;
    private final MyCalender listener;
    private final Date firstDayOfMonth;
    /**
     * Months in which every day is grey and not clickable; matched with contains against the
     * page's month value.
     */
    private final ArrayList<String> disableMonths;
    private ArrayList<IndicateDatesBean> indicateDatesBeans;
    private final int colorText;
    private final int colorTextDisabled;
    /**
     * Live pages by position, filled in instantiateItem and emptied in destroyItem; only these are
     * redrawn by notifyDataSetChanged.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    // the day chosen last, so a redrawn page keeps it
    private int selectedDay, selectedMonth, selectedYear;

    public CustomPagerAdapter(Context context, ArrayList<ModelObject> months, MyCalender listener, Date firstDayOfMonth,
                              ArrayList<String> disableMonths, ArrayList<IndicateDatesBean> indicateDatesBeans) {
        this.context = context;
        this.months = months;
        this.listener = listener;
        this.firstDayOfMonth = firstDayOfMonth;
        this.disableMonths = disableMonths;
        this.indicateDatesBeans = indicateDatesBeans;
        colorText = ContextCompat.getColor(context, R.color.black);
        colorTextDisabled = ContextCompat.getColor(context, R.color.grey);
    }

    /**
     * Swaps the list only, and nothing is redrawn until notifyDataSetChanged is called. The list
     * must not be null, because its size is logged.
     */
    public void indicatorUpidate(ArrayList<IndicateDatesBean> indicateDatesBeans, String month) {
        AppConstants.printLog(TAG, "indicated dates for month " + month + " : " + indicateDatesBeans.size());
        this.indicateDatesBeans = indicateDatesBeans;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.calender_layout, container, false);
        // Tags the page with its position, e.g. "myview3", so it can be found with
        // findViewWithTag.
        pageView.setTag("myview" + position);
        container.addView(pageView);
        // Recorded before drawing so that later redraws reach this page too.
        pages.put(position, pageView);
        demo(pageView, position);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    /**
     * Also redraws the pages on screen, with the current indicated dates and selection.
     */
    @Override
    public void notifyDataSetChanged() {
        // Redraws every live page, the neighbours of the current one included, so a new selection
        // on one page also clears the old circle on another.
        for (int i = 0; i < pages.size(); i++) {
            demo(pages.valueAt(i), pages.keyAt(i));
        }
        super.notifyDataSetChanged();
    }

    /**
     * Draws the month of page position into pageView.
     */
    public void demo(View pageView, Integer position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDayOfMonth);
        // Steps whole months from firstDayOfMonth, then pins day 1; e.g. a January start and
        // position 2 give 1 March.
        calendar.add(Calendar.MONTH, position);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based here; one is added in the loop to compare with
        // todayMonth, the selection and the indicated dates.
        final int pageMonth = calendar.get(Calendar.MONTH);
        final int pageYear = calendar.get(Calendar.YEAR);
        ModelObject modelObject = months.get(position);
        ((TextView) pageView.findViewById(R.id.month_title)).setText(
                MyCalender.getMonthFullNameFromNumber(context, modelObject.month) + " " + modelObject.year);
        boolean monthDisabled = disableMonths.contains(modelObject.month);

        Calendar today = Calendar.getInstance();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        // Made 1-based to match month in the loop.
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayYear = today.get(Calendar.YEAR);
        // Midnight of today, so a cell counts as past only when its date is before today, and
        // today's own cell stays clickable.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        final ArrayList<View> dayViews = new ArrayList<>();
        for (String rowSuffix : ROW_SUFFIXES) {
            for (int i = 1; i <= 7; i++) {
                int viewId = context.getResources().getIdentifier(rowSuffix + i, "id", context.getPackageName());
                dayViews.add(pageView.findViewById(viewId));
            }
        }
        // weeks start on Monday
        int index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        for (int j = 0; j < dayViews.size(); j++) {
            View dayView = dayViews.get(j);
            TextView dateText = dayView.findViewById(R.id.date_txt);
            View topLayout = dayView.findViewById(R.id.top_layout);
            View indicator = dayView.findViewById(R.id.indicator_img);
            // Cells are reused by every redraw, so the background, click listener and dot are
            // reset before each cell is drawn.
            topLayout.setBackgroundColor(Color.TRANSPARENT);
            topLayout.setOnClickListener(null);
            indicator.setVisibility(View.INVISIBLE);
            // Leading cells and cells after the month's last day stay empty. calendar only
            // advances on filled cells, so once it rolls into the next month every remaining cell
            // is blank.
            if (j < index || calendar.get(Calendar.MONTH) != pageMonth) {
                dateText.setText("");
                continue;
            }

            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final int month = pageMonth + 1;
            dateText.setText(String.valueOf(day));
            if (isIndicated(day, month, pageYear)) {
                indicator.setVisibility(View.VISIBLE);
            }
            // The selection outranks today's red circle. The selection starts at 0, which no day
            // matches, so nothing is blue until the first tap.
            if (day == selectedDay && month == selectedMonth && pageYear == selectedYear) {
                topLayout.setBackgroundResource(R.drawable.blue_circle);
            } else if (day == todayDay && month == todayMonth && pageYear == todayYear) {
                topLayout.setBackgroundResource(R.drawable.red_circle);
            }

            // Disabled months and past days are grey and get no click listener.
            if (monthDisabled || calendar.before(today)) {
                dateText.setTextColor(colorTextDisabled);
            } else {
                dateText.setTextColor(colorText);
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in the adapter, not in the view, so the selection survives a page
                        // being destroyed and created again.
                        selectedDay = day;
                        selectedMonth = month;
                        selectedYear = pageYear;
                        notifyDataSetChanged();
                        listener.callback(String.valueOf(day), String.valueOf(month), String.valueOf(pageYear));
                    }
                });
            }
            // Only reached for a drawn day, so the date and the cell index move together.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Compares numeric values, so "05" equals 5. A day, month or year that is not a number makes
     * parseInt throw NumberFormatException.
     */
    private boolean isIndicated(int day, int month, int year) {
        // indexed: DateTimeSelectionActivity may still be adding to the list on AppExecutors.diskIO
        for (int i = 0; i < indicateDatesBeans.size(); i++) {
            IndicateDatesBean bean = indicateDatesBeans.get(i);
            if (Integer.parseInt(bean.day) == day && Integer.parseInt(bean.month) == month
                    && Integer.parseInt(bean.year) == year) {
                return true;
            }
        }
        return false;
    }
}
