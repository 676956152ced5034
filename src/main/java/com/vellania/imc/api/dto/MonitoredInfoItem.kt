package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType

open class MonitoredInfoItem(val title: String,
                             var count: Int,
                             var optedOut: Boolean = false,
                             val type: MonitoredElementType,
                             val maxRows: Int,
                             val orderId: Int,
                             val values: ArrayList<MonitoredElementItem>) : Parcelable {
	/**
	 * The read order must mirror writeToParcel. optedOut travels as an int, 1 or 0, and type
	 * travels as its enum name.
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
		// writeParcelable stores each element's class name before its data. The constructor's
		// readParcelable uses that name with this class's loader to rebuild each element.
		values.forEach { parcel.writeParcelable(it, flags) }
	}

	override fun describeContents(): Int { return 0 }
	companion object CREATOR : Parcelable.Creator<MonitoredInfoItem> {
		override fun createFromParcel(parcel: Parcel) = MonitoredInfoItem(parcel)
		override fun newArray(size: Int): Array<MonitoredInfoItem?> = arrayOfNulls(size)
	}
}
