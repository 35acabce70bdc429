package com.lorlarel.activity.Customer.Profile;

import com.lorlarel.R;

/**
 * File Name : Card_info_bottom_sheet2
 * <p>
 * Description : This is used to show where the security code (CVV) stands on the card.
 */
public class Card_info_bottom_sheet2 extends Card_info_bottom_sheet1 {

    /**
     * Only the title and text differ from Card_info_bottom_sheet1. The layout and OK handling are
     * inherited.
     */
    @Override
    protected int getInfoTitle() {
        return R.string.txt_card_info_cvv_title;
    }

    @Override
    protected int getInfoText() {
        return R.string.txt_card_info_cvv;
    }

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }
}
