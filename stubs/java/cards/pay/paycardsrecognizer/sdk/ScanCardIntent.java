// Stand-in for the PayCards card recognizer SDK (cards.pay.paycardsrecognizer.sdk), which no
// package registry reachable here serves. The Intent that opens ScanCardActivity.
package cards.pay.paycardsrecognizer.sdk;

import android.content.Context;
import android.content.Intent;

public class ScanCardIntent extends Intent {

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
