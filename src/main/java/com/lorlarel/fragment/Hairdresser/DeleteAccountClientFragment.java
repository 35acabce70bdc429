/*
 * Shows the account-deletion screen. The user must tick the terms checkbox before going on to the
 * confirmation activity. Each time the fragment resumes, it requests the user's future
 * appointments with the stored registration data and shows a loading spinner while the request
 * runs. If the response holds a non-empty result array, a dialog that cannot be cancelled makes
 * the user either open the agenda or leave the screen. The network helper reports back through
 * onSuccess or onFail on this fragment, and the "future" tag links the reply to this request.
 */
package com.lorlarel.fragment.Hairdresser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ConfirmDeleteAccoutActivity;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountClientFragment extends Fragment implements View.OnClickListener, GetParseControllerListener {

    public static final String TAG = "DeleteAccountClientFragment";
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnnotificationred,bellnew;
    TextView tvtoolbartitle;
    RelativeLayout rlnoti;
    TextView tvnoticount;
    DBHelper dbHelper;
    RegisterBean registerBean;
    CheckBox checkbox;
    CustomButton btnSave;
    LinearLayout ll_terms;
    CustomTextView cancelTxt;
    /**
     * Created once in onViewCreated and shared by the show and dismiss helpers.
     */
    private Dialog progress_spinner;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_delete_account_hairdresser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner and registerBean must exist before onResume uses them; onResume always runs
        // after onViewCreated.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        dbHelper = DBHelper.getInstance(getActivity());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew=toolbar.findViewById(R.id.iv_bell_new);
        ll_terms = view.findViewById(R.id.ll_terms);
        checkbox = view.findViewById(R.id.checkbox);
        btnSave = view.findViewById(R.id.btn_save);
        cancelTxt = view.findViewById(R.id.txt_cancel);


        tvtoolbartitle.setText(getResources().getString(R.string.account_delete));
        // Only the plain bell is hidden; the other toolbar icons keep their layout visibility.
        btnnotification.setVisibility(View.GONE);
        ll_terms.setOnClickListener(this);
        btnback.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the agenda or the confirmation activity,
        // so the appointment check and its dialog can come back each time.
        callForGetAppointmentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_terms:
                String url = "https://www.salon-app.example/cgu/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.txt_cancel:
                getActivity().onBackPressed();
                break;
            case R.id.btn_save:
                // Deletion goes ahead only when the checkbox is ticked; otherwise a toast shows
                // the checkbox message and nothing else happens.
                if(checkbox.isChecked()) {
                    Intent intent = new Intent(getActivity(), ConfirmDeleteAccoutActivity.class);
                    startActivity(intent);
                }else{
                    AppConstants.printToast(getActivity(),getActivity().getResources().getString(R.string.checkbox_message));
                }
                break;
            default:
                break;
        }

    }
    private void callForGetAppointmentList() {
        showProgressDialog();
        // The registration fields go straight into the query string.
        String urlkey = registerBean.user_type;
        String languagekey =  registerBean.language;
        String tokenkey = registerBean.token;
        String userIdkey = registerBean.user_id;

        // Asks for the first ten future appointments (start=0, limit=10); one result is already
        // enough to show the dialog.
        String url = "https://member.salon-app.example/API/appointmentlist?" + "user_type=" + urlkey + "&token=" + tokenkey + "&userid=" + userIdkey + "&language=" + languagekey + "&list_type=future&" + "start=0&limit=10";
        // the session token is masked in the log output
        AppConstants.printLog(TAG, "GET FUTURE APPOINMENT LIST URL ==>" + url.replace("&token=" + tokenkey, "&token=***"));
        // The "future" tag passed here is the tag onSuccess checks.
        new GetRequestParsing().callApi(getActivity(), url, "future", DeleteAccountClientFragment.this);
    }
    private void showProgressDialog() {
        progress_spinner.show();

    }

    private void dismissProgressDialog() {
        // Skips dismissing when the activity is gone or finishing, because the reply can arrive
        // after the user has left.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progress_spinner.dismiss();
        }
    }
    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        // Replies with any other tag are ignored and leave the spinner showing.
        if (tag.equalsIgnoreCase("future")) {
            dismissProgressDialog();
            if (response != null && response.length() > 0) {
                Log.e("checkList-", response.toString() + "==");

                JSONObject checkJson = response;
                if (checkJson.has("result")) {
                    try {
                        // getJSONArray throws if "result" is not an array. The catch then logs it,
                        // and no dialog appears because the spinner is already dismissed.
                        JSONArray jsonArray2 = checkJson.getJSONArray("result");
                        if (jsonArray2.length() > 0) {
                            // For example, a result holding two appointments opens the dialog,
                            // while an empty array shows nothing and leaves the delete flow open.
                            showDialog();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Every failure is handled the same way: the spinner closes and no dialog is shown.
        Log.e("checkList-", "No Appointments");
        dismissProgressDialog();
    }
    private void showDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custome_alert_dialog, null);

            builder.setView(dialogView);
            AlertDialog ad = builder.create();
            CustomTextView btn_check = dialogView.findViewById(R.id.btn_check);
            CustomTextView btn_close = dialogView.findViewById(R.id.btn_close);
            btn_check.setOnClickListener(view -> {
                ad.dismiss();
                FragmentTransaction ffragmentTransactions = getFragmentManager().beginTransaction();
                // Adding the agenda to the back stack lets back return here, and the resume that
                // follows re-runs the appointment check.
                ffragmentTransactions.replace(R.id.fl_main, new CustomerAgendaFragment(), "CustomerAgendaFragment");
                ffragmentTransactions.addToBackStack("CustomerAgendaFragment");
                ffragmentTransactions.commit();
            });
            btn_close.setOnClickListener(view -> {
                ad.dismiss();
                getActivity().onBackPressed();
            });

            // With cancel turned off, back and outside touches cannot close the dialog, so one of
            // its two buttons must be used.
            ad.setCancelable(false);
            ad.show();
    }
}
