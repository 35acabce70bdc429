/*
 * Shows a swipeable calendar of 37 month pages, from twelve months before the start month to
 * twenty-four after, with Monday-first weeks, one highlighted day and markers on days that have
 * agenda entries. Every constructor runs setUpViewData, which builds the list of month Calendars,
 * hands it to the inner ViewPagerAdapter and wires the page-change and arrow listeners. The
 * adapter inflates each page, and bindViews fills its 42 day cells. bindViews and its tap handlers
 * read the shared fields agendaList, currentMonth, selectedLayout and listner, so setAgendaList
 * rebinds live pages through the adapter's notifyDataSetChanged. Page changes and day taps are
 * reported through the listener.
 */
package com.lorlarel.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.R;
import com.lorlarel.bean.Agenda;
import com.lorlarel.listener.AgendaCalenderPageChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaCalenderView
        extends FrameLayout {
    /**
     * Receives callback1 when a page is selected and callback when a day is tapped. The tap
     * handlers call it without a null check, so it must be set before any day can be tapped.
     */
    private AgendaCalenderPageChangeListener listner;
    private ViewPager viewPager;

    private int colorTextDisabled;
    private int colorText;
    /**
     * Cell showing the highlighted date, set in bindViews. Tap handlers restore its red circle
     * while clearing the other cells. One field serves all pages, so it holds the matching cell
     * bound last.
     */
    private ConstraintLayout selectedLayout = null;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Date the pages are built around and the date bindViews highlights; null means today.
     * setUpViewData runs inside the constructor, so a value passed later to setCurrentMonth
     * changes only which day is highlighted on rebinding, not the range of pages.
     */
    private Date currentMonth = null;
    /**
     * Each entry's getBookingDate is split on '-' into year, month and day. When the list is
     * non-empty, only days matching an entry become tappable.
     */
    private List<Agenda> agendaList = new ArrayList<>();
    private ImageView ivPreviousMonth;
    private ImageView ivNextMonth;

    public AgendaCalenderView(Context paramContext) {
        super(paramContext);
        setUpViewData();
    }

    public AgendaCalenderView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setUpViewData();
    }

    public AgendaCalenderView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setUpViewData();
    }

    public AgendaCalenderView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        setUpViewData();
    }

    public void setListner(AgendaCalenderPageChangeListener listner) {
        this.listner = listner;
    }

    void setUpViewData() {
        colorTextDisabled = ContextCompat.getColor(getContext(), R.color.grey);
        colorText = ContextCompat.getColor(getContext(), R.color.black);
        LayoutInflater.from(getContext()).inflate(R.layout.calender_wrapper, this, true);
        ivPreviousMonth = findViewById(R.id.back_btn);
        ivNextMonth = findViewById(R.id.next_btn);
        viewPager = findViewById(R.id.viewpager);

        ArrayList<Calendar> calendars = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        if (currentMonth == null)
            currentMonth = new Date(System.currentTimeMillis());
        startCalendar.setTime(currentMonth);
        // Starting twelve months back puts the start month at index 12.
        startCalendar.add(Calendar.MONTH, -12);

        int currentMonthIndex = 0;

        // Builds 37 entries, where entry i is i months after the start. It adds i % 12 months and
        // i / 12 years, so i = 14 adds 2 months and 1 year. Each copy keeps the start's day of
        // month, which Calendar.add clamps in shorter months; bindViews resets it to day 1 anyway.
        for (int i = 0; i <= 36; i++) {
            Calendar clonedCalendar = Calendar.getInstance();
            clonedCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
            clonedCalendar.add(Calendar.MONTH, i % 12);
            clonedCalendar.add(Calendar.YEAR, i / 12);
            calendars.add(clonedCalendar);
            Log.e("AgendaCalenderView", "Month : "
                    + DateFormat.format("yyyy-MM-dd", clonedCalendar.getTime()));
        }

        Calendar currentMonthCalender = Calendar.getInstance();
        currentMonthCalender.setTime(currentMonth);
        // Finds the first entry with the same month and year as currentMonth, normally index 12.
        // If none matches, the pager opens at index 0.
        for (int i = 0; i < calendars.size(); i++) {

            if (calendars.get(i).get(calendars.get(i).MONTH) == currentMonthCalender.get(
                    currentMonthCalender.MONTH) && calendars.get(i).get(calendars.get(i).YEAR) == currentMonthCalender.get(
                    currentMonthCalender.YEAR)) {
                currentMonthIndex = i;
                break;
            }
        }
        // The adapter keeps this same list, and onPageSelected below also reads it by position.
        viewPagerAdapter = new ViewPagerAdapter(calendars);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(currentMonthIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports the selected page index, the month name in the default locale and the year,
            // all as strings.
            @Override
            public void onPageSelected(int position) {
                if (listner != null)
                    listner.callback1(position + "",
                            calendars.get(position).
                                    getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                            calendars.get(position).get(Calendar.YEAR) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivPreviousMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows step one page at a time and stop at the first and last of the 37
                // pages.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        ivNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != viewPagerAdapter.getCount() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Replaces the list by reference and rebinds the pages that currently exist. A null list makes
     * bindViews throw in isEmpty; that NullPointerException is printed and swallowed, and
     * agendaList stays null.
     */
    public void setAgendaList(List<Agenda> list) {
        try {
            agendaList = list;
            viewPagerAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves back requestedMonth pages from the current one, or forward if the value is negative.
     * Nothing happens while on page 0. ViewPager clamps the target to the valid range, so a
     * request of 20 from index 12 lands on 0.
     */
    public void setCalender(int requestedMonth) {
        if (viewPager.getCurrentItem() != 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - (requestedMonth));
    }

    public void setCurrentMonth(Date currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Inflates one calender_layout page per month. It keeps each live page in views, keyed by
     * position, so notifyDataSetChanged can rebind pages in place.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        SparseArray<View> views = new SparseArray<>();
        private ArrayList<Calendar> calendars;
        private Calendar mainCurrentCalender = Calendar.getInstance();

        public ViewPagerAdapter(ArrayList<Calendar> calendars) {
            views.clear();
            this.calendars = calendars;
            mainCurrentCalender = Calendar.getInstance();
            mainCurrentCalender.add(Calendar.DATE, -1);
        }

        public void setCalendars(ArrayList<Calendar> calendars) {
            this.calendars = calendars;
        }

        @Override
        public int getCount() {
            return calendars.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.calender_layout, container, false);
            container.addView(layout);
            bindViews(layout, position);
            views.put(position, layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the entry keeps views limited to pages the ViewPager still holds.
            container.removeView((View) object);
            views.remove(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebinds every live page against the current agendaList before the base notification.
            // The base getItemPosition keeps existing pages, so this rebinding is what refreshes
            // them.
            for (int i = 0; i < views.size(); i++) {
                int key = views.keyAt(i);
                bindViews(views.get(key), key);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Fills one month page. It collects the 42 day cells and writes the title, then walks one
         * day at a time from the 1st, placing dates in consecutive cells from the weekday column
         * of day 1.
         */
        private void bindViews(View view, int row) {
            ArrayList<ConstraintLayout> dateViews = new ArrayList<>();
            String[] rowSuffixes = {"a", "b", "c", "d", "e", "f"};
            // Cells are looked up by resource name, a1 through f7, in package com.lorlarel, row by
            // row. This gives six weeks of seven columns in dateViews order.
            for (String rowSuffix : rowSuffixes) {
                for (int i = 1; i <= 7; i++) {
                    int viewId = getResources()
                            .getIdentifier(rowSuffix + i, "id", "com.lorlarel");
                    dateViews.add(view.findViewById(viewId));
                }
            }


            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(calendars.get(row).getTimeInMillis());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            CustomTextView txtMonth = view.findViewById(R.id.month_title);
            txtMonth.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG,
                    Locale.getDefault()) + " " + calendar.get(Calendar.YEAR));
            int currentMonth = calendar.get(Calendar.MONTH);
            int index = 0;
            // Turns the weekday of day 1 into a Monday-first column: Monday is 0 and Sunday is 6.
            // A month that starts on a Sunday therefore begins in the last cell of the first row.
            // Cells before that column are not touched.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    index = 6;
                    break;
                case Calendar.MONDAY:
                    index = 0;
                    break;
                case Calendar.TUESDAY:
                    index = 1;
                    break;
                case Calendar.WEDNESDAY:
                    index = 2;
                    break;
                case Calendar.THURSDAY:
                    index = 3;
                    break;
                case Calendar.FRIDAY:
                    index = 4;
                    break;
                case Calendar.SATURDAY:
                    index = 5;
                    break;
            }


            // The loop runs to cell 41 whatever the month's length. Once calendar rolls into the
            // next month, the remaining cells go to the else branch and are blanked.
            for (int j = index; j < dateViews.size(); j++) {
                if (currentMonth == calendar.get(Calendar.MONTH)) {
                    final int date = calendar.get(Calendar.DATE);
                    // Calendar months start at 0, so adding 1 matches the month field of the
                    // yyyy-MM-dd strings and the value sent to the callback.
                    final int tempMonth = calendar.get(Calendar.MONTH) + 1;
                    final int tempYear = calendar.get(Calendar.YEAR);

                    ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setText(date + "");
                    ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setTextColor(colorTextDisabled);
                    ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setTextColor(colorText);
                    ((ConstraintLayout) dateViews.get(j)).findViewById(R.id.indicator_img).setVisibility(View.INVISIBLE);

                    Date date1 = new Date();
                    CharSequence displayDate;

                    // The highlight date is currentMonth if set, otherwise now. Formatting it as
                    // yyyy-MM-dd makes split index 0 the year, 1 the month and 2 the day.
                    if (AgendaCalenderView.this.currentMonth != null)
                        displayDate = new SimpleDateFormat("yyyy-MM-dd").format(AgendaCalenderView.this.currentMonth);
                    else
                        displayDate = DateFormat.format("yyyy-MM-dd", date1.getTime());

                    System.out.println("============current date===========" + displayDate);
                    int currentDay = Integer.parseInt(String.valueOf(displayDate).split("-")[2]);
                    int thisMonth = Integer.parseInt(String.valueOf(displayDate).split("-")[1]);
                    int thisYear = Integer.parseInt(String.valueOf(displayDate).split("-")[0]);

                    // The matching cell gets the red circle and becomes selectedLayout.
                    if (currentDay == date && thisMonth == tempMonth && thisYear == tempYear) {
                        ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setTextColor(colorText);
                        dateViews.get(j).findViewById(R.id.top_layout).setBackgroundResource(
                                R.drawable.red_circle);
                        selectedLayout = dateViews.get(j);
                    }

                    // With no agenda entries, every day of the month is tappable.
                    if (agendaList.isEmpty()) {
                        ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setTextColor(colorText);
                        dateViews.get(j).findViewById(R.id.top_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears the background of every cell on this page except
                                // selectedLayout, which keeps its red circle. It then marks the
                                // tapped cell blue and reports the day, 1-based month and year as
                                // strings.
                                for (ConstraintLayout layout : dateViews) {
                                    if (selectedLayout != layout) {
                                        layout.findViewById(R.id.top_layout).setBackgroundColor(Color.TRANSPARENT);
                                    } else {
                                        layout.findViewById(R.id.top_layout).setBackgroundResource(R.drawable.red_circle);
                                    }
                                }
                                v.setBackgroundResource(R.drawable.blue_circle);
                                listner.callback(date + "", tempMonth + "", tempYear + "");
                            }
                        });
                    } else {
                        // Otherwise, only days that match a booking date get the indicator and a
                        // tap handler. A day matching several entries is handled once per entry,
                        // and the same kind of handler is set again each time.
                        for (Agenda agenda : agendaList) {
                            // Each booking date needs at least three numeric parts separated by
                            // '-'. Anything else throws from the array index or from parseInt.
                            int day = Integer.parseInt(agenda.getBookingDate().split("-")[2]);
                            int month = Integer.parseInt(agenda.getBookingDate().split("-")[1]);
                            int year = Integer.parseInt(agenda.getBookingDate().split("-")[0]);
                            if (day == date && month == tempMonth && year == tempYear) {
                                ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setTextColor(colorText);
                                dateViews.get(j).findViewById(R.id.indicator_img).setVisibility(VISIBLE);
                                int finalTempMonth1 = tempMonth;
                                int finalDate = date;
                                dateViews.get(j).findViewById(R.id.top_layout).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same reset-then-mark sequence as the tap handler for an
                                        // empty agenda list.
                                        for (ConstraintLayout layout : dateViews) {
                                            if (selectedLayout != layout) {
                                                layout.findViewById(R.id.top_layout).setBackgroundColor(Color.TRANSPARENT);
                                            } else {
                                                layout.findViewById(R.id.top_layout).setBackgroundResource(R.drawable.red_circle);
                                            }
                                        }
                                        v.setBackgroundResource(R.drawable.blue_circle);
                                        listner.callback(finalDate + "", finalTempMonth1 + "", tempYear + "");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    ((TextView) dateViews.get(j).findViewById(R.id.date_txt)).setText("");
                    // Cells past the end of the month are emptied and lose their tap handler.
                    dateViews.get(j).findViewById(R.id.top_layout).setBackgroundColor(Color.TRANSPARENT);
                    dateViews.get(j).findViewById(R.id.top_layout).setOnClickListener(null);
                }
                // Advances one day per cell, so the month check above notices when the month ends.
                calendar.add(Calendar.DATE, 1);
            }
            Log.e("AgendaCalenderView", row + ".Calender Date :: " + calendars.get(row).getTime());

        }
    }
}
