/*
 * Hosts a text-styling panel that edits one TextInfo taken from the fragment arguments and reports
 * changes to a TextEditListener, which must be the host context for any callback to fire. onCreate
 * reads the TextInfo. onViewCreated then binds the views, tints the icons from that state, and
 * only after that wires the click handler, so no click reaches an unbound view. onClick routes
 * each icon to one handler: the underline, strike, shadow and italic toggles write into the shared
 * TextInfo and retint their icon, while the alignment, color and font handlers report the chosen
 * value to the listener without writing it into TextInfo. Fonts are read from the assets fonts
 * folder on demand when the font picker opens.
 */
package com.solvenor.pastephoto.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.photoeditor.TextInfo;
import com.solvenor.pastephoto.R;
import com.solvenor.pastephoto.views.FontPickerDialog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself so a single onClick serves every icon registered in
 * bindClickListeners.
 */
public class TextEditFragment extends BaseFragment implements View.OnClickListener {
    private static final String TEXT_INFO_KEY = "text_key";

    /**
     * The four toggle callbacks carry no argument, while the color, font, alignment and text
     * callbacks pass the new value.
     */
    public interface TextEditListener {
        void onConfirm();

        void onBackgroundColorChanged(int backgroundColor);

        void onTextColorChanged(int textColor);

        void onFontChanged(Typeface font);

        void onUnderlineChanged();

        void onItalicChanged();

        void onStrikeChanged();

        void onShadowChanged();

        void onAlignmentChanged(Layout.Alignment alignment);

        void onInputTextChanged(String inputText);
    }

    /**
     * Null unless the host context implements TextEditListener; every call site checks for null
     * before calling it.
     */
    private TextEditListener listener;
    private ImageView confirmButton, backgroundColorIcon, textColorIcon, fontButton, underlineIcon, italicIcon, strikeIcon, shadowIcon, alignLeftIcon, alignCenterIcon, alignRightIcon;
    /**
     * Parallel to fontNames: entry i of each list comes from the same asset file, and loadFonts
     * fills both in the same loop.
     */
    private ArrayList<Typeface> typefaces = new ArrayList<>();
    private ArrayList<String> fontNames = new ArrayList<>();

    private EditText textInput;
    private TextInfo textInfo;

    /**
     * Passing TextInfo through the arguments bundle lets the framework hand it back to onCreate
     * when it recreates the fragment.
     */
    public static TextEditFragment newInstance(TextInfo textInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEXT_INFO_KEY, textInfo);
        TextEditFragment fragment = new TextEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Apply textInfo to view
     */
    private void applyTextInfo() {
        // setText runs before the TextWatcher below is added, so loading the stored text does not
        // echo back through onInputTextChanged.
        textInput.setText(textInfo.getText());
        backgroundColorIcon.setColorFilter(textInfo.getBackgroundColor());
        textColorIcon.setColorFilter(textInfo.getTextColor());

        Layout.Alignment alignment = textInfo.getAlignment();
        // A null alignment is shown as centered, but textInfo itself is not changed.
        if (alignment == null) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        // Only active states are tinted here; icons whose state is off get no tint from this
        // method.
        int iconActiveColor = getContext().getResources().getColor(R.color.icon_active);
        // Set alignment
        switch (alignment) {
            case ALIGN_CENTER:
                alignCenterIcon.setColorFilter(iconActiveColor);
                break;
            case ALIGN_NORMAL:
                alignLeftIcon.setColorFilter(iconActiveColor);
                break;
            case ALIGN_OPPOSITE:
                alignRightIcon.setColorFilter(iconActiveColor);
                break;
        }

        if (textInfo.isItalic()){
            italicIcon.setColorFilter(iconActiveColor);
        }
        // Set status
        int textFlag = textInfo.getTextFlags();

        // Each icon mirrors the bit its toggle flips: underline UNDERLINE_TEXT_FLAG, strike
        // STRIKE_THRU_TEXT_FLAG, shadow FAKE_BOLD_TEXT_FLAG (0x20, the shadow bit of the kit).
        if ((textFlag & Paint.UNDERLINE_TEXT_FLAG) != 0) {
            underlineIcon.setColorFilter(iconActiveColor);
        }

        if ((textFlag & Paint.STRIKE_THRU_TEXT_FLAG) != 0) {
            strikeIcon.setColorFilter(iconActiveColor);
        }
        if ((textFlag & Paint.FAKE_BOLD_TEXT_FLAG) != 0) {
            shadowIcon.setColorFilter(iconActiveColor);
        }

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the whole current text on every edit, not just the changed range.
                if (listener != null) {
                    listener.onInputTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Attach on click listeners
     */
    private void bindClickListeners() {
        // onClick dispatches by view id, so every view registered here needs a matching branch
        // there.
        confirmButton.setOnClickListener(this);
        backgroundColorIcon.setOnClickListener(this);
        textColorIcon.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);
        underlineIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);
        strikeIcon.setOnClickListener(this);
        shadowIcon.setOnClickListener(this);
    }


