/*
 * Wraps one monitored element, made of its type, numeric id and string key/value map, as a
 * Parcelable. It writes the type by enum name, then the id, the entry count and each key and
 * value, and reads them back in that order.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType

open class MonitoredElementItem(val type: MonitoredElementType, val id: Int, val elementValue: Map<String, String>) : Parcelable {
	@Suppress("UNCHECKED_CAST")
	constructor(parcel: Parcel) : this(
			MonitoredElementType.valueOf(parcel.readString()!!),
			parcel.readInt(),
			parcel.readInt().let { size ->
				LinkedHashMap<String?, String?>(size).apply {
					// The key is read before the value to match writeToParcel, the LinkedHashMap
					// keeps the written order, and the cast to non-null types is not checked at
					// runtime.
					repeat(size) { this[parcel.readString()] = parcel.readString() }
				} as Map<String, String>
			}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(type.name)
		parcel.writeInt(id)
		parcel.writeInt(elementValue.size)
		elementValue.forEach {
			parcel.writeString(it.key)
			parcel.writeString(it.value)
		}
	}

	override fun describeContents(): Int { return 0 }
	companion object CREATOR : Parcelable.Creator<MonitoredElementItem> {
		override fun createFromParcel(parcel: Parcel) = MonitoredElementItem(parcel)
		override fun newArray(size: Int): Array<MonitoredElementItem?> = arrayOfNulls(size)
	}
}
