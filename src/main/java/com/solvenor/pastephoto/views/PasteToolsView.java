package com.solvenor.pastephoto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.pastephoto.R;

/**
 * Horizontally scrolling strip of six tools, where the first, third, fourth and fifth act as one
 * selectable group marked by background color.
 */
public class PasteToolsView extends HorizontalScrollView implements View.OnClickListener {
    private ItemToolView firstTool;
    private ItemToolView secondTool;
    private ItemToolView thirdTool;
    private ItemToolView fourthTool;
    private ItemToolView fifthTool;
    private ItemToolView sixthTool;

    private OnFreeStyleToolsClickListener listener;

    public PasteToolsView(Context context) {
        super(context);
        init(context);
    }

    public PasteToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasteToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View rootView = inflate(context, R.layout.view_paste_tools, this);
        setViews(rootView);
        setListeners();
        // The first tool starts out marked as selected, though no listener is notified for this
        // initial state.
        firstTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
    }

    public interface OnFreeStyleToolsClickListener {
        void onFirstToolSelected();
        void onSecondToolSelected();
        void onThirdToolSelected();
        void onFourthToolSelected();
        void onFifthToolSelected();
        void onSixthToolSelected();
    }

    private void setListeners(){
        firstTool.setOnClickListener(this);
        thirdTool.setOnClickListener(this);
        secondTool.setOnClickListener(this);
        fourthTool.setOnClickListener(this);
        fifthTool.setOnClickListener(this);
        sixthTool.setOnClickListener(this);
    }

    private void setViews(View rootView) {
        firstTool = rootView.findViewById(R.id.paste_tool_first);
        secondTool = rootView.findViewById(R.id.paste_tool_second);
        thirdTool = rootView.findViewById(R.id.paste_tool_third);
        fourthTool = rootView.findViewById(R.id.paste_tool_fourth);
        fifthTool = rootView.findViewById(R.id.paste_tool_fifth);
        sixthTool = rootView.findViewById(R.id.paste_tool_sixth);
    }

    /**
     * Only the tools of the selectable group are cleared here; the second and sixth never get the
     * selected color, so they are left alone.
     */
    private void resetBackgrounds() {
        firstTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        thirdTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        fourthTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        fifthTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
    }

    void selectFirst() {
        // The reset must come before the new color is set, or the tool just marked would be
        // cleared again.
        resetBackgrounds();
        firstTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onFirstToolSelected();
    }

    /**
     * The second tool fires its callback without changing the selection highlight, so the
     * previously selected tool stays marked.
     */
    void selectSecond() {
        if (listener != null)
            listener.onSecondToolSelected();
    }

    void selectThird() {
        resetBackgrounds();
        thirdTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onThirdToolSelected();
    }

    void selectFourth() {
        resetBackgrounds();
        fourthTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onFourthToolSelected();
    }

    void selectFifth() {
        resetBackgrounds();
        fifthTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener!= null)
            listener.onFifthToolSelected();
    }

    /**
     * Like the second tool, the sixth triggers its action without taking the selection.
     */
    void selectSixth() {
        if (listener!= null)
            listener.onSixthToolSelected();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paste_tool_first) {
            selectFirst();
        } else if (v.getId() == R.id.paste_tool_third) {
            selectThird();
        } else if (v.getId() == R.id.paste_tool_sixth) {
            selectSixth();
        } else if (v.getId() == R.id.paste_tool_second) {
            selectSecond();
        } else if (v.getId() == R.id.paste_tool_fourth) {
            selectFourth();
        } else if (v.getId() == R.id.paste_tool_fifth) {
            selectFifth();
        }
    }

    public void setOnFreeStyleToolsClickListener(OnFreeStyleToolsClickListener listener) {
        this.listener = listener;
    }
}
