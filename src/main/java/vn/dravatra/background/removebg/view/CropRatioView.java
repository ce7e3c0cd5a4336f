/*
 * Each label is bound to a fixed width:height pair in the constructor. A tap moves the yellow
 * highlight to that label and passes the pair to the listener.
 */
package vn.dravatra.background.removebg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.databinding.ViewCropRateBinding;

/**
 * The row of crop ratios. A tap picks one and reports it: width and height, 0:0 for a free crop
 * (Custom), or -1:-1 for the picture's own ratio (Original).
 */
public class CropRatioView extends FrameLayout {
    private TextView selected;
    private OnRatioSelectedListener listener;

    public interface OnRatioSelectedListener {
        void onRatioSelected(int width, int height);
    }

    public CropRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated row to this frame.
        ViewCropRateBinding binding = ViewCropRateBinding.inflate(LayoutInflater.from(context), this, true);
        bind(binding.labelCustom, 0, 0);
        bind(binding.labelOriginal, -1, -1);
        bind(binding.label1_1, 1, 1);
        bind(binding.label4_3, 4, 3);
        bind(binding.label3_2, 3, 2);
        bind(binding.label16_9, 16, 9);
        bind(binding.label16_10, 16, 10);
        bind(binding.label5_4, 5, 4);
        bind(binding.label5_3, 5, 3);
        bind(binding.label6_4, 6, 4);
        bind(binding.label6_5, 6, 5);
        bind(binding.label7_5, 7, 5);
        bind(binding.label14_11, 14, 11);
        // 2.35:1 is given as 235:100 so that both sides stay integers.
        bind(binding.label235_1, 235, 100);
        // Custom starts highlighted without calling the listener, which matches the free crop the
        // image starts with.
        select(binding.labelCustom);
    }

    private void bind(TextView label, int width, int height) {
        label.setOnClickListener(v -> {
            select(label);
            // Without a listener the highlight still moves, but no ratio is applied.
            if (listener != null) listener.onRatioSelected(width, height);
        });
    }

    private void select(TextView label) {
        // The previous label goes back to white, so only one label is highlighted at a time.
        if (selected != null) selected.setTextColor(Color.WHITE);
        selected = label;
        label.setTextColor(Color.YELLOW);
    }

    public void setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }
}
