/*
 * Room entity for branding_config; a new instance gets a random UUID primary key unless one is
 * given.
 */
package com.vellania.imc.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "branding_config")
data class BrandingConfig(
    var partnerName: String = "",
    var brandName: String = "",
    var logoLink: String = "",
    var primaryColor: String = "",
    var secondaryColor: String = "",
    @PrimaryKey var id: String = UUID.randomUUID().toString()
) {
    /**
     * Uses brandName only when partnerName is empty.
     */
    val titleForList: String
        get() = partnerName.ifEmpty { brandName }
}
