// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose only served
// version (6.x) lacks the members this app calls. One suggestion for the typed text; its
// place id is what FetchPlaceRequest takes.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.List;

public class AutocompletePrediction {

    private final String placeId;
    private final String fullText;
    private final List<int[]> matchedRanges;

    /**
     * @param matchedRanges {start, end} ranges of fullText that matched the query
     */
    public AutocompletePrediction(String placeId, String fullText, List<int[]> matchedRanges) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchedRanges = matchedRanges == null ? new ArrayList<int[]>() : matchedRanges;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** Name and address; the parts matching the query get the style when it is not null. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null) {
            for (int[] range : matchedRanges) {
                text.setSpan(CharacterStyle.wrap(matchStyle), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Override
    public String toString() {
        return fullText;
    }
}
