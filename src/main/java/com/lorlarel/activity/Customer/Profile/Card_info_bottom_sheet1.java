/*
 * Bottom sheet that shows a card-related title and text and reports an "ok" press to its host
 * activity. Subclasses change what is shown by overriding getInfoTitle and getInfoText, which
 * onCreateView reads while inflating the layout. The host must implement BottomSheetListener,
 * because onAttach casts the context to it.
 */
package com.lorlarel.activity.Customer.Profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarel.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * File Name : Card_info_bottom_sheet1
 * <p>
 * Description : This is used to show where the expiry date stands on the card.
 */
public class Card_info_bottom_sheet1 extends BottomSheetDialogFragment {
    private BottomSheetListener bottomSheetListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_card_info, container, false);
        ((TextView) v.findViewById(R.id.tv_card_info_title)).setText(getInfoTitle());
        ((TextView) v.findViewById(R.id.tv_card_info)).setText(getInfoText());
        v.findViewById(R.id.btn_card_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the host is told "ok".
                dismiss();
                bottomSheetListener.onButtonClicked("ok");
            }
        });
        return v;
    }

    protected int getInfoTitle() {
        return R.string.txt_card_info_expiry_title;
    }

    protected int getInfoText() {
        return R.string.txt_card_info_expiry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement BottomSheetListener makes this cast throw
        // ClassCastException on attach.
        bottomSheetListener = (BottomSheetListener) context;
    }

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }
}
