/*
 * Shows the signed-in user's saved payment cards in a paged list, lets the user tick one and save
 * it as the selected card, and opens screens to add a card or view one card's details. Each resume
 * with network clears the shared card list and the adapter. It then runs a GET for the saved card
 * id, and that response triggers a GET for the first page of cards, while scrolling requests
 * further pages of ten. Parsed pages are appended to GlobalData.cardlist and to the adapter, and
 * scardid decides which row shows the tick. The save button posts the chosen id and, on success,
 * stores it under the "scardId" key and closes the screen.
 */
package com.lorlarel.activity.Customer.Profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySavedCards extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {
    public String TAG = "ActivitySavedCards";
    Activity activity;
    ConstraintLayout card_details;
    TextView tvaddmethod, tvtoolbartitle;
    RecyclerView rvcardlist;
    /**
     * Holds only the cards parsed from the latest list response, because it is cleared before each
     * parse. The adapter gets a copy, so rows appended to the adapter never change this list.
     */
    List<CommonListBean> cardlist = new ArrayList<>();
    Button btnsave;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * start is compared with 0 before each list request to decide whether cardlist is cleared. end
     * is the page size used for the first request after the saved id arrives.
     */
    int start = 0;
    int end = 10;
    /**
     * selectedid and selectedcardtoken come from the row whose tick was last shown, and scardid is
     * the card the server or storage reports as saved. cardname and firstFour are scratch values
     * written while rows are bound.
     */
    String selectedid, scardid, selectedcardtoken, cdef,cardnumber,cardname,firstFour;
    public static int loadMore;
    public CustomDialogClass mProgressDialog;
    private Dialog progress_spinner;
    ImageView btnback;
    Toolbar toolbar;
    /**
     * Remembers the tick image shown most recently, so a click on another row can hide it. It is
     * shared by all rows rather than kept per holder.
     */
    ImageView Temp_ivright = null;
    private EndlessRecyclerOnScrollListener scrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_saved_cards);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_wallet));
        activity = this;
        dbHelper = DBHelper.getInstance(activity);
        // The database stays open only long enough to read the register data, which supplies user
        // type, user id, token and language for every request below.
        dbHelper.opendb();
        // get register data
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // One spinner is built here and reused by showProgressDialog and dismissProgressDialog for
        // every list request.
        progress_spinner = Apphelper.LoadingSpinner(activity);

        findViews();
    }


    private void findViews() {
        card_details = findViewById(R.id.card_details);
        tvaddmethod = findViewById(R.id.tv_add_payment_method);
        rvcardlist = findViewById(R.id.rv_card_list);
        btnsave = findViewById(R.id.ok_btn);

        // A card id stored under "scardId" by an earlier save is loaded first, so rows can be
        // ticked before the saved-card GET returns.
        if (MyriamApplication.getInstance().getAPValueByKey("scardId") != null) {
            scardid = MyriamApplication.getInstance().getAPValueByKey("scardId");
            AppConstants.printLog(TAG, "== card id===" + scardid);
        }

        // The back button gets a listener only when isautorized reports true for this activity.
        if(MyriamApplication.isautorized(activity)) {
            btnback.setOnClickListener(this);
        }
        tvaddmethod.setOnClickListener(this);
        btnsave.setOnClickListener(this);
    }


    /**
     * Starts a GET for one page of cards, with offset and limit passed straight into the start and
     * limit query parameters. The empty tag routes the response to the non-"getcard" branch of
     * onSuccess, which dismisses the spinner shown here, as does onFail.
     */
    private void callCardListApi(int offset, int limit) {
        showProgressDialog();
        if (start == 0) {
            cardlist.clear();
        }
        String url = "https://member.salonapp.example/API/getcard?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&start=" + offset + "&limit=" + limit;
        // The token is masked only in the logged URL, and the request itself still carries it.
        AppConstants.printLog(TAG, "GET CARD LIST URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        new GetRequestParsing().callApi(activity, url, "", this);
    }

    /**
     * Installs a fresh adapter over the given list and attaches a scroll listener that asks for
     * more pages. murgeList calls it only when no adapter is attached, which onResume ensures by
     * removing the adapter before each reload.
     */
    private void bindRecyclerview(List<CommonListBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvcardlist.setLayoutManager(layoutManager);
        CardListeRecyclerViewAdapter mAdapter = new CardListeRecyclerViewAdapter(list, ActivitySavedCards.this);
        rvcardlist.setAdapter(mAdapter);
        rvcardlist.setNestedScrollingEnabled(false);
        mAdapter.notifyDataSetChanged();

        // Turns a page number into an offset of page times ten, so page 2 requests
        // start=20&limit=10. loading is raised before the request and lowered again in murgeList
        // or on a failed parse.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                scrollListener.loading = true;
                callCardListApi(page * 10, 10);
            }
        };
        // Page counting restarts at 0 for each new adapter.
        scrollListener.current_page = 0;
        rvcardlist.addOnScrollListener(scrollListener);
    }

    /**
     * Appends a parsed page to the shared GlobalData.cardlist and to the adapter. When an adapter
     * exists, only the new range is announced: 10 rows shown plus 10 parsed gives
     * notifyItemRangeInserted(10, 10). Without an adapter, a new one is bound on a copy of the
     * page.
     */
    private void murgeList(List<CommonListBean> cardlist) {
        if (GlobalData.cardlist != null)
            GlobalData.cardlist.addAll(cardlist);
        else
            GlobalData.cardlist = new ArrayList<>(cardlist);
        CardListeRecyclerViewAdapter adapter = (CardListeRecyclerViewAdapter) rvcardlist.getAdapter();
        if (adapter != null) {
            int listSize = adapter.cardslist.size();
            adapter.cardslist.addAll(cardlist);
            adapter.notifyItemRangeInserted(listSize, cardlist.size());
        } else {
            bindRecyclerview(new ArrayList<>(cardlist));
        }
        // loading is lowered in a runnable posted to the list, so it runs after the current insert
        // has been handled rather than inside it.
        rvcardlist.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.tv_add_payment_method:
                // cdef is "true" only when the latest parsed page held no cards. It goes to the
                // add-card screen together with the caller name, and that screen is started with
                // request code 9.
                if (cardlist.size() > 0) {
                    cdef = "false";
                } else {
                    cdef = "true";
                }
                Intent intent = new Intent(getApplicationContext(), ActivityAddCardDetail.class);
                intent.putExtra("activity", "ActivitySavedCards");
                intent.putExtra("cdef", cdef);
                startActivityForResult(intent, 9);
                break;

            case R.id.ok_btn:
                // Saving needs both a ticked row and a network connection, so with no selection
                // the button does nothing.
                if (selectedid != null && AppConstants.isNetworkAvailable(activity)) {
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForSaveCardId(selectedid);
                    }
                }
                break;

            case R.id.card_details:
                Intent intent_ = new Intent(ActivitySavedCards.this, ActivitySavedCardsDetails.class);
                startActivity(intent_);
                break;
        }
    }

    /**
     * Posts the chosen card id with the user's credentials under tag "save". Success arrives in
     * the JSONObject-first onSuccess and failure in onFail with that tag. The params map is copied
     * before the token is masked, so the logged copy cannot alter what was sent.
     */
    private void callForSaveCardId(String cardid) {
        String url = "https://member.salonapp.example/API/saveusercard";
        AppConstants.printLog(TAG, "SAVE CARD ID URL ==>" + url);
        PostRequestParsing postRequestParsing = new PostRequestParsing();

        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("cardid", cardid);
        params.put("language", registerBean.language);
        postRequestParsing.call(activity, url, "save", params, this);
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.put("token", "***");
        AppConstants.printLog(TAG, "save card id param  : " + loggedParams);
    }

    @Override
    public void onSuccess(String tag, JSONObject result, String message) {
        // The "getcard" tag marks the saved-card response, and any other tag here carries a page
        // of the card list.
        if (tag.equalsIgnoreCase("getcard")) {

            if (result != null && result.length() > 0) {
                Log.e(" card details Result-", result.toString() + "==");
                try {
                    if (result.has("result")) {
                        // The server's saved card id replaces any value loaded from storage, then
                        // the first page is requested and the id is persisted. If "result" is
                        // absent, or "cardid" cannot be read, no page is requested from this
                        // branch.
                        scardid = result.getJSONObject("result").getString("cardid");
                        callCardListApi(0, end);
                        MyriamApplication.getInstance().setAPValueByKey("scardId", scardid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                dismissProgressDialog();
                Log.e(" card list Result-", result.toString() + "==");
                try {
                    if (result.has("result")) {
                        // Each page replaces cardlist before parsing, while the accumulated rows
                        // live in the adapter and in GlobalData.cardlist.
                        cardlist.clear();
                        JSONArray servicesarray = result.getJSONArray("result");

                        for (int i = 0; i < servicesarray.length(); i++) {
                            CommonListBean bean = new CommonListBean();
                            JSONObject jsonobject = servicesarray.getJSONObject(i);
                            // Each entry must carry cardid, cardno and card_token. A missing key
                            // throws JSONException, which drops the whole page and lowers the
                            // loading flag.
                            bean.id = jsonobject.getString("cardid");
                            bean.name = jsonobject.getString("cardno");
                            bean.cardtoken = jsonobject.getString("card_token");
                            cardlist.add(bean);
                            AppConstants.printLog(TAG, "==CARD LIST===" + cardlist);
                        }
                        murgeList(cardlist);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (scrollListener != null) {
                        scrollListener.loading = false;
                    }
                }
            } else {
                dismissProgressDialog();
                // The message is toasted only while no adapter exists, so an empty or failed first
                // load is reported while a later page stays silent.
                if (rvcardlist.getAdapter() == null)
                    AppConstants.printToast(activity, message);
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        }

    }


    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        // Reached after the save POST succeeds. The ticked id becomes the stored "scardId", so the
        // next visit starts with it ticked, and then the screen closes.
        AppConstants.printToast(activity, message);
        MyriamApplication.getInstance().setAPValueByKey("scardId", selectedid);
        onBackPressed();
        this.finish();
    }

    @Override
    public void onFail(String message, String tag) {
        // A failed save only shows the message. List failures also dismiss the spinner, and they
        // show the message only while no rows are on screen.
        if (tag.equalsIgnoreCase("save")) {
            AppConstants.printToast(activity, message);
        } else {
            dismissProgressDialog();
            if (rvcardlist.getAdapter() == null)
                AppConstants.printToast(activity, message);
        }
        // When the saved-card lookup fails, the first page is still requested and the save button
        // is hidden.
        if (tag.equalsIgnoreCase("getcard")) {
            callCardListApi(0, end);
            checkFlag(false);
        }
    }

    /**
     * Shows the save button for true and removes it from the layout for false.
     */
    private void checkFlag(boolean flag) {
        if (flag) {
            btnsave.setVisibility(View.VISIBLE);
        } else {
            btnsave.setVisibility(View.GONE);
        }
    }


    /**
     * Adapter over its own copy of the cards. Its click handlers write the activity's selection
     * fields directly.
     */
    public class CardListeRecyclerViewAdapter extends RecyclerView.Adapter<CardListeRecyclerViewAdapter.ViewHolder> {
        private List<CommonListBean> cardslist;
        private int lastSelectedPosition = -1;
        private Context context;

        public CardListeRecyclerViewAdapter(List<CommonListBean> cardslist, Context context) {
            this.cardslist = cardslist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final CommonListBean list_item = cardslist.get(position);

            // equalsIgnoreCase is false for a null scardid, so no row is ticked until a saved id
            // is known. A ticked row's image becomes Temp_ivright.
            if (cardslist.get(position).id.equalsIgnoreCase(scardid)) {
                holder.ivtrue.setVisibility(View.VISIBLE);
                Temp_ivright = holder.ivtrue;
            } else {
                holder.ivtrue.setVisibility(View.GONE);
            }

           try {
               // The stored number is decrypted after spaces are mapped back to '+'. The first
               // brand check runs on the full decrypted value and sets the icon and cardname.
               String cardvalid=AESEncyption.decrypt(list_item.name.replace(" ", "+"));
               isCardValid(cardvalid, holder);
           }
           catch (Exception e){
               e.printStackTrace();
           }


            try {
                String cardvalid=AESEncyption.decrypt(list_item.name.replace(" ", "+"));
                AppConstants.printLog("=========cardno=====", ""+list_item.name);

               // Values of up to four characters show one bullet per character. Longer values show
               // four bullets and the last four, so "1234567812345678" becomes "••••5678".
               if (cardvalid.length() <= 4){
                   if(cardvalid.length()==1){
                       firstFour=cardvalid.substring(0,1);
                       holder.tvcardno.setText("\u2022");
                   }
                   else if(cardvalid.length()==2){
                       firstFour=firstFour+cardvalid.substring(1,2);
                       holder.tvcardno.setText("\u2022\u2022");
                   }
                   else if(cardvalid.length()==3){
                       firstFour=firstFour+cardvalid.substring(2,3);
                       holder.tvcardno.setText("\u2022\u2022\u2022");
                   }
                   else if(cardvalid.length()==4){
                       firstFour=firstFour+cardvalid.substring(3,4);
                       holder.tvcardno.setText("\u2022\u2022\u2022\u2022");
                   }

               } else {
                   String lastFour=cardvalid.substring(cardvalid.length() - 4);
                   // cardnumber keeps everything after the fourth character with spaces removed.
                   // It is joined to firstFour and checked again, and the returned brand code is
                   // only logged.
                   cardnumber=cardvalid.substring(4);
                   cardnumber=cardnumber.replace(" ", "");
                   holder.tvcardno.setText("\u2022\u2022\u2022\u2022"+lastFour);
                   Log.e("test098","       "+isCardValid(firstFour+cardnumber, holder));
               }
            }
           catch (Exception e) {
               System.out.println("=========cardno=====" +e.getLocalizedMessage());
               e.printStackTrace();
           }
            // cardname holds whatever the latest isCardValid call set, so it is copied into this
            // holder now and the detail screen receives the brand of this row.
            holder.boundCardname = cardname;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick held in Temp_ivright is hidden before this row's tick is toggled.
                    // When this row's tick ends up visible, its id and token become the selection.
                    lastSelectedPosition = position;

                    if (Temp_ivright == null) {
                        Temp_ivright = holder.ivtrue;
                    } else {
                        if (Temp_ivright.getVisibility() != View.GONE)
                            Temp_ivright.setVisibility(View.GONE);
                    }

                    if (holder.ivtrue.getVisibility() == View.VISIBLE) {
                        holder.ivtrue.setVisibility(View.GONE);
                    } else {
                        holder.ivtrue.setVisibility(View.VISIBLE);
                        Temp_ivright = holder.ivtrue;

                        selectedid = cardslist.get(position).id;
                        selectedcardtoken = cardslist.get(position).cardtoken;
                        AppConstants.printLog(TAG, "===selected card id=========" + selectedid + "===selected token=========" + selectedcardtoken);
                    }
                    // The save button appears once any card has been selected. It stays until
                    // onResume or a failed lookup hides it again.
                    if (selectedid != null) {
                        checkFlag(true);
                    }
                }
            });
        }

        // Sets the brand icon and name for the card number; returns a brand code, 13 if nothing matches
        public int isCardValid(String cardnumber, ViewHolder holder) {
            // Patterns are tried top to bottom, the first match wins, and each one needs the whole
            // string to be digits. "5105…" matches the second pattern and gives 2, "6011…" gives
            // 3, and "5018…" misses the second pattern and reaches 7.
            int type=13;
            if (Pattern.compile("^4\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                Log.e("test", "====match!!!!");
                holder.ivcard.setImageResource(R.drawable.visa);
                cardname="Visa";
                type=1;

            } else if (Pattern.compile("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.mastercard);
                cardname="Mastercard";
                type=2;

            } else if (Pattern.compile("^(6011|65|64[4-9])\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.discover);
                cardname="Discover";
                type=3;

            } else if (Pattern.compile("^3[47]\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.amex);
                cardname="Amex";
                type=4;

            } else if (Pattern.compile("^(36|38|30[0-5])\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.dc);
                cardname="Dc";
                type=5;

            } else if (Pattern.compile("^35\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.jcb);
                cardname="JCB";
                type=6;

            } else if (Pattern.compile("^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.maestro);
                cardname="Maestro";
                type=7;

            } else if (Pattern.compile("^62\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.unionpay);
                cardname="UnionPay";
                type=8;

            } else if (Pattern.compile("^637(095|568|599|609|612)\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.hiper);
                cardname="Hiper";
                type=9;

            } else if (Pattern.compile("^606282\\d*", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.hipercard);
                cardname="Hiper Card";
                type=10;

            } else if (Pattern.compile("\\d+", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.unknown);
                cardname="Unknown";
                type=11;

            } else if (Pattern.compile("^$", Pattern.CASE_INSENSITIVE).matcher(cardnumber).matches()) {
                holder.ivcard.setImageResource(R.drawable.emptycard);
                cardname="Empty Card";
                type=12;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return cardslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvcardno;
            ImageView ivcard, ivtrue, ivrightarw;
            String boundCardname;

            public ViewHolder(View itemView) {
                super(itemView);
                tvcardno = itemView.findViewById(R.id.tv_card_no);
                ivcard = itemView.findViewById(R.id.iv_card);
                ivtrue = itemView.findViewById(R.id.iv_true);
                ivrightarw = itemView.findViewById(R.id.edit_icon3);
                // Reads the row position at click time with getAdapterPosition and opens the
                // detail screen. It passes that row's id and token plus the brand name captured
                // when the row was bound.
                ivrightarw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("======cardid=========" + cardslist.get(getAdapterPosition()).id);
                        Intent detail_intent = new Intent(ActivitySavedCards.this, ActivitySavedCardsDetails.class);
                        detail_intent.putExtra("cardid", cardslist.get(getAdapterPosition()).id);
                        detail_intent.putExtra("cardname",boundCardname);
                        detail_intent.putExtra("cardtoken", cardslist.get(getAdapterPosition()).cardtoken);
                        startActivity(detail_intent);
                    }
                });
            }
        }
    }

    /**
     * Any exception from showing the spinner is logged and ignored, so the list request still goes
     * out.
     */
    private void showProgressDialog() {
        try {
            progress_spinner.show();
        } catch (Exception e) {
            Log.d(TAG, "showProgressDialog: ");
        }
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With network, each resume rebuilds the list from scratch. The shared list is dropped and
        // the adapter removed so murgeList binds a fresh one, the save button is hidden until a
        // new tick, and the saved id is fetched first. Without network the previous list stays.
        if (AppConstants.isNetworkAvailable(activity)) {
            GlobalData.cardlist = null;
            rvcardlist.setAdapter(null);
            checkFlag(false);
            callForGetCardDetail();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Requests the saved card id under tag "getcard", and the handler for that response then
     * requests the first page.
     */
    private void callForGetCardDetail() {
        String url = "https://member.salonapp.example/API/getsavecard?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET SAVED CARD DETAILS URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        new GetRequestParsing().callApi(activity, url, "getcard", this);
    }


}
