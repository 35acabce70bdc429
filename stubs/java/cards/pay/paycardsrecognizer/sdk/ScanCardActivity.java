// Stand-in for the PayCards card recognizer SDK (cards.pay.paycardsrecognizer.sdk), which no
// package registry reachable here serves. Scanning needs a camera and the SDK's recognizer, so
// this activity shows nothing and finishes at once:
//  - with RESULT_CANCELED (the user typed the card instead), or
//  - with RESULT_OK and a Card when the starting Intent carries the test extra
//    EXTRA_TEST_CARD_NUMBER (plus optional EXTRA_TEST_CARD_HOLDER / EXTRA_TEST_CARD_EXPIRY "MM/YY").
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCardActivity extends Activity {

    public static final String EXTRA_TEST_CARD_NUMBER = "stub_card_number";
    public static final String EXTRA_TEST_CARD_HOLDER = "stub_card_holder";
    public static final String EXTRA_TEST_CARD_EXPIRY = "stub_card_expiry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String number = intent.getStringExtra(EXTRA_TEST_CARD_NUMBER);
        if (number == null || number.trim().isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Card card = new Card(number.trim(), intent.getStringExtra(EXTRA_TEST_CARD_HOLDER),
                    intent.getStringExtra(EXTRA_TEST_CARD_EXPIRY));
            Intent result = new Intent();
            result.putExtra(ScanCardIntent.RESULT_PAYCARDS_CARD, card);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
