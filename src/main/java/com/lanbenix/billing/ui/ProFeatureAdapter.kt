/*
 * Shows a feature comparison table in a RecyclerView. Row 0 is a header with the Free and Premium
 * labels, and every later row shows a feature's title, icon and two check marks. setItems swaps in
 * the whole list and redraws every row.
 */
package com.lanbenix.billing.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.setEndDrawableRes
import databinding.ItemProFeatureBinding

class ProFeatureAdapter : RecyclerView.Adapter<ProFeatureAdapter.ProFeatureItemHolder>() {
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private var items: List<ProductItem> = listOf()

    inner class ProFeatureItemHolder(private val binding: ItemProFeatureBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProductItem, position: Int) {
            // The header row ignores its item and reads none of its data, so the list's first
            // entry only holds a place.
            if (position == 0) {
                binding.tvFree.visibility = View.VISIBLE
                binding.ivFreeCheck.visibility = View.GONE
                binding.tvPremium.visibility = View.VISIBLE
                binding.ivPremiumCheck.visibility = View.GONE
            } else {
                // Rows are recycled, so a feature row undoes what the header row and an
                // unavailable feature set.
                binding.tvFree.visibility = View.GONE
                binding.ivFreeCheck.visibility = View.VISIBLE
                binding.tvPremium.visibility = View.GONE
                binding.ivPremiumCheck.visibility = View.VISIBLE
                binding.tvFeature.text = binding.tvFeature.context.getString(item.getResTitle())
                binding.tvFeature.setEndDrawableRes(item.getResIcon())
                binding.tvFeature.isSelected = true
                // Only the Free column depends on the feature's state. The Premium check keeps the
                // image from the layout, so every feature reads as included in Premium.
                if (!item.isEnabled()) {
                    binding.ivFreeCheck.setImageResource(R.drawable.ic_unavailable)
                } else {
                    binding.ivFreeCheck.setImageResource(R.drawable.ic_check)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProFeatureItemHolder {
        val itemBinding = ItemProFeatureBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return ProFeatureItemHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ProFeatureItemHolder, position: Int) {
        holder.bind(items[position], holder.layoutPosition)
    }

    /**
     * Keeps the caller's list itself and rebinds every row, without diffing.
     */
    fun setItems(data: List<ProductItem>) {
        items = data
        notifyDataSetChanged()
    }

}
