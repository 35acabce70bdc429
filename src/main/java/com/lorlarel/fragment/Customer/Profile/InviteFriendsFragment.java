/*
 * Shows the user's invitation promo code and lets them share it through the system share sheet.
 * The toolbar leads back to the profile screen or on to notifications. The code comes from the
 * fragment arguments under "code". The user's email comes from a single database read in
 * onViewCreated. The bell icons start from a stored "noti_status" value and switch to the unread
 * form whenever a matching non-exported broadcast arrives while the fragment is resumed. All
 * clickable views end in the one onClick switch, either directly or by forwarding a click to the
 * plain bell.
 */
package com.lorlarel.fragment.Customer.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.utils.DBHelper;

public class InviteFriendsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "InviteFriendsFragment";
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnnotificationred,bellnew;
    TextView tvtoolbartitle, tvcode;
    RelativeLayout rlnoti;
    TextView tvnoticount;
    Button btnsendcode;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Stays null when the "code" argument is missing or empty; setText(null) then shows an empty
     * code.
     */
    String code;
    private String notistatus;



    public InviteFriendsFragment() {
        // Required empty public constructor
    }

    public static InviteFriendsFragment newInstance() {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_invite_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        bellnew=toolbar.findViewById(R.id.iv_bell_new);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_friend_invitation));

        // A null value means no status was stored, so the bells keep their layout visibility.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        // The record is kept in a field because the share action later reads its email.
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        tvcode = view.findViewById(R.id.tv_code);
        btnsendcode = view.findViewById(R.id.btn_send_code);

        // Precondition: the fragment must have an arguments Bundle, which newInstance does not
        // set, so the caller has to attach one.
        if (getArguments().getString("code") != null && !getArguments().getString("code").isEmpty()){
            code = getArguments().getString("code");
        }

        AppConstants.printLog(TAG, "=== code====" + code);
        tvcode.setText(code);

        // The back button gets its listener only when isautorized returns true; otherwise tapping
        // it does nothing here.
        if (MyriamApplication.isautorized(getContext())){
            btnback.setOnClickListener(this);
        }

        btnnotification.setOnClickListener(this);
        btnnotificationred.setOnClickListener(this);
        btnsendcode.setOnClickListener(this);

        // performClick runs the plain bell's listener even while that view is GONE, which is its
        // state after checkNotivalue("0"), so the counter still opens notifications.
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:

                // popBackStack(null, 0) queues removal of the top back-stack entry before the
                // commit is queued, so the pop runs first and the fresh profile fragment, tagged
                // with its class name, then replaces the content.
                FragmentManager fm = getFragmentManager();
                fm.findFragmentByTag("CustomerProfileFragment");
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fl_main, CustomerProfileFragment.newInstance(), CustomerProfileFragment.newInstance().getClass().getName());
                fm.popBackStack(null, 0);
                fragmentTransaction.commit();

                break;

            case R.id.btn_notification:
                FragmentTransaction ffragmentTransactions = getFragmentManager().beginTransaction();
                ffragmentTransactions.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                // Naming the entry after this fragment makes back from notifications return to
                // this screen.
                ffragmentTransactions.addToBackStack("InviteFriendsFragment");
                ffragmentTransactions.commit();
                break;

            // The red bell opens the same notification screen as the plain one.
            case R.id.btn_notification_red:
                FragmentTransaction fffragmentTransactions = getFragmentManager().beginTransaction();
                fffragmentTransactions.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                fffragmentTransactions.addToBackStack("InviteFriendsFragment");
                fffragmentTransactions.commit();
                break;

            case R.id.btn_send_code:

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The body is the invite text, a blank line, the download link, the second invite
                // text, and then the promo label followed by "= " and the code, for example "=
                // ABC123". If code is null, Java string joining writes "null" there.
                String shareBody = getResources().getString(R.string.txt_invite_friend_text)
                        +"\n" + " \n " +" http://onelink.to/ejts8n"+"\"\n" + " \n " +" "+getResources().getString(R.string.txt_invite_friend_text1) + " \n" + getResources().getString(R.string.txt_promo_code)+"= "+ code;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  getResources().getString(R.string.txt_cnb_invitation));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // registerBean was loaded in onViewCreated, which always runs before any click can
                // arrive.
                sharingIntent.putExtra(Intent.EXTRA_EMAIL,registerBean.email);
                startActivity(Intent.createChooser(sharingIntent,  getResources().getString(R.string.txt_share_invite_title)));
                break;
            default:
                break;
        }

    }

    /**
     * A status of "0" (compared ignoring case) means unread: it shows the counter group with its
     * count and hides both bells. Any other value shows only the plain bell. The red bell is
     * hidden in both branches.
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

    /**
     * Ignores the intent's contents and treats every matching broadcast as a new unread
     * notification.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registers only on API 26+ and as not exported, so only broadcasts from inside the app
        // reach it. onPause repeats the same version check, so unregistering happens only when
        // registering did.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }
}
