/*
 * Pager adapter that shows one slide per SliderBean, each with its drawable, title and subtitle
 * inflated from main_slider_item. The page count follows the list passed to the constructor, which
 * is kept by reference.
 */
package com.lorlarel.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.lorlarel.R;
import com.lorlarel.bean.SliderBean;
import com.lorlarel.widgets.CustomTextView;

import java.util.List;

public class MainViewPager extends PagerAdapter {
    Activity activity;
    List<SliderBean> list;
    /**
     * Overwritten by every instantiateItem call, so these hold the views of the most recently
     * created page only.
     */
    ImageView img;
    RelativeLayout layout_product_slider;


    public MainViewPager(Activity activity, List<SliderBean> list1) {
        this.activity = activity;
        this.list = list1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are compared by identity. The cast requires main_slider_item's root to be a
        // LinearLayout, or this method and destroyItem throw ClassCastException.
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {

        View itemView = activity.getLayoutInflater().inflate(R.layout.main_slider_item, container, false);

        final ProgressBar pbarImage = (ProgressBar) itemView.findViewById(R.id.image_progressBar);

        img = (ImageView) itemView.findViewById(R.id.slider_image);
        layout_product_slider = (RelativeLayout)itemView.findViewById(R.id.layout_product_slider);

        img.setImageDrawable(list.get(position).getImage());

        final CustomTextView mtitle = (CustomTextView) itemView.findViewById(R.id.slider_title);
        final CustomTextView msubtitle = (CustomTextView) itemView.findViewById(R.id.slider__sub_title);
        mtitle.setText(list.get(position).getTitle());
        msubtitle.setText(list.get(position).getSubtitle());
        // The adapter attaches the page to the container itself, as PagerAdapter expects, and
        // returns the view as the page key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
