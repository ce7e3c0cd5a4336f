/*
 * Shows a bottom sheet with one action button, which notifies an optional listener and then closes
 * the sheet. When the sheet starts, it is forced fully expanded.
 */
package com.lanbenix.adsmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class ActionBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set through setListener; if it is never set, tapping the button only dismisses the sheet.
     */
    private var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_action, container, false)
        view.findViewById<Button>(R.id.btn_action).setOnClickListener {
            listener?.onAction()
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        try {
            // The BottomSheetBehavior is taken from the parent of the inflated view. Any failure
            // here is only printed, and the sheet keeps its default state.
            val parent = requireView().parent as View
            val behavior = BottomSheetBehavior.from(parent)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }
}
