// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose only served
// version (6.x) lacks the members this app calls and whose server cannot be reached here.
// Answers from a small JSON list of places, stubs/places.json (relative to the working
// directory, the repo root under Maven): {"places": [{"id", "name", "address", "lat", "lng"}]}.
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers autocomplete and place lookups from the list in stubs/places.json, unlike the real
 * Places client, which asks Google's servers; the list is read on first use and kept once a read
 * succeeds. A failed read makes either call return a failed Task rather than throw. For
 * autocomplete, each letter-or-digit token of the accent-folded, lower-cased query must occur in
 * an entry's name and address. A token found only inside a word costs one point, and so does a
 * name that does not start with the first token. The lowest scores come first, at most five, each
 * with the ranges that matched. fetchPlace fills only the requested fields of the place whose id
 * matches.
 */
class LocalPlacesClient implements PlacesClient {

    private static final String FILE = "stubs/places.json";
    private static final int MAX_PREDICTIONS = 5;

    private List<Entry> cache;

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<Entry> entries;
        try {
            entries = entries();
        } catch (IOException | JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "Places data: " + e.getMessage())));
        }
        String query = request.getQuery() == null ? "" : fold(request.getQuery()).trim();
        List<String> tokens = new ArrayList<>();
        for (String t : query.split("[^\\p{L}\\p{N}]+")) {
            if (!t.isEmpty()) {
                tokens.add(t);
            }
        }
        List<Scored> found = new ArrayList<>();
        if (!tokens.isEmpty()) {
            for (Entry e : entries) {
                String folded = fold(e.fullText());
                int score = 0;
                boolean all = true;
                for (String t : tokens) {
                    int at = wordStart(folded, t);
                    if (at < 0) {
                        if (folded.indexOf(t) < 0) {
                            all = false;
                            break;
                        }
                        score += 1;
                    }
                }
                if (all) {
                    if (!fold(e.name).startsWith(tokens.get(0))) {
                        score += 1;
                    }
                    found.add(new Scored(e, score, ranges(folded, tokens)));
                }
            }
        }
        Collections.sort(found, new Comparator<Scored>() {
            @Override
            public int compare(Scored a, Scored b) {
                return a.score - b.score;
            }
        });
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (int i = 0; i < found.size() && i < MAX_PREDICTIONS; i++) {
            Scored s = found.get(i);
            predictions.add(new AutocompletePrediction(s.entry.id, s.entry.fullText(), s.ranges));
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        List<Entry> entries;
        try {
            entries = entries();
        } catch (IOException | JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "Places data: " + e.getMessage())));
        }
        for (Entry e : entries) {
            if (e.id.equals(request.getPlaceId())) {
                List<Place.Field> fields = request.getPlaceFields();
                Place place = new Place(
                        fields.contains(Place.Field.ID) ? e.id : null,
                        fields.contains(Place.Field.NAME) ? e.name : null,
                        fields.contains(Place.Field.ADDRESS) ? e.address : null,
                        fields.contains(Place.Field.LAT_LNG) ? new LatLng(e.lat, e.lng) : null);
                return Tasks.forResult(FetchPlaceResponse.newInstance(place));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.getPlaceId())));
    }

    /** Index where token starts a word of text, or -1. */
    private static int wordStart(String text, String token) {
        int from = 0;
        while (true) {
            int at = text.indexOf(token, from);
            if (at < 0) {
                return -1;
            }
            if (at == 0 || !Character.isLetterOrDigit(text.charAt(at - 1))) {
                return at;
            }
            from = at + 1;
        }
    }

    /** {start, end} of each token's first occurrence (preferring word starts) in text. */
    private static List<int[]> ranges(String text, List<String> tokens) {
        List<int[]> ranges = new ArrayList<>();
        for (String t : tokens) {
            int at = wordStart(text, t);
            if (at < 0) {
                at = text.indexOf(t);
            }
            if (at >= 0) {
                ranges.add(new int[]{at, at + t.length()});
            }
        }
        return ranges;
    }

    /** Lower case without accents, one char for one char, so indexes match the original text. */
    static String fold(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            char out = base.length() == 1 ? base.charAt(0) : c;
            sb.append(Character.toLowerCase(out));
        }
        return sb.toString();
    }

    private synchronized List<Entry> entries() throws IOException, JSONException {
        if (cache == null) {
            cache = parse(readAll(new FileInputStream(FILE)));
        }
        return cache;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static List<Entry> parse(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("places");
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Entry e = new Entry();
            e.id = o.getString("id");
            e.name = o.getString("name");
            e.address = o.getString("address");
            e.lat = o.getDouble("lat");
            e.lng = o.getDouble("lng");
            entries.add(e);
        }
        return entries;
    }

    private static class Entry {
        String id;
        String name;
        String address;
        double lat;
        double lng;

        /** "Name, address", or just the address when it already starts with the name. */
        String fullText() {
            return address.startsWith(name) ? address : name + ", " + address;
        }
    }

    private static class Scored {
        final Entry entry;
        final int score;
        final List<int[]> ranges;

        Scored(Entry entry, int score, List<int[]> ranges) {
            this.entry = entry;
            this.score = score;
            this.ranges = ranges;
        }
    }
}
