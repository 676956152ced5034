/*
 * Describes one group of monitored elements of a single type, holding a title, count, opt-out
 * flag, row limit, order id and its element items. It parcels these field by field and nests each
 * item through writeParcelable. Two extension functions on MonitoredElementType map each type to
 * its drawable icon and to a MonitoredInfoCategory.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable
import com.vellania.imc.R

import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType

open class MonitoredInfoItem(val title: String,
                             var count: Int,
                             var optedOut: Boolean = false,
                             val type: MonitoredElementType,
                             val maxRows: Int,
                             val orderId: Int,
                             val values: ArrayList<MonitoredElementItem>) : Parcelable {
	/**
	 * Reads the fields in write order: optedOut comes back true for any nonzero int, the type is
	 * restored by enum name, and each item comes through readParcelable with this class's loader.
	 * The list is typed nullable while it fills and is then cast.
	 */
	@Suppress("UNCHECKED_CAST")
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readInt(),
			parcel.readInt() != 0,
			MonitoredElementType.valueOf(parcel.readString()!!),
			parcel.readInt(),
			parcel.readInt(),
			parcel.readInt().let { size -> ArrayList<MonitoredElementItem?>(size).apply { repeat(size) { add(parcel.readParcelable<MonitoredElementItem>(MonitoredInfoItem::class.java.classLoader)) } } as ArrayList<MonitoredElementItem> }
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeInt(count)
		parcel.writeInt(if (optedOut) 1 else 0)
		parcel.writeString(type.name)
		parcel.writeInt(maxRows)
		parcel.writeInt(orderId)
		parcel.writeInt(values.size)
		// writeParcelable records each item's class name ahead of its fields, and readParcelable
		// uses that name to find the CREATOR.
		values.forEach { parcel.writeParcelable(it, flags) }
	}

	override fun describeContents(): Int { return 0 }
	companion object CREATOR : Parcelable.Creator<MonitoredInfoItem> {
		override fun createFromParcel(parcel: Parcel) = MonitoredInfoItem(parcel)
		override fun newArray(size: Int): Array<MonitoredInfoItem?> = arrayOfNulls(size)
	}
}

/**
 * The when has no else branch, so it must cover every MonitoredElementType, and a new type added
 * without an icon here fails to compile.
 */
fun MonitoredElementType.icon(): Int{
    return when(this){
        MonitoredElementType.email -> R.drawable.ic_email24px
        MonitoredElementType.address -> R.drawable.ic_home24px
        MonitoredElementType.telephone -> R.drawable.ic_phone24px
        MonitoredElementType.drivers -> R.drawable.ic_driverslicense24px
        MonitoredElementType.passport -> R.drawable.ic_passports24px
        MonitoredElementType.credit -> R.drawable.ic_credit24px
        MonitoredElementType.retail -> R.drawable.ic_retailcards24px
        MonitoredElementType.bank -> R.drawable.ic_bankaccounts24px
        MonitoredElementType.iban -> R.drawable.ic_iban24px
        MonitoredElementType.ssn -> R.drawable.ic_ssn24px
        MonitoredElementType.national -> R.drawable.ic_nationalid24px
        MonitoredElementType.medical -> R.drawable.ic_medicalid24px
        MonitoredElementType.facebook -> R.drawable.ic_facebook24px
        MonitoredElementType.instagram -> R.drawable.ic_instagram24px
        MonitoredElementType.twitter -> R.drawable.ic_twitter24px
        MonitoredElementType.linkedin -> R.drawable.ic_linkedin24px
    }
}

fun MonitoredElementType.category(): MonitoredInfoCategory{
    return when(this){
        // Only credit, retail, bank and iban count as Financial; every other type, including any
        // type added later, falls to Identity through else.
        MonitoredElementType.credit,
            MonitoredElementType.retail,
            MonitoredElementType.bank,
            MonitoredElementType.iban-> MonitoredInfoCategory.Financial
        else -> MonitoredInfoCategory.Identity
    }
}
