/*
 * Formats an EditText's text to a pattern in which '#' stands for a typed character and every
 * other character is a literal that gets inserted automatically. The constructor caps input at the
 * pattern's length. When a change adds characters, onTextChanged checks the text with isValid and,
 * if it does not match, inserts the missing literals and writes the result back with the cursor at
 * the end. The constructor does not register the instance, so it must still be added to the
 * EditText as a text watcher.
 */
package com.lorlarel.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class PhoneTextFormatter implements TextWatcher {
    private final String TAG = getClass().getSimpleName();
    private EditText mEditText;
    private String mPattern;

    /**
     * pattern must be non-null, since its length is read for the length filter.
     */
    public PhoneTextFormatter(EditText editText, String pattern) {
        mEditText = editText;
        mPattern = pattern;

        /* Limit the number of entered characters */
        int length = pattern.length();
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        StringBuilder phone = new StringBuilder(s);
        Log.d(TAG, "join");

        // count is zero for deletions, so removing characters never reformats.
        if (count > 0) {
            try {
                if (!isValid(phone.toString())) {
                    // With "(###) ###-####", typing "5" gives "(5"; typing on to "(5555" inserts
                    // ')' and then ' ' at indices 4 and 5, giving "(555) 5".
                    for (int idx = 0; idx < phone.length(); ++idx) {
                        Log.d(TAG, String.format("%s", phone));

                        if (mPattern != null && mPattern.length() > 0) {
                            // Each insertion lengthens phone, so the loop goes on over the shifted
                            // text and inserts consecutive literals one by one.
                            char chr = mPattern.charAt(idx);

                            if (chr != '#' && chr != phone.charAt(idx)) {
                                phone.insert(idx, chr);
                            }
                        }
                    }

                    // setText notifies the EditText's watchers again; if this one is attached, the
                    // nested call runs the same checks on the formatted text.
                    mEditText.setText(phone);
                    mEditText.setSelection(mEditText.getText().length());
                }
            } catch (StringIndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * True when every literal in the pattern, up to the text's length, sits at its position; '#'
     * accepts any character. For example, "(555" passes but "(5555" fails, because index 4 must be
     * ')'.
     */
    private boolean isValid(String phone) {
        for (int idx = 0; idx < phone.length(); ++idx) {
            char chr = mPattern.charAt(idx);
            if (chr != '#' && chr != phone.charAt(idx)) {
                return false;
            }
        }

        return true;
    }
}
