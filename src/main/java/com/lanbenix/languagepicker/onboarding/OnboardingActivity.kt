/*
 * Reads a list of onboarding pages from the launching intent and shows them one at a time inside
 * one inflated page layout. The single position field drives everything: the next button asks for
 * position + 1, and showPage either draws that page or ends the activity with RESULT_OK once the
 * index runs past the end. The position is saved in the instance state, so a recreated activity
 * reopens on the same page.
 */
package com.lanbenix.languagepicker.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import app.databinding.LpOnboardingLayoutBinding
import com.lanbenix.languagepicker.extensions.enableEdgeToEdge
import com.lanbenix.languagepicker.extensions.highlightFirstWord
import com.lanbenix.languagepicker.model.OnboardingItem
import res.R

/**
 * Shows the pages of the "onboarding_items" extra one after the other; the button on the last
 * page answers RESULT_OK.
 */
class OnboardingActivity : AppCompatActivity() {
    private lateinit var items: List<OnboardingItem>
    private lateinit var page: LpOnboardingLayoutBinding
    private lateinit var nextButton: Button
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lp_activity_onboarding)
        // A missing extra becomes an empty list. showPage(0) then finds 0 >= 0 and finishes with
        // RESULT_OK at once.
        items = IntentCompat.getParcelableArrayListExtra(intent, "onboarding_items", OnboardingItem::class.java).orEmpty()
        // Passing true attaches the inflated page to the frame, so setting views through page
        // updates what is on screen.
        page = LpOnboardingLayoutBinding.inflate(layoutInflater, findViewById<FrameLayout>(R.id.lp_onboarding_page), true)
        nextButton = findViewById(R.id.lp_btn_next)
        nextButton.setOnClickListener { showPage(position + 1) }
        // On a restore this reopens the saved page; on a first start it opens page 0.
        showPage(savedInstanceState?.getInt(KEY_POSITION) ?: 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_POSITION, position)
    }

    private fun showPage(index: Int) {
        // Going past the last page ends the screen. With 3 items, a tap on page 2 asks for index
        // 3, which finishes here.
        if (index >= items.size) {
            setResult(RESULT_OK)
            finish()
            return
        }
        // position changes only when a page is actually shown, so the saved state always names a
        // valid page.
        position = index
        val item = items[index]
        page.introImg.setImageResource(item.imageResId)
        page.tvTitle.highlightFirstWord(getString(item.titleResId))
        page.tvDescription.setText(item.descriptionResId)
        // With 3 items, index 2 shows the get-started label and indexes 0 and 1 show next.
        nextButton.setText(if (index == items.size - 1) R.string.lp_get_started else R.string.lp_next)
    }

    private companion object {
        const val KEY_POSITION = "position"
    }
}
