/*
 * Carries an optional home address, a service string and a list of points between Android
 * components by flattening them into a Parcel. Each class writes its fields in a fixed order, and
 * its Parcel constructor reads them back in that same order. The outer type hands Address and
 * Point their own fields, so any change to a write side must be mirrored on the matching read
 * side.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

data class MappableAlertData (
	val home: Address?,
	val service: String?,
	val points: List<Point>
) : Parcelable {
	/**
	 * Reads the int flag that writeToParcel wrote: 0 means home is null, and anything else means
	 * the Address fields follow; then it reads the point count and that many Points.
	 */
	constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
			parcel.readString(),
			parcel.readInt().let { size ->
				buildList(size) {
					repeat(times = size) { add(Point.CREATOR.createFromParcel(parcel)) }
				}
			}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The 0/1 flag is needed because Address writes no null marker of its own, so the reader
		// could not otherwise tell that home is missing.
		if (home == null) parcel.writeInt(0) else {
			parcel.writeInt(1)
			home.writeToParcel(parcel, flags)
		}
		parcel.writeString(service)
		parcel.writeInt(points.size)
		points.forEach { it.writeToParcel(parcel, flags) }
	}

	override fun describeContents(): Int { return 0 }
	companion object CREATOR : Parcelable.Creator<MappableAlertData> {
		override fun createFromParcel(parcel: Parcel) = MappableAlertData(parcel)
		override fun newArray(size: Int): Array<MappableAlertData?> = arrayOfNulls(size)
	}
	data class Address(
			val latitude: String,
			val longitude: String,
			val address1: String?,
			val address2: String?,
			val city: String?,
			val state: String?,
			val zip: String?
	) : Parcelable {
		/**
		 * Latitude and longitude are non-null, so a null string read for either one throws a
		 * NullPointerException here.
		 */
		constructor(parcel: Parcel) : this(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
		)

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(latitude)
			parcel.writeString(longitude)
			parcel.writeString(address1)
			parcel.writeString(address2)
			parcel.writeString(city)
			parcel.writeString(state)
			parcel.writeString(zip)
		}

		override fun describeContents(): Int { return 0 }
		companion object CREATOR : Parcelable.Creator<Address> {
			override fun createFromParcel(parcel: Parcel) = Address(parcel)
			override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
		}
	}
	data class Point(
			var name: String?,
			var address: Address,
			var imageURL: String?
	) : Parcelable {
		constructor(parcel: Parcel) : this(
				parcel.readString(),
				Address.CREATOR.createFromParcel(parcel),
				parcel.readString()
		)

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(name)
			address.writeToParcel(parcel, flags)
			parcel.writeString(imageURL)
		}

		override fun describeContents(): Int { return 0 }
		companion object CREATOR : Parcelable.Creator<Point> {
			override fun createFromParcel(parcel: Parcel) = Point(parcel)
			override fun newArray(size: Int): Array<Point?> = arrayOfNulls(size)
		}

		/**
		 * Declared in the body, so it is not written to the Parcel and is left out of equals,
		 * hashCode and copy; a Point rebuilt from a Parcel starts with false.
		 */
		var imageRevealed: Boolean = false
	}
}
