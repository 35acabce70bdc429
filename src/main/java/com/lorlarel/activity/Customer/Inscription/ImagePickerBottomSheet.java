/*
 * Shows a bottom sheet offering camera, gallery or cancel and reports the choice to the host.
 * onAttach casts the attached context to BottomSheetListener, so the host must implement that
 * interface or the cast throws ClassCastException. Each of the three rows dismisses the sheet
 * first and then calls onButtonClicked with the fixed word "camera", "gallery" or "cancel".
 */
package com.lorlarel.activity.Customer.Inscription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorlarel.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ImagePickerBottomSheet extends BottomSheetDialogFragment {
    public String TAG = "ImagePickerBottomSheet";
    RelativeLayout rlcamera, rlgallery,rlcancel;
    /**
     * Set in onAttach, which runs before onCreateView, so the click handlers can rely on it.
     */
    private BottomSheetListener bottomSheetListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_image_picker, container, false);
        rlcamera = v.findViewById(R.id.rl_camera);
        rlgallery = v.findViewById(R.id.rl_gallery);
        rlcancel = v.findViewById(R.id.rl_cancel);

        rlcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                bottomSheetListener.onButtonClicked("camera");
            }
        });

        rlgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                bottomSheetListener.onButtonClicked("gallery");
            }
        });

        rlcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                bottomSheetListener.onButtonClicked("cancel");
            }
        });
        return v;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bottomSheetListener=(BottomSheetListener)context;
    }

    /**
     * Callback the host implements; text is one of the three fixed words the rows send.
     */
    public interface BottomSheetListener{
        void onButtonClicked(String text);
    }
}