    /**
     * Find views by ID
     */
    private void bindViews(View view) {
        confirmButton = view.findViewById(R.id.confirm_button);
        backgroundColorIcon = view.findViewById(R.id.background_color_icon);
        textColorIcon = view.findViewById(R.id.text_color_icon);
        fontButton = view.findViewById(R.id.font_button);
        underlineIcon = view.findViewById(R.id.underline_icon);
        italicIcon = view.findViewById(R.id.italic_icon);
        strikeIcon = view.findViewById(R.id.strike_icon);
        shadowIcon = view.findViewById(R.id.shadow_icon);
        alignLeftIcon = view.findViewById(R.id.align_left_icon);
        alignCenterIcon = view.findViewById(R.id.align_center_icon);
        alignRightIcon = view.findViewById(R.id.align_right_icon);
        textInput = view.findViewById(R.id.text_input);
        // The shared layout's bold button is the editor's; this panel has none.
        view.findViewById(R.id.btn_bold).setVisibility(View.GONE);
    }

    /**
     * Fills fontNames and typefaces from each file under the assets fonts folder, naming a font by
     * its file name up to the last dot, so Serif.ttf gives Serif. Only listing the folder declares
     * IOException, so on that failure the stack trace is printed and neither list is changed.
     */
    private void loadFonts() {
        AssetManager assetManager = getActivity().getAssets();
        try {
            String[] fonts = assetManager.list("fonts");
            // On a null listing nothing is added and the method returns quietly.
            if (fonts == null) {
                return;
            }

            for (String font : fonts) {
                int dot = font.lastIndexOf('.');
                fontNames.add(font.substring(0, dot));

                typefaces.add(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + font));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggle the strike-through text flag
     */
    void toggleStrike() {
        // XOR flips only the STRIKE_THRU_TEXT_FLAG bit and keeps the other flags. Example: 0x10 ^
        // 0x10 = 0, and 0 ^ 0x10 = 0x10.
        int textFlag = textInfo.getTextFlags();
        textFlag = textFlag ^ Paint.STRIKE_THRU_TEXT_FLAG;
        // The icon state is read from the flags after the flip, not before.
        boolean strike = (textFlag & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        textInfo.setTextFlags(textFlag);
        // Color.WHITE (0xFFFFFFFF) is used throughout as the inactive tint.
        strikeIcon.setColorFilter(strike ? getResources().getColor(R.color.icon_active) : Color.WHITE);
        if (listener != null) {
            listener.onStrikeChanged();
        }
    }

    /**
     * Updates the stored color and the icon tint without notifying the listener; the call is
     * ignored while the fragment is not added to a host.
     */
    public void setBackgroundColor(int color){
        if (isAdded()){
            textInfo.setBackgroundColor(color);
            backgroundColorIcon.setColorFilter(color);
        }

    }

    /**
     * Same guard and effect as setBackgroundColor, for the text color.
     */
    public void setTextColor(int color){
        if (isAdded()){
            textInfo.setTextColor(color);
            textColorIcon.setColorFilter(color);
        }
    }
    /**********************************************************************************************
     * Fragment lifecycles
     **********************************************************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no callbacks, and no error is raised.
        if (context instanceof TextEditListener) {
            this.listener = (TextEditListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Ids with no matching branch are ignored.
        int viewId = view.getId();
        if (viewId == R.id.confirm_button) {
            confirm();
        } else if (viewId == R.id.background_color_icon) {
            pickBackgroundColor();
        } else if (viewId == R.id.text_color_icon) {
            pickTextColor();
        } else if (viewId == R.id.font_button) {
            pickFont();
        } else if (viewId == R.id.align_left_icon) {
            alignLeft();
        } else if (viewId == R.id.align_center_icon) {
            alignCenter();
        } else if (viewId == R.id.align_right_icon) {
            alignRight();
        } else if (viewId == R.id.underline_icon) {
            toggleUnderline();
        } else if (viewId == R.id.italic_icon) {
            toggleItalic();
        } else if (viewId == R.id.strike_icon) {
            toggleStrike();
        } else if (viewId == R.id.shadow_icon) {
            toggleShadow();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, textInfo stays null.
        if (getArguments() != null) {
            this.textInfo = getArguments().getParcelable(TEXT_INFO_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_text_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: applyTextInfo and bindClickListeners use the fields bindViews assigns,
        // and clicks are enabled only once the icons reflect textInfo.
        bindViews(view);
        applyTextInfo();
        bindClickListeners();
    }


    /**********************************************************************************************
     * Event handle
     **********************************************************************************************/
    /**
     * Confirm button pressed
     */
    void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Align text to center
     */
    void alignCenter() {

        // Tints this icon active and the other two white, so exactly one alignment icon looks
        // selected; the alignment is reported to the listener but not stored in textInfo.
        int iconActiveColor = getContext().getResources().getColor(R.color.icon_active);
        alignCenterIcon.setColorFilter(iconActiveColor);
        alignLeftIcon.setColorFilter(Color.WHITE);
        alignRightIcon.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_CENTER);
        }
    }

    /**
     * Align text to left
     */
    void alignLeft() {
        // Left maps to ALIGN_NORMAL, the start-side alignment of the layout.
        int iconActiveColor = getContext().getResources().getColor(R.color.icon_active);
        alignLeftIcon.setColorFilter(iconActiveColor);
        alignCenterIcon.setColorFilter(Color.WHITE);
        alignRightIcon.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_NORMAL);
        }
    }

    /**
     * Align text to right
     */
    void alignRight() {
        // Right maps to ALIGN_OPPOSITE, the end-side alignment of the layout.
        int iconActiveColor = getContext().getResources().getColor(R.color.icon_active);
        alignRightIcon.setColorFilter(iconActiveColor);
        alignLeftIcon.setColorFilter(Color.WHITE);
        alignCenterIcon.setColorFilter(Color.WHITE);
        if (listener != null) {
            listener.onAlignmentChanged(Layout.Alignment.ALIGN_OPPOSITE);
        }
    }

    /**
     * Pick background color
     */
    void pickBackgroundColor() {
        // The dialog needs a context; when the fragment is detached the tap is ignored.
        if (getContext() == null) {
            return;
        }
        int backgroundColor = textInfo.getBackgroundColor();
        // A stored 0 is fully transparent black, so the picker opens on white instead, while
        // textInfo keeps 0.
        if (backgroundColor == 0) {
            backgroundColor = Color.WHITE;
        }
        // The dialog only forwards the chosen color to the listener; textInfo and the icon change
        // only when setBackgroundColor is called.
        ColorPickerDialogBuilder.with(getContext())
                .setTitle(R.string.choose_color)
                .initialColor(backgroundColor)
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.ok, new com.flask.colorpicker.builder.ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (listener != null) {
                            listener.onBackgroundColorChanged(selectedColor);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Toggle the underline text flag
     */
    void toggleUnderline() {
        int textFlag = textInfo.getTextFlags();
        // Flips only UNDERLINE_TEXT_FLAG, leaving the strike-through and shadow bits as they
        // were.
        textFlag = textFlag ^ Paint.UNDERLINE_TEXT_FLAG;
        // Example: flags 0x18 (underline 0x08 plus strike 0x10) become 0x10, so underline is
        // false, the icon turns white, and strike stays on.
        boolean underline = (textFlag & Paint.UNDERLINE_TEXT_FLAG) != 0;
        textInfo.setTextFlags(textFlag);
        underlineIcon.setColorFilter(underline ? getResources().getColor(R.color.icon_active) : Color.WHITE);
        if (listener != null) {
            listener.onUnderlineChanged();
        }
    }

    /**
     * Pick font
     */
    void pickFont() {
        // Fonts are loaded on the first pick and the cached lists are reused after that; while the
        // lists are still empty, each pick tries loading again.
        if (fontNames.size() == 0) {
            loadFonts();
        }
        FontPickerDialog fontPickerDialog = new FontPickerDialog(getContext());
        fontPickerDialog.setTitle(R.string.choose_font);
        fontPickerDialog.setItems(fontNames, typefaces)
                .setOnTypefaceSelectedListener(new FontPickerDialog.OnTypefaceSelectedListener() {
                    @Override
                    public void onTypefaceSelected(Typeface selectedTypeface) {

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK with no font selected sends nothing to the listener.
                        Typeface font = fontPickerDialog.getSelectedTypeface();
                        if (font == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onFontChanged(font);
                        }
                    }
                });
        fontPickerDialog.create().show();
    }

    /**
     * Toggle italic
     */
    void toggleItalic() {
        // The tint is chosen from the old value: true becomes false, so the icon turns white;
        // false becomes true, so it turns active.
        boolean italic = textInfo.isItalic();
        textInfo.setItalic(!italic);
        italicIcon.setColorFilter(italic ? Color.WHITE : getResources().getColor(R.color.icon_active));
        if (listener != null) {
            listener.onItalicChanged();
        }
    }

    /**
     * Toggle the shadow text flag (FAKE_BOLD_TEXT_FLAG, 0x20)
     */
    void toggleShadow() {
        int textFlag = textInfo.getTextFlags();
        // Flips only FAKE_BOLD_TEXT_FLAG, leaving the other flag bits as they were.
        textFlag = textFlag ^ Paint.FAKE_BOLD_TEXT_FLAG;
        // Example: flags 0x20 become 0, so shadow is false and the icon turns white; flags 0x08
        // become 0x28, so it turns active.
        boolean shadow = (textFlag & Paint.FAKE_BOLD_TEXT_FLAG) != 0;
        textInfo.setTextFlags(textFlag);
        shadowIcon.setColorFilter(shadow ? getResources().getColor(R.color.icon_active) : Color.WHITE);
        if (listener != null) {
            listener.onShadowChanged();
        }
    }

    /**
     * Pick text color
     */
    void pickTextColor() {
        // Same detached-fragment guard as pickBackgroundColor.
        if (getContext() == null) {
            return;
        }
        ColorPickerDialogBuilder.with(getContext())
                .setTitle(R.string.choose_color)
                .initialColor(textInfo.getTextColor())
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.ok, new com.flask.colorpicker.builder.ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (listener != null) {
                            listener.onTextColorChanged(selectedColor);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
