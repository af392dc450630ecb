/*
 * Holds one level's sublevel tallies, stars, lock flag, score and sublevels, and packs the whole
 * tree into an Android Parcel. writeToParcel emits the fields in a fixed order, then the sublevel
 * count and each sublevel's record. createFromParcel reads them back in that same order, so the
 * two must be changed together. The add and subtract methods update the counters and score in
 * place.
 */
package com.galvivik.scratchlogo.model

import android.os.Parcel
import android.os.Parcelable

data class LevelData (
    val level_id:String,
    var sublevel_rigth:Int=0,
    var sublevel_wrong:Int=0,
    var stars:Int=0,
    var order:Int,
    var is_block:Boolean=true,
    var score:Int=0,
    var sublevel_list: ArrayList<SublevelData>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LevelData> {
        override fun createFromParcel(parcel: Parcel): LevelData {
            val id= parcel.readString()!!
            val right = parcel.readInt()
            val wrong = parcel.readInt()
            val stars = parcel.readInt()
            val order = parcel.readInt()
            // True is written as 1, and any nonzero int reads back as true.
            val isblock = parcel.readInt() != 0
            val scor= parcel.readInt()
            // The count written before the sublevels sets how many SublevelData records are read;
            // with 2, two records of a string and three ints follow the score.
            val count = parcel.readInt()
            val sublevels = ArrayList(
                List<SublevelData>(count) {
                    SublevelData.createFromParcel(
                        parcel
                    )
                }
            )
            return LevelData(id,right,wrong,stars,order,isblock,scor,sublevels)
        }
        override fun newArray(size: Int):
                Array<LevelData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level_id)
        parcel.writeInt(sublevel_rigth)
        parcel.writeInt(sublevel_wrong)
        parcel.writeInt(stars)
        parcel.writeInt(order)
        parcel.writeInt(if (is_block) 1 else 0)
        parcel.writeInt(score)
        parcel.writeInt(sublevel_list.size)
        for (i in sublevel_list) {
            i.writeToParcel(parcel, 0)
        }
    }
    fun addLevelRigth(){
        sublevel_rigth++
    }
    fun addLevelWrong(){
        sublevel_wrong++
    }
    fun addScore(scor:Int){
        score+=scor
    }
    fun subtractScore(scor:Int){
        score-=scor
    }

}
