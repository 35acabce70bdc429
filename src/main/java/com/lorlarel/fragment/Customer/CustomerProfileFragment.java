/*
 * Shows the customer's profile screen: a header with name, e-mail and picture, and a menu of rows
 * that open the profile's sub-screens. onViewCreated first fills the header from the user row
 * stored by DBHelper, then, when the network is up, asks the getuser endpoint for fresher data.
 * onSuccess redraws the header from the reply and keeps the invitation code for the invite row. A
 * menu tap either starts an activity or swaps a fragment into the host's fl_main container through
 * openFragment. openFragment adds each swap to the back stack, so Back returns to this screen.
 */
package com.lorlarel.fragment.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCards;
import com.lorlarel.activity.Customer.Profile.HairTypeDetailActivity;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.fragment.Customer.Profile.FavouriteListFragment;
import com.lorlarel.fragment.Customer.Profile.InviteFriendsFragment;
import com.lorlarel.fragment.Customer.Profile.SavedPlacesFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : CustomerProfileFragment
 * <p>
 * Description : This is used to show the customer's name and picture and the menu of the profile screens.
 * <p>
 * Activities used after this class : ActivitySavedCards, HairTypeDetailActivity, ActivityInfoRegistrationScreen1
 */
public class CustomerProfileFragment extends Fragment implements View.OnClickListener, GetParseControllerListener {
    public static final String TAG = "CustomerProfileFragment";
    public static final String URL_GET_USER = "https://member.salonbooking.example/API/getuser";

    CircleImageView civprofile;
    TextView tvtoolbartitle, tvname, tvemail;
    ImageView btnback;
    LinearLayout lleditprofile, llcards, llsavedplaces, llfavourites, llhairtype, llinvitefriends, llsupport, llhairdresser;
    DBHelper dbHelper;
    RegisterBean registerBean;
    // invitation code of the customer, from getuser
    String code = "";

    public CustomerProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Factory used to create the screen; the fragment takes no arguments.
     */
    public static CustomerProfileFragment newInstance() {
        return new CustomerProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_customer_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.scr_profile));
        btnback.setVisibility(View.GONE);

        civprofile = view.findViewById(R.id.civ_profile);
        tvname = view.findViewById(R.id.tv_name);
        tvemail = view.findViewById(R.id.tv_email);
        lleditprofile = view.findViewById(R.id.ll_edit_profile);
        llcards = view.findViewById(R.id.ll_cards);
        llsavedplaces = view.findViewById(R.id.ll_saved_places);
        llfavourites = view.findViewById(R.id.ll_favourites);
        llhairtype = view.findViewById(R.id.ll_hair_type);
        llinvitefriends = view.findViewById(R.id.ll_invite_friends);
        llsupport = view.findViewById(R.id.ll_support);
        llhairdresser = view.findViewById(R.id.ll_become_hairdresser);

        // The stored row is read before any network call, so the header is filled at once, even
        // offline. The same bean supplies the credentials for callForGetCustomerProfile.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();
        showUser(registerBean.first_name, registerBean.last_name, registerBean.email, registerBean.profile_image);

        lleditprofile.setOnClickListener(this);
        llcards.setOnClickListener(this);
        llsavedplaces.setOnClickListener(this);
        llfavourites.setOnClickListener(this);
        llhairtype.setOnClickListener(this);
        llinvitefriends.setOnClickListener(this);
        llsupport.setOnClickListener(this);
        llhairdresser.setOnClickListener(this);

        // When offline, the header keeps the stored values and the invitation code stays empty.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetCustomerProfile();
        }
    }

    private void showUser(String fname, String lname, String email, String image) {
        // Null name parts become empty strings before joining, and trim removes the space left by
        // a missing part: first name "Anna" with a null last name gives "Anna".
        tvname.setText(((fname == null ? "" : fname) + " " + (lname == null ? "" : lname)).trim());
        tvemail.setText(email == null ? "" : email);
        // The picture is loaded only for a non-empty URL; otherwise the view keeps its current
        // image. A failed load shows the default user picture.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).error(R.drawable.ic_user_pic).into(civprofile);
        }
    }

    private void callForGetCustomerProfile() {
        // The credentials travel as query parameters appended to the base endpoint; only the base
        // endpoint is written to the log.
        String url = URL_GET_USER + "?user_type=" + registerBean.user_type + "&token=" + registerBean.token
                + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET CUSTOMER PROFILE URL ==>" + URL_GET_USER);
        // The "profile" tag comes back in both callbacks, which do not check it.
        new GetRequestParsing().callApi(getActivity(), url, "profile", this);
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        // The reply is ignored once the fragment is no longer added to its activity. It is also
        // ignored when the response is null or has no "result" object; in those cases the header
        // and the code stay as they were.
        if (!isAdded() || response == null || !response.has("result")) {
            return;
        }
        JSONObject result = response.getJSONObject("result");
        // optString returns an empty string for an absent key, so a reply missing a field blanks
        // that part of the header instead of throwing. The code becomes empty if "hairdressercode"
        // is absent.
        code = result.optString("hairdressercode");
        showUser(result.optString("fname"), result.optString("lname"), result.optString("email"), result.optString("profile_picture"));
    }

    @Override
    public void onFail(String message, String tag) {
        // A failed refresh is only logged; the stored values stay on screen.
        AppConstants.printLog(TAG, "get profile failed: " + message);
    }

    @Override
    public void onClick(View v) {
        // Some rows pass the target's TAG constant and others a literal class name. The same
        // string names both the fragment and its back-stack entry.
        switch (v.getId()) {
            case R.id.ll_edit_profile:
                openFragment(EditProfileFragment.newInstance(), "EditProfileFragment");
                break;
            case R.id.ll_cards:
                startActivity(new Intent(getContext(), ActivitySavedCards.class));
                break;
            case R.id.ll_saved_places:
                openFragment(SavedPlacesFragment.newInstance(), SavedPlacesFragment.TAG);
                break;
            case R.id.ll_favourites:
                openFragment(FavouriteListFragment.newInstance(), "FavouriteListFragment");
                break;
            case R.id.ll_hair_type:
                startActivity(new Intent(getContext(), HairTypeDetailActivity.class));
                break;
            case R.id.ll_invite_friends:
                // The "code" argument carries whatever the field holds at the moment of the tap,
                // which is empty until getuser has answered.
                InviteFriendsFragment inviteFriendsFragment = InviteFriendsFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("code", code);
                inviteFriendsFragment.setArguments(args);
                openFragment(inviteFriendsFragment, "InviteFriendsFragment");
                break;
            case R.id.ll_support:
                openFragment(SupportFragment.newInstance(), SupportFragment.TAG);
                break;
            case R.id.ll_become_hairdresser:
                Intent intent = new Intent(getContext(), ActivityInfoRegistrationScreen1.class);
                intent.putExtra("usertype", "hairdresser");
                intent.putExtra("isfrom", "profile");
                startActivity(intent);
                break;
        }
    }

    private void openFragment(Fragment fragment, String tag) {
        // getFragmentManager returns null when the fragment is not attached to an activity; the
        // tap is then dropped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps the current fragment in fl_main for the new one. addToBackStack lets Back
        // undo the swap and bring the profile back.
        transaction.replace(R.id.fl_main, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
