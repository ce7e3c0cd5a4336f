/*
 * Edits the style of one text item. onCreate takes a TextInfo from saved state or from the
 * arguments. onViewCreated then clears the arguments, binds the views, wires the clicks and tints
 * the buttons to match that TextInfo. Each style click changes textInfo in place, retints its
 * button to the selected color or white, and tells the listener, which onAttach takes from the
 * host Context. The color and font pickers are only requested through the listener, and chosen
 * colors come back through setTextColor and setBackgroundColor, while typed text reaches the
 * listener on every change.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;

public class TextEditFragment extends BaseFragment {
    /**
     * One key serves both the arguments Bundle and the saved-state Bundle, so onCreate reads
     * either one with it.
     */
    private static final String ARG_TEXT_INFO = "text_key";
    /**
     * These views are bound by findViews in onViewCreated and are null before it, so the methods
     * that tint them need a created view.
     */
    ImageView btnConfirm;
    ImageView btnTextColor;
    ImageView btnBackgroundColor;
    ImageView btnFont;
    ImageView btnShadow;
    ImageView btnBold;
    ImageView btnItalic;
    ImageView btnUnderline;
    ImageView btnAlignLeft;
    ImageView btnAlignCenter;
    ImageView btnAlignRight;
    EditText editText;

    /**
     * Null when the host Context doesn't implement TextEditListener; every callback checks for
     * that and is then skipped.
     */
    private TextEditListener listener;
    /**
     * Shared with the toggle and setter methods, which change it in place; the toggles read it
     * without a null check, so they need arguments or saved state holding a TextInfo.
     */
    private TextInfo textInfo;

    private void onAlignRightClick(View v) {
        setAlignmentOpposite();
    }

    private void onBackgroundColorClick(View v) {
        openBackgroundColorPicker();
    }

    private void onFontClick(View v) {
        openFontPicker();
    }

    private void onShadowClick(View v) {
        toggleStrikeThrough();
    }

    private void onBoldClick(View v) {
        toggleBold();
    }

    private void onItalicClick(View v) {
        toggleItalic();
    }

    private void onUnderlineClick(View v) {
        toggleUnderline();
    }

    private void onAlignLeftClick(View v) {
        setAlignmentNormal();
    }

    private void onAlignCenterClick(View v) {
        setAlignmentCenter();
    }

    /**
     * The TextInfo travels as a Parcelable under ARG_TEXT_INFO and is read back in onCreate.
     */
    public static TextEditFragment newInstance(TextInfo textInfo) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TEXT_INFO, textInfo);
        TextEditFragment fragment = new TextEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the buttons that match the current style get the selected color; the rest keep the tint
     * the layout gives them. For example, flags with strike-through and underline set, bold false
     * and italic true tint the shadow, underline and italic buttons.
     */
    private void applyTextInfo() {
        if (this.textInfo != null) {
            editText.setText(textInfo.getText());
            btnTextColor.setColorFilter(textInfo.getTextColor());
            btnBackgroundColor.setColorFilter(textInfo.getBackgroundColor());
            Layout.Alignment alignment = textInfo.getAlignment();
            // A missing alignment is shown as center.
            if (alignment == null) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            }
            int selectedColor = getContext().getResources().getColor(AppResources.ColorRes.color_selected);
            switch (alignment) {
                case ALIGN_NORMAL:
                    btnAlignLeft.setColorFilter(selectedColor);
                    break;
                case ALIGN_CENTER:
                    btnAlignCenter.setColorFilter(selectedColor);
                    break;
                case ALIGN_OPPOSITE:
                    btnAlignRight.setColorFilter(selectedColor);
                    break;
            }
            if (textInfo.isBold()) {
                btnBold.setColorFilter(selectedColor);
            }
            // The paint flags read here are the ones the editor toggles: strike-through on the
            // shadow button, underline; italic is the typeface style.
            int style = textInfo.getTextFlags();

            if ((style & Paint.STRIKE_THRU_TEXT_FLAG) != 0) {
                btnShadow.setColorFilter(selectedColor);
            }
            if (textInfo.isItalic()) {
                btnItalic.setColorFilter(selectedColor);
            }
            if ((style & Paint.UNDERLINE_TEXT_FLAG) != 0) {
                btnUnderline.setColorFilter(selectedColor);
            }

        }
        // The watcher is added after setText, so the initial text isn't sent to the listener as a
        // change. It is added even when textInfo is null.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // Sends the whole current text on each edit, not just the changed span.
                    listener.onInputTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * findViews must have run first, since every button is dereferenced here.
     */
    private void setClickListeners() {
        btnConfirm.setOnClickListener(this::onConfirmClick);
        btnTextColor.setOnClickListener(this::onTextColorClick);
        btnBackgroundColor.setOnClickListener(this::onBackgroundColorClick);
        btnFont.setOnClickListener(this::onFontClick);


        btnShadow.setOnClickListener(this::onShadowClick);

        btnBold.setOnClickListener(this::onBoldClick);
        btnItalic.setOnClickListener(this::onItalicClick);
        btnUnderline.setOnClickListener(this::onUnderlineClick);
        btnAlignLeft.setOnClickListener(this::onAlignLeftClick);

        btnAlignCenter.setOnClickListener(this::onAlignCenterClick);

        btnAlignRight.setOnClickListener(this::onAlignRightClick);

    }

    private void findViews(View view) {
        btnConfirm = view.findViewById(AppResources.IdRes.confirm_button);
        btnTextColor = view.findViewById(AppResources.IdRes.text_color_icon);
        btnBackgroundColor = view.findViewById(AppResources.IdRes.background_color_icon);
        btnFont = view.findViewById(AppResources.IdRes.font_button);
        btnShadow = view.findViewById(AppResources.IdRes.shadow_icon);
        btnBold = view.findViewById(AppResources.IdRes.btn_bold);
        btnItalic = view.findViewById(AppResources.IdRes.italic_icon);
        btnUnderline = view.findViewById(AppResources.IdRes.underline_icon);
        btnAlignLeft = view.findViewById(AppResources.IdRes.align_left_icon);
        btnAlignCenter = view.findViewById(AppResources.IdRes.align_center_icon);
        btnAlignRight = view.findViewById(AppResources.IdRes.align_right_icon);
        editText = view.findViewById(AppResources.IdRes.text_input);
        // The shared layout's strike button is the paste screen's; here the shadow button strikes.
        view.findViewById(AppResources.IdRes.strike_icon).setVisibility(View.GONE);
    }

    private void onConfirmClick(View v) {
        confirm();
    }

    private void onTextColorClick(View v) {
        openTextColorPicker();
    }

    void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Highlights center and whitens the other two alignment buttons. The new alignment goes only
     * to the listener; textInfo's alignment isn't changed here.
     */
    void setAlignmentCenter() {
        int selectedColor = getContext().getResources().getColor(AppResources.ColorRes.color_selected);
        btnAlignCenter.setColorFilter(selectedColor);
        btnAlignLeft.setColorFilter(Color.WHITE);
        btnAlignRight.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_CENTER);
        }
    }

    /**
     * Same exclusive highlighting as setAlignmentCenter, for ALIGN_NORMAL on the left button.
     */
    void setAlignmentNormal() {
        int selectedColor = getContext().getResources().getColor(AppResources.ColorRes.color_selected);
        btnAlignLeft.setColorFilter(selectedColor);
        btnAlignCenter.setColorFilter(Color.WHITE);
        btnAlignRight.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_NORMAL);
        }
    }

    /**
     * Same exclusive highlighting as setAlignmentCenter, for ALIGN_OPPOSITE on the right button.
     */
    void setAlignmentOpposite() {
        int selectedColor = getContext().getResources().getColor(AppResources.ColorRes.color_selected);
        btnAlignRight.setColorFilter(selectedColor);
        btnAlignLeft.setColorFilter(Color.WHITE);
        btnAlignCenter.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_OPPOSITE);
        }
    }

    void openTextColorPicker() {
        if (listener != null) {
            listener.openTextColorPicker();
        }
    }

    /**
     * XOR flips only the strike-through flag, leaving bold and underline as they were.
     */
    void toggleStrikeThrough() {
        // With flags 0, the XOR sets strike-through and the button turns selected; a second click
        // clears the flag and the button goes white.
        int style = textInfo.getTextFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG;
        boolean strikeThrough = (style & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        textInfo.setTextFlags(style);
        btnShadow.setColorFilter(strikeThrough ? getResources().getColor(AppResources.ColorRes.color_selected) : Color.WHITE);
        if (listener != null) {
            listener.onStrikeThroughChanged();
        }

    }

    void openFontPicker() {
        if (listener != null) {
            listener.openFontPicker();
        }
    }


    void toggleBold() {

        // The old value picks the tint: if it was bold, bold is now off and the button goes white.
        boolean isBold = textInfo.isBold();
        textInfo.setBold(!isBold);
        btnBold.setColorFilter(isBold ? Color.WHITE : getResources().getColor(AppResources.ColorRes.color_selected));
        if (listener != null) {
            listener.onBoldChanged();
        }

    }

    /**
     * XOR flips only the underline flag, leaving bold and strike-through as they were.
     */
    void toggleUnderline() {
        // Same XOR pattern as toggleStrikeThrough; the recomputed bit, not the old one, chooses
        // the tint.
        int style = textInfo.getTextFlags() ^ Paint.UNDERLINE_TEXT_FLAG;
        boolean hasUnderline = (style & Paint.UNDERLINE_TEXT_FLAG) != 0;
        textInfo.setTextFlags(style);
        btnUnderline.setColorFilter(hasUnderline ? getResources().getColor(AppResources.ColorRes.color_selected) : Color.WHITE);
        if (listener != null) {
            listener.onUnderlineChanged();
        }
    }

    void openBackgroundColorPicker() {
        if (listener != null) {
            listener.openBackgroundColorPicker();
        }
    }

    /**
     * Italic is the typeface style, which the editor toggles on its own.
     */
    void toggleItalic() {
        // The new value is computed first, then both stored and used for the tint.
        boolean hasItalic = !textInfo.isItalic();
        textInfo.setItalic(hasItalic);
        btnItalic.setColorFilter(hasItalic ? getResources().getColor(AppResources.ColorRes.color_selected) : Color.WHITE);
        if (listener != null) {
            listener.onItalicChanged();
        }
    }


    /**
     * Implemented by the host Context, which onAttach picks up. The style callbacks carry no
     * values; only onAlignmentChanged and onInputTextChanged pass data.
     */
    public interface TextEditListener {
        void onUnderlineChanged();

        void onItalicChanged();

        void openFontPicker();

        void openTextColorPicker();

        void onStrikeThroughChanged();

        void openBackgroundColorPicker();

        void onBoldChanged();

        void onConfirm();

        void onAlignmentChanged(Layout.Alignment alignment);

        void onInputTextChanged(String text);
    }

    /**
     * Ignored while the fragment isn't added; otherwise it updates both the model and the icon
     * tint so the two stay in step.
     */
    public void setTextColor(int color) {
        if (isAdded()) {
            textInfo.setTextColor(color);
            btnTextColor.setColorFilter(color);
        }
    }

    /**
     * Same as setTextColor, for the background color and its icon.
     */
    public void setBackgroundColor(int color) {
        if (isAdded()) {
            textInfo.setBackgroundColor(color);
            btnBackgroundColor.setColorFilter(color);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TextEditListener) {
            listener = (TextEditListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked first because the arguments may already have been cleared by an
        // earlier onViewCreated.
        if (savedInstanceState != null) {
            textInfo = savedInstanceState.getParcelable(ARG_TEXT_INFO);
        } else if (getArguments() != null) {
            textInfo = getArguments().getParcelable(ARG_TEXT_INFO);
        }
    }

    /** The arguments are cleared once the view is made, so a recreated fragment reads its TextInfo from here. */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_TEXT_INFO, textInfo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_text_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After this, textInfo is the only live copy; onSaveInstanceState puts it back for
        // recreation.
        if (getArguments() != null) {
            getArguments().clear();
        }
        // Order matters: the views must be bound before clicks are wired and before applyTextInfo
        // tints them.
        findViews(view);
        setClickListeners();
        applyTextInfo();
    }

}
