/*
 * Shows the reviews customers left for the logged-in user as a paged list, with a total count and
 * an average rating. onCreate reads the stored registration record from the local database, which
 * supplies the user type, token, id and language for each request. It then asks the server for the
 * first page of ten reviews. Each response arrives in onSuccess, which parses the reviews and
 * hands them to margeList: the first page creates the RecyclerView adapter and its endless-scroll
 * listener, and later pages are appended to that same adapter list. The toolbar bell follows a
 * stored notification status and switches to its counter form when a broadcast arrives while the
 * screen is resumed.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommentsDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReviewDetailActivity extends BaseActivity implements View.OnClickListener
        , GetParseControllerListener {
    /**
     * Log tag passed to every printLog call in this activity.
     */
    public String TAG = "CustomerReviewDetailActivity";

    Toolbar toolbar;
    ImageView btnback, btnnotification;
    Activity activity;

    TextView tvcomment, tvrating;
    RecyclerView rvcomments;

    /**
     * Replaced with a new list on each response in onSuccess, so it holds only the latest page
     * until that page is merged into the adapter's list.
     */
    List<CommentsDataModel> commentlist;

    RelativeLayout rlnoti, temp_rlrate = null;
    TextView tvtoolbartitle, tvnoticount;
    ImageView bellnew, btnnotificationred, temp_ivdown = null;
    /**
     * Read from the application store under "noti_status"; "0" selects the counter form of the
     * bell, and a missing key leaves the bell views as the layout defines them.
     */
    String notistatus;

    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * start is the offset of the first request and limit is sent as the page size; onLoadMore
     * computes offsets with a literal 10, so the two must stay equal for pages to line up.
     */
    int start = 0, limit = 10;

    /**
     * Created together with the first page in bindRecyclerview and read by margeList to clear its
     * loading flag.
     */
    private EndlessRecyclerOnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_review_detail);



        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = (ImageView) toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvnoticount = (TextView) toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = (RelativeLayout) toolbar.findViewById(R.id.rl_noti);
        bellnew = (ImageView) toolbar.findViewById(R.id.iv_bell_new);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_customer_reviews));
        activity = CustomerReviewDetailActivity.this;
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) checkNotivalue(notistatus);

        /// REGISTER DATA GET
        dbHelper = DBHelper.getInstance(this);
        // The registration record must be loaded before initBindViews, because the request URL
        // reads user type, token, id and language from registerBean.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        initBindViews();

        /// RED NOTI BELL CLICK
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                m.putExtra("from", "profile");
                // Returns result code 2 with "from" set to "profile" to the activity that started
                // this one, then closes this screen.
                setResult(2, m);
                finish();
            }
        });

        /// NOTI SIMPLE BELL CLICK
        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                m.putExtra("from", "profile");
                setResult(2, m);
                finish();
            }
        });

        /// NOTI COUNT CLICK
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to whatever listener the plain bell holds at click time.
                btnnotification.performClick();
            }
        });

        /// NOTI RL BELL CLICK
        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
    }

    /// NOTIFICATION COUNT CHECK
    private void checkNotivalue(String notistatus) {
        // "0" shows the counter layout, filled by AppConstants.setNotificationCounter, and hides
        // both bell images; any other value shows only the plain bell.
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
        tvcomment = (TextView) findViewById(R.id.tv_comment);
        tvrating = (TextView) findViewById(R.id.tv_rating);
        rvcomments = (RecyclerView) findViewById(R.id.rv_comments);

        // Reviews are requested only when the user is authorised and a network is available;
        // otherwise the list stays unbound and the count fields keep their layout text.
        if (MyriamApplication.isautorized(activity)) {
            if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                callForGetCustomerReviews(start);
            }
        }

        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
    }

    //// CALL FOR GET CUSTOMER REVIEW
    private void callForGetCustomerReviews(int start) {
        // The query carries the stored user fields and the paging window; for example, start=20
        // with limit=10 asks for the third page.
        String url = "https://member.salonbooking.example/API/getCustomerreview?user_type=" + registerBean.user_type +
                "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + start + "&limit=" + limit;
        // Asterisks replace the token only in the logged copy of the URL; the request itself uses
        // the full URL.
        AppConstants.printLog(TAG, "GET CUSTOMER REVIEWS LIST URL ==>"
                + url.replace("&token=" + registerBean.token, "&token=***"));
        // The answer comes back through onSuccess or onFail on this activity, which is passed here
        // as the listener.
        new GetRequestParsing().callApi(activity, url, "", this);

    }

    /// BIND RECYCLERVIEW
    private void bindRecyclerview(List<CommentsDataModel> commentslisst) {
        // Called with the first page; the list passed in becomes the adapter's own list, which
        // margeList later extends in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvcomments.setLayoutManager(layoutManager);
        rvcomments.setItemAnimator(new DefaultItemAnimator());
        rvcomments.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        CommentsRecyclerViewAdapter adapter = new CommentsRecyclerViewAdapter(commentslisst, getApplicationContext());
        rvcomments.setAdapter(adapter);


        /// SCROLL LISTENER
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Set before the request; margeList clears it once the new page has been handed to
                // the adapter.
                scrollListener.loading = true;
                // The offset is the page number times ten, so current_page 2 gives start=20,
                // matching ten reviews per request.
                int offset = current_page * 10;
                callForGetCustomerReviews(offset);
            }
        };

        // Adds the scroll listener to RecyclerView
        scrollListener.current_page = 0;
        rvcomments.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other view routed here falls through the switch.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //// RECYCLERVIEW ADAPTER
    public class CommentsRecyclerViewAdapter extends RecyclerView.Adapter<CommentsRecyclerViewAdapter.ViewHolder> {

        private List<CommentsDataModel> commentlist;
        private Context context;
        private int lastSelectedPosition = -1;
        /**
         * Adapter position of the single expanded row, or -1 when every row is collapsed.
         */
        private int mExpandedPosition = -1;

        public CommentsRecyclerViewAdapter(List<CommentsDataModel> commentlist, Context context) {
            this.commentlist = commentlist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_hd_comments, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentsRecyclerViewAdapter.ViewHolder holder, final int position) {
            temp_rlrate = holder.rlrate;
            temp_ivdown = holder.ivdown;
            final CommentsDataModel commentsDataModel = commentlist.get(position);
            holder.tvname.setText(commentsDataModel.fname + " " + commentsDataModel.lname);
            holder.tvcomment.setText(commentsDataModel.comment);
            // Each rate string must parse as a float; a non-numeric value throws
            // NumberFormatException while the row is bound.
            holder.rbp.setRating(Float.parseFloat(commentsDataModel.rbp));
            holder.rba.setRating(Float.parseFloat(commentsDataModel.rba));
            holder.rbs.setRating(Float.parseFloat(commentsDataModel.rbs));
            holder.rbpp.setRating(Float.parseFloat(commentsDataModel.rbprice));
            // Converts the server's "yyyy-MM-dd hh:mm:ss" timestamp into the day, the full month
            // name and the year for display.
            String formation_date = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss", "dd MMMM,yyyy", commentsDataModel.date);
            AppConstants.printLog(TAG, "===formatted date===" + formation_date);
            holder.tvdate.setText(formation_date);


            // Picasso is started only for a non-empty picture URL; the default user picture is
            // shown while loading and after a failed load.
            if (!commentsDataModel.image.isEmpty()) {
                Picasso.get()
                        .load(commentsDataModel.image)
                        .error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civprofile);
            }

            // Expansion is decided on every bind from mExpandedPosition, not from the recycled
            // views; the arrow is set to 180 degrees when open and 0 when closed, with zero
            // duration so it snaps into place.
            final boolean isExpanded = position == mExpandedPosition;
            if (isExpanded) {
                holder.rlrate.setVisibility(View.VISIBLE);
                holder.ivdown.animate()
                        .setDuration(0L)
                        .rotation(180.0f)
                        .start();
            } else {
                holder.rlrate.setVisibility(View.GONE);
                holder.ivdown.animate()
                        .setDuration(0L)
                        .rotation(0.0f)
                        .start();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder != null) {
                        holder.rlrate.setVisibility(View.GONE);
                        holder.ivdown.animate()
                                .setDuration(0L)
                                .rotation(180.0f)
                                .start();
                        // Rebinds the previously expanded row before mExpandedPosition changes, so
                        // that row is drawn collapsed on its next bind.
                        notifyItemChanged(mExpandedPosition);
                    }

                    // Toggles the row: clicking the open row sets -1 and closes it, and clicking
                    // another row makes it the only open one. For example, with row 3 open,
                    // clicking row 5 rebinds row 3 closed, sets mExpandedPosition to 5 and rebinds
                    // row 5 open.
                    mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });


            holder.ivdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow triggers the same toggle as a click on the row.
                    holder.itemView.performClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            // This is the same list that margeList appends to, so the count grows with each page.
            return commentlist.size();
        }

        /**
         * Caches the views of one item_row_hd_comments row; rlrate is the section shown or hidden
         * by expansion.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView civprofile;
            TextView tvname, tvdate, tvcomment;
            ImageView ivdown;
            RelativeLayout rlrate;
            RatingBar rbp, rba, rbs, rbpp;

            public ViewHolder(View view) {
                super(view);
                civprofile = (CircleImageView) view.findViewById(R.id.civ_profile);
                tvname = (TextView) view.findViewById(R.id.tvname);
                tvdate = (TextView) view.findViewById(R.id.tvdate);
                tvcomment = (TextView) view.findViewById(R.id.tvcomment);
                ivdown = (ImageView) view.findViewById(R.id.iv_down);
                rlrate = (RelativeLayout) view.findViewById(R.id.rl_rate);
                rbp = (RatingBar) view.findViewById(R.id.rb_punctuality);
                rba = (RatingBar) view.findViewById(R.id.rb_amability);
                rbs = (RatingBar) view.findViewById(R.id.rb_service);
                rbpp = (RatingBar) view.findViewById(R.id.rb_price);
            }
        }
    }

    /// PARSE DATA GET CUSTOMER REVIEW
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        // A null or empty object is treated as a failure, and the message that came with it is
        // toasted.
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("Reviews list Result-", jsonObject.toString() + "==");
            try {
                commentlist = new ArrayList<>();
                if (jsonObject.has("result")) {
                    JSONObject jresult = jsonObject.getJSONObject("result");

                    // total and average are read as strings and shown as they are, so an average
                    // of "4.5" is displayed as "4.5/5".
                    String total = jresult.getString("total");
                    String average = jresult.getString("average");
                    tvcomment.setText(total);
                    tvrating.setText(average + "/5");
                    // Without "reviews" the page is empty, but margeList still receives it; on the
                    // first response that binds an empty list.
                    if (jresult.has("reviews")) {
                        JSONArray areview = jresult.getJSONArray("reviews");
                        for (int i = 0; i < areview.length(); i++) {

                            CommentsDataModel commentdata = new CommentsDataModel();
                            JSONObject jdata = areview.getJSONObject(i);
                            // getString throws JSONException for any missing key; the catch below
                            // then drops the whole page, including reviews already parsed from it.
                            commentdata.userid = jdata.getString("userid");
                            commentdata.fname = jdata.getString("fname");
                            commentdata.lname = jdata.getString("lname");
                            commentdata.image = jdata.getString("profile_picture");
                            commentdata.date = jdata.getString("rated_date");
                            commentdata.comment = jdata.getString("review");
                            commentdata.rbp = jdata.getString("panctuality_rate");
                            commentdata.rba = jdata.getString("amability_rate");
                            commentdata.rbs = jdata.getString("service_rate");
                            commentdata.rbprice = jdata.getString("price_rate");

                            commentlist.add(commentdata);
                            AppConstants.printLog(TAG, "==REVIEW LIST===" + commentlist);
                        }
                    }
                }
                if (commentlist != null) {
                    margeList(commentlist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstants.printToast(activity, message);
        }
    }

    /**
     * Appends a parsed page to the existing adapter list and reports the inserted range. For
     * example, with 10 rows present and 10 new ones, it calls notifyItemRangeInserted(10, 10) for
     * positions 10 to 19. When there is no adapter yet, the page binds the RecyclerView instead.
     */
    private void margeList(List<CommentsDataModel> commentlist) {
        CommentsRecyclerViewAdapter customerPastAppoitmentAdapterHD = (CommentsRecyclerViewAdapter) rvcomments.getAdapter();
        if (customerPastAppoitmentAdapterHD != null) {
            int currentPosition = customerPastAppoitmentAdapterHD.commentlist.size();
            customerPastAppoitmentAdapterHD.commentlist.addAll(commentlist);
            customerPastAppoitmentAdapterHD.notifyItemRangeInserted(currentPosition, commentlist.size());
        } else {
            bindRecyclerview(commentlist);
        }
        // Clearing loading is posted to the RecyclerView's message queue, so it runs after this
        // call returns rather than in the middle of the update.
        rvcomments.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });

    }

    @Override
    public void onFail(String message, String tag) {
        // A failure shows zero reviews and a zero average before the message is toasted.
        tvcomment.setText("0");
        tvrating.setText("0/5");
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From Android O onward the three-argument overload is used, with the
        // RECEIVER_NOT_EXPORTED flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"));
        }
    }

    /// RECEIVE BROADCAST NOTI
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };
}
