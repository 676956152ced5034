package com.vellania.imc.fragments.config.list

import androidx.recyclerview.widget.DiffUtil
import com.vellania.imc.data.BrandingConfig

/**
 * Configs are the same item when their ids match, and unchanged when all their fields match.
 */
class BrandingConfigDiffCallback : DiffUtil.ItemCallback<BrandingConfig>() {
    override fun areItemsTheSame(oldItem: BrandingConfig, newItem: BrandingConfig) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BrandingConfig, newItem: BrandingConfig) = oldItem == newItem
}
