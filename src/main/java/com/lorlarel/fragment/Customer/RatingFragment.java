/*
 * Shows customer ratings from the shared GlobalData.ratinglist as a vertical list. Each row
 * carries the reviewer's name, a month-and-year date, the review text, a star rating and a profile
 * picture. onViewCreated finds the RecyclerView, then either toasts that no ratings exist when the
 * list is null or passes the list to bindRecyclerview. bindRecyclerview attaches a linear layout
 * manager and the inner adapter. onBindViewHolder converts each row's raw string fields for
 * display.
 */
package com.lorlarel.fragment.Customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.RatingListDataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RatingFragment extends Fragment {
    public static final String TAG = "RatingFragment";
    RecyclerView rvrating;
    /**
     * Same list object as GlobalData.ratinglist, assigned without copying.
     */
    ArrayList<RatingListDataModel> ratinglist;

    public static RatingFragment newInstance() {
        return new RatingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvrating = view.findViewById(R.id.rv_rating);
        ratinglist = GlobalData.ratinglist;
        // An empty but non-null list binds normally and shows no rows.
        if (ratinglist == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.toast_no_ratings_found), Toast.LENGTH_SHORT).show();
        } else {
            bindRecyclerview(ratinglist);
        }


    }

    private void bindRecyclerview(ArrayList<RatingListDataModel> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvrating.setLayoutManager(linearLayoutManager);
        RatingListRecyclerViewAdapter ratinglistadapter = new RatingListRecyclerViewAdapter(list, getContext());
        rvrating.setAdapter(ratinglistadapter);
    }

    /**
     * Non-static inner class tied to the enclosing fragment; it keeps the context for the Glide
     * image request.
     */
    public class RatingListRecyclerViewAdapter extends RecyclerView.Adapter<RatingListRecyclerViewAdapter.ViewHolder> {
        private List<RatingListDataModel> ratinglist;
        private Context context;

        public RatingListRecyclerViewAdapter(List<RatingListDataModel> ratinglist, Context context) {
            this.ratinglist = ratinglist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_rating_list, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RatingListDataModel ratingListDataModel = ratinglist.get(position);


            // The stored date string must match this pattern; on a mismatch, parse throws
            // ParseException, which is printed and leaves newDate null.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = null;
            try {
                newDate = spf.parse(ratingListDataModel.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reuses the variable for the output pattern of full month name and four-digit year in
            // the default locale, so a stored month of 03 renders as "March" followed by the year
            // in an English locale.
            spf = new SimpleDateFormat("MMMM yyyy");
            // An unparsable date leaves the date label empty
            String date = newDate != null ? spf.format(newDate) : "";

            // First and last name are joined by one space; a null part appears as the text "null"
            // through string concatenation.
            holder.tvname.setText(ratingListDataModel.cfname + " " + ratingListDataModel.clname);
            holder.tvdate.setText(date);
            holder.tvdesc.setText(ratingListDataModel.desc);
            // The rating string is parsed to a float, so "4.5" fills four and a half stars; a null
            // or non-numeric string throws here and stops the bind.
            holder.ratingBar.setRating(Float.parseFloat(ratingListDataModel.rating));
            // Glide loads the image field asynchronously into the circular view, using the
            // adapter's stored context.
            Glide.with(context)
                    .load(ratingListDataModel.image)
                    .into(holder.civprofile);
        }

        @Override
        public int getItemCount() {
            return ratinglist.size();
        }

        /**
         * Looks up the five row views once for each inflated row, so later binds reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvname, tvdate, tvdesc;
            public RatingBar ratingBar;
            public CircleImageView civprofile;

            public ViewHolder(View view) {
                super(view);

                tvname = view.findViewById(R.id.tv_name);
                tvdate = view.findViewById(R.id.tv_date);
                tvdesc = view.findViewById(R.id.tv_desc);
                civprofile = view.findViewById(R.id.civ_profile);
                ratingBar = view.findViewById(R.id.rb_rate);
            }
        }
    }
}
