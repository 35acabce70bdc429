// Stand-in for the MaskedEditText library (com.github.reinaldoarrosi.maskededittext), which no
// package registry reachable here serves. The app only inflates it and reads the cursor
// position (getSelectionStart), so a plain EditText with the XML constructors is enough.
package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
