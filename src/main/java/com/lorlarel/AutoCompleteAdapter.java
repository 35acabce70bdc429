/*
 * Shows place predictions from the Places SDK as the rows of an ArrayAdapter for a text field that
 * suggests as the user types. Each change of text runs the Filter: performFiltering asks
 * PlacesClient for predictions of the typed text and waits for them on the worker thread, and
 * publishResults then swaps them into mResultList. getCount, getItem and getView all read
 * mResultList, not the ArrayAdapter's own storage. A chosen row is put into the field as its full
 * prediction text, and a failed request gives an empty list, so the suggestions simply disappear.
 */
package com.lorlarel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.lorlarel.constant.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * File Name : AutoCompleteAdapter
 * <p>
 * Description : This is used to show place suggestions for the text typed in an AutoCompleteTextView.
 */
public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "AutoCompleteAdapter";
    private final PlacesClient placesClient;
    /**
     * Replaced as a whole by publishResults and never edited in place; it starts empty, so
     * getCount is 0 before the first query.
     */
    private List<AutocompletePrediction> mResultList = new ArrayList<>();

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        // The stock one-line row; text1 is the TextView that getView fills.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        this.placesClient = placesClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass inflates or reuses the row and would show the prediction's toString(), so
        // the text is overwritten with the full text; null asks getFullText for no highlight
        // spans.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
        return row;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter on each call; it keeps no state of its own, and its results end up in
        // mResultList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> predictions = new ArrayList<>();
                // A null constraint gives an empty result without any request.
                if (constraint != null) {
                    predictions = getAutocomplete(constraint);
                }
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the list the adapter reads is swapped
                // only here, never from performFiltering's worker thread.
                mResultList = (List<AutocompletePrediction>) results.values;
                // With zero results the data set is invalidated, which hides the dropdown;
                // otherwise the rows are redrawn.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text written into the field when a suggestion is picked.
                return ((AutocompletePrediction) resultValue).getFullText(null);
            }
        };
    }

    // runs on the filter's worker thread, so it may wait for the answer
    private List<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(constraint.toString())
                .build();
        // Returns at once; the Task completes later with the response.
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        try {
            // a task already answered is read as is (Tasks.await refuses the main thread, where a synchronous filter runs)
            if (!task.isComplete()) {
                // Blocks this worker thread for up to 60 seconds; a timeout throws, and the catch
                // below handles it.
                Tasks.await(task, 60, TimeUnit.SECONDS);
            }
            // getResult throws if the task failed, which also lands in the catch.
            return task.getResult().getAutocompletePredictions();
        } catch (Exception e) {
            AppConstants.printLog(TAG, "Places predictions failed : " + e);
            // The failure is logged and treated as no predictions instead of being passed on.
            return new ArrayList<>();
        }
    }
}
