/*
 * Writes an onboarding page's three resource ids into a Parcel, and rebuilds the page from them,
 * so a list of pages can travel inside an Intent extra.
 */
package com.lanbenix.languagepicker.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One onboarding page: an image, a title and a description, as resource ids.
 */
class OnboardingItem(val imageResId: Int, val titleResId: Int, val descriptionResId: Int) : Parcelable {
    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageResId)
        dest.writeInt(titleResId)
        dest.writeInt(descriptionResId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnboardingItem> {
            // The three reads must follow writeToParcel's order: image, then title, then
            // description.
            override fun createFromParcel(source: Parcel) =
                OnboardingItem(source.readInt(), source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<OnboardingItem?> = arrayOfNulls(size)
        }
    }
}
