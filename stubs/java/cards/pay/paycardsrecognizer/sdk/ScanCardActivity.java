// Stand-in for the PayCards card recognizer SDK (cards.pay.paycardsrecognizer.sdk), which no
// package registry reachable here serves. Scanning needs a camera and the SDK's recognizer, so
// this activity shows nothing and finishes at once with RESULT_CANCELED (the user types the card).
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ScanCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
