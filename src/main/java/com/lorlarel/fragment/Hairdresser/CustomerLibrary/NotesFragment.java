/*
 * Lets the signed-in user view and save a note about the customer whose id is held in GlobalData.
 * onViewCreated reads the user's credentials from the local database, prefills the note from
 * GlobalData and shows the save button only while the text box is non-empty. Tapping save posts
 * the trimmed note with the credentials through PostRequestParsing, which reports back through
 * onSuccess or onFail. On success, the shared note is updated, so the next visit to this screen
 * starts from the saved text.
 */
package com.lorlarel.fragment.Hairdresser.CustomerLibrary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesFragment extends Fragment  implements ParseControllerListener {

    public static final String TAG = "NotesFragment";

    EditText etnote;
    Button btnsave;
    DBHelper dbHelper;
    /**
     * Credentials read once in onViewCreated; callForAddNote takes the user type, id, token and
     * language from this bean.
     */
    RegisterBean registerBean;
    String note,customer_id;

    public NotesFragment() {
        // Required empty public constructor
    }

    public static NotesFragment newInstance() {
        NotesFragment fragment = new NotesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       return inflater.inflate(R.layout.fragment_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etnote = view.findViewById(R.id.et_remark);
        btnsave = view.findViewById(R.id.btn_save);

        // The database is opened only for this read and closed right after, so the bean must carry
        // everything needed later.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);
        dbHelper.closedb();

        // If no customer id is stored, customer_id stays null.
        if(GlobalData.customer_id !=null)
            customer_id = GlobalData.customer_id;

        // Prefilling happens before the TextWatcher is attached, so loading a saved note does not
        // show the save button; only a later edit does.
        if(GlobalData.customer_note!=null)
        {
            note = GlobalData.customer_note;
            etnote.setText(note);
        }

        etnote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button visibility follows the raw length, so whitespace-only text shows the
                // button and the click handler then rejects it.
                if (s.length() != 0) {
                    btnsave.setVisibility(View.VISIBLE);
                } else
                {
                    btnsave.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text decides validity, so a blank or whitespace-only note only
                // raises the "add note" toast.
                if (etnote.getText().toString().trim().isEmpty() || etnote.getText().toString().trim().length() == 0) {
                    AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_add_note));
                } else {
                    // Without a network connection, the tap does nothing further and no message is
                    // shown here.
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        callForAddNote();
                    }
                }
            }
        });

    }

    private void callForAddNote() {
        String add_note = "https://member.salon-app.example/API/addnote";
        AppConstants.printLog(TAG, "ADD_NOTE_ABOUT_CUSTOMER URL ==>" + add_note);
        // The network is checked again because this method sends the request itself.
        if (AppConstants.isNetworkAvailable(getContext())) {
            PostRequestParsing parseRequest = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();
            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("token", registerBean.token);
            params.put("note", etnote.getText().toString().trim());
            params.put("customer_id", customer_id);
            params.put("language",registerBean.language);
            // "cancel" is passed as the request tag; neither callback below reads the tag value.
            parseRequest.call(getActivity(), add_note, "cancel", params, this);
            // The session token is masked before the parameters are logged
            Map<String, String> logParams = new HashMap<>(params);
            logParams.put("token", "***");
            AppConstants.printLog(TAG, "Add note param  : " + logParams);
        }
    }


    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        AppConstants.printToast(getActivity(),message);
        // Stores the current text, untrimmed, as the shared note so the screen prefills it next
        // time, and hides the button until the next edit.
        GlobalData.customer_note=etnote.getText().toString();
        btnsave.setVisibility(View.GONE);
    }

    @Override
    public void onFail(String message, String tag) {
        // On failure the message is shown, while the text and the visible save button stay as they
        // were so the user can retry.
        AppConstants.printToast(getActivity(), message);
    }
}
