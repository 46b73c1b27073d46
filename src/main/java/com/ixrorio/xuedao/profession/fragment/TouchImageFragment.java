/*
 * Shows one image from the "image_url" argument in a zoomable TouchImageView. The "file_type"
 * argument picks the image loader and, for type 0, the zoom limits. A confirmed single tap closes
 * the host activity with an exit animation. The fragment needs an arguments bundle, since
 * getString is called on it with no null check.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.widget.TouchImageView;

public class TouchImageFragment extends BaseFragment {
    private TouchImageView mTouchImageView;

    private String imageUrl;
    private int fileType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_touch_image, container, false);

        initLSPersonalIDCard(view);
        return view;
    }

    private void initLSPersonalIDCard(View view) {
        Bundle bundle = getArguments();
        imageUrl = bundle.getString("image_url");
        fileType = bundle.getInt("file_type");
        mTouchImageView = (TouchImageView)view.findViewById(R.id.id_card_image);
        // Type 0 fixes zoom between 2x and 3x and opens at 2x; type 5 uses the same loader and
        // options with the view's own zoom; any other type goes through ImagePicker's image loader
        // with width and height 0.
        if (fileType == 0) {
            mTouchImageView.setMinZoom(2.0f);
            mTouchImageView.setMaxZoom(3.0f);
            mTouchImageView.setZoom(2.0f);
            ImageLoader.getInstance().displayImage(imageUrl, mTouchImageView, ImageLoaderProperty.setSlideImageProperty(),
                    new AnimateFirstDisplayListener());
        } else if (fileType == 5) {
            ImageLoader.getInstance().displayImage(imageUrl, mTouchImageView, ImageLoaderProperty.setSlideImageProperty(),
                    new AnimateFirstDisplayListener());
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), imageUrl, mTouchImageView,
                    0, 0);
        }
        mTouchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Fires only once the tap is known not to start a double tap, so a double tap does
                // not close the screen; the activity is finished and its exit animation is set.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // Double taps are not consumed by this listener.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });
    }
}
