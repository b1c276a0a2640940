/*
 * A bottom sheet that offers take photo, pick photo, pick video and cancel. Each constructor runs
 * init, which inflates the layout and routes all four buttons to onClick. onClick forwards the
 * choice to the optional listener and then dismisses the sheet, whatever was tapped. show() also
 * forces the sheet fully expanded once it is on screen.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnevex.matrixnum.R;

public class SelectPhotoBottom extends BottomSheetDialog implements View.OnClickListener {

    private TextView tvPickPhoto;
    /**
     * May be null. Taps still dismiss the sheet; they just report nothing.
     */
    private OnSelectedListener mListener;

    public SelectPhotoBottom(Context context) {
        super(context);
        init();
    }

    public SelectPhotoBottom(Context context, int theme) {
        super(context, theme);
        init();
    }

    protected SelectPhotoBottom(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Inflated with no parent, because setContentView places the view inside the dialog's own
        // sheet container.
        View view = getLayoutInflater().inflate(R.layout.nc_bottom_select_photo, null);
        setContentView(view);
        tvPickPhoto = view.findViewById(R.id.tv_pick_photo);
        tvPickPhoto.setOnClickListener(this);
        view.findViewById(R.id.tv_pick_video).setOnClickListener(this);
        view.findViewById(R.id.tv_take).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnSelectListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // design_bottom_sheet is the container that the Material BottomSheetDialog puts the
        // content in. The state change is posted so it runs after the view is attached and laid
        // out, instead of inside show().
        final View root = findViewById(R.id.design_bottom_sheet);
        if (root != null) {
            root.post(()->{
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(root);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }


    }

    @Override
    public void onClick(View v) {
        // The cancel branch calls nothing. Cancel, and any tap made with no listener set, only
        // reaches the dismiss below.
        int id = v.getId();
        if (mListener != null) {
            if (id == R.id.tv_take) {
                mListener.onTakePhoto();
            } else if (id == R.id.tv_pick_photo) {
                mListener.onPickPhoto();
            } else if (id == R.id.tv_pick_video) {
                mListener.onPickVideo();
            } else if (id == R.id.tv_cancel) {
            }
        }
        dismiss();
    }

    public interface OnSelectedListener {
        void onTakePhoto();

        void onPickPhoto();

        void onPickVideo();
    }

    /**
     * Only makes the pick-photo row visible. Nothing here hides it, so its starting visibility
     * comes from the layout.
     */
    public void showPickPhoto() {
        tvPickPhoto.setVisibility(View.VISIBLE);
    }
}
