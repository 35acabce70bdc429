// Stand-in for the PayCards card recognizer SDK (cards.pay.paycardsrecognizer.sdk), which no
// package registry reachable here serves. The Intent that opens ScanCardActivity; the result
// carries a Card in the extra RESULT_PAYCARDS_CARD when the result code is RESULT_OK.
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ScanCardIntent extends Intent {

    /** Extra of the result Intent holding the scanned Card. */
    public static final String RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD";

    /** Result code when scanning failed (RESULT_CANCELED when the user gave up). */
    public static final int RESULT_CODE_ERROR = Activity.RESULT_FIRST_USER;

    private ScanCardIntent(Context context) {
        super(context, ScanCardActivity.class);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ScanCardIntent build() {
            return new ScanCardIntent(context);
        }
    }
}
