/*
 * Stores one sublevel's id, play state, order and position, and parcels them as a string followed
 * by three ints.
 */
package com.galvivik.scratchlogo.model

import android.os.Parcel
import android.os.Parcelable

data class SublevelData(
    val sublevel_id: String,
    var state:Int=SUBLEVEL_STATE_NO_PLAYED,
    var order: Int,
    var pos: Int
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<SublevelData> {
        override fun createFromParcel(parcel: Parcel): SublevelData {
            // Kotlin evaluates these reads left to right, so they match the write order of state,
            // order and pos.
            return SublevelData(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt())
        }
        override fun newArray(size: Int): Array<SublevelData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sublevel_id)
        parcel.writeInt(state)
        parcel.writeInt(order)
        parcel.writeInt(pos)
    }
}
