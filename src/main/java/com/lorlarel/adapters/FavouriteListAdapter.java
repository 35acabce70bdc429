/*
 * Shows the customer's favourite hairdressers in a RecyclerView, one row per FavouriteListBean
 * with a name and a round photo. Tapping a row opens ActivityFavouriteDetail with that favourite's
 * id and the hairdresser's id. The adapter reads the list it was given directly, so whoever
 * changes that list must also call the adapter's notify methods.
 */
package com.lorlarel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivityFavouriteDetail;
import com.lorlarel.bean.FavouriteListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * File Name : FavouriteListAdapter
 * <p>
 * Description : This is used to list the customer's favourite hairdressers.
 */
public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.ViewHolder> {

    /**
     * The list is public and shared with the caller; getItemCount and onBindViewHolder read it in
     * place.
     */
    public List<FavouriteListBean> listdata;
    /**
     * Used to start the detail screen when a row is tapped.
     */
    private final Context context;

    public FavouriteListAdapter(List<FavouriteListBean> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached to it (false), because
        // RecyclerView attaches its rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favourite_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean is final so the click listener below keeps the bean of this exact position.
        final FavouriteListBean bean = listdata.get(position);
        holder.tvname.setText(bean.hdname);
        // A null or empty image URL sets the default picture directly. Otherwise Picasso shows
        // that picture while loading and on error. Setting the image in both branches clears
        // whatever picture a recycled row held before.
        if (bean.hdimage != null && !bean.hdimage.isEmpty()) {
            Picasso.get().load(bean.hdimage).error(R.drawable.ic_user_pic)
                    .placeholder(R.drawable.ic_user_pic).into(holder.civimage);
        } else {
            holder.civimage.setImageResource(R.drawable.ic_user_pic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityFavouriteDetail.class);
                // The detail screen receives the extra keys "favid" and "hid".
                intent.putExtra("favid", bean.favid);
                intent.putExtra("hid", bean.hdid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civimage;
        TextView tvname;

        ViewHolder(View itemView) {
            super(itemView);
            civimage = itemView.findViewById(R.id.civ_favourite_image);
            tvname = itemView.findViewById(R.id.tv_favourite_name);
        }
    }
}
