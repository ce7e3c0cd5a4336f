package com.solvenor.pastephoto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.pastephoto.R;

/**
 * Horizontally scrolling strip of six tools, where the photo, background, sticker and image tools
 * act as one selectable group marked by background color.
 */
public class PasteToolsView extends HorizontalScrollView implements View.OnClickListener {
    private ItemToolView photoTool;
    private ItemToolView albumTool;
    private ItemToolView backgroundTool;
    private ItemToolView stickerTool;
    private ItemToolView imageTool;
    private ItemToolView textTool;

    private OnPasteToolsClickListener listener;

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
        // The photo tool starts out marked as selected, though no listener is notified for this
        // initial state.
        photoTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
    }

    public interface OnPasteToolsClickListener {
        void onPhotoToolSelected();
        void onAlbumToolSelected();
        void onBackgroundToolSelected();
        void onStickerToolSelected();
        void onImageToolsSelected();
        void onTextToolSelected();
    }

    private void setListeners(){
        photoTool.setOnClickListener(this);
        backgroundTool.setOnClickListener(this);
        albumTool.setOnClickListener(this);
        stickerTool.setOnClickListener(this);
        imageTool.setOnClickListener(this);
        textTool.setOnClickListener(this);
    }

    private void setViews(View rootView) {
        photoTool = rootView.findViewById(R.id.paste_tool_first);
        albumTool = rootView.findViewById(R.id.paste_tool_second);
        backgroundTool = rootView.findViewById(R.id.paste_tool_third);
        stickerTool = rootView.findViewById(R.id.paste_tool_fourth);
        imageTool = rootView.findViewById(R.id.paste_tool_fifth);
        textTool = rootView.findViewById(R.id.paste_tool_sixth);
    }

    /**
     * Only the tools of the selectable group are cleared here; the album and text tools never get
     * the selected color, so they are left alone.
     */
    private void resetBackgrounds() {
        photoTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        backgroundTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        stickerTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
        imageTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_unselected));
    }

    void selectPhotoTool() {
        // The reset must come before the new color is set, or the tool just marked would be
        // cleared again.
        resetBackgrounds();
        photoTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onPhotoToolSelected();
    }

    /**
     * The album tool fires its callback without changing the selection highlight, so the
     * previously selected tool stays marked.
     */
    void selectAlbumTool() {
        if (listener != null)
            listener.onAlbumToolSelected();
    }

    void selectBackgroundTool() {
        resetBackgrounds();
        backgroundTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onBackgroundToolSelected();
    }

    void selectStickerTool() {
        resetBackgrounds();
        stickerTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener != null)
            listener.onStickerToolSelected();
    }

    void selectImageTool() {
        resetBackgrounds();
        imageTool.setBackgroundColor(getContext().getResources().getColor(R.color.tool_selected));
        if (listener!= null)
            listener.onImageToolsSelected();
    }

    /**
     * Like the album tool, the text tool triggers its action without taking the selection.
     */
    void selectTextTool() {
        if (listener!= null)
            listener.onTextToolSelected();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paste_tool_first) {
            selectPhotoTool();
        } else if (v.getId() == R.id.paste_tool_third) {
            selectBackgroundTool();
        } else if (v.getId() == R.id.paste_tool_sixth) {
            selectTextTool();
        } else if (v.getId() == R.id.paste_tool_second) {
            selectAlbumTool();
        } else if (v.getId() == R.id.paste_tool_fourth) {
            selectStickerTool();
        } else if (v.getId() == R.id.paste_tool_fifth) {
            selectImageTool();
        }
    }

    public void setOnPasteToolsClickListener(OnPasteToolsClickListener listener) {
        this.listener = listener;
    }
}
