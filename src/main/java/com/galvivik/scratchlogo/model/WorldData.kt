/*
 * Groups levels into a world with its own tallies, lock flag, score and order, parcelled the same
 * way as LevelData. Its field order differs from LevelData's, with the lock flag before score and
 * order after it. The reads and writes here must match each other rather than the level layout.
 */
package com.galvivik.scratchlogo.model

import android.os.Parcel
import android.os.Parcelable

data class WorldData(
    val world_id:String,
    var sublevel_rigth:Int=0,
    var sublevel_wrong:Int=0,
    var is_block:Boolean=true,
    var score:Int=0,
    var order:Int=0,
    val level_list:ArrayList<LevelData>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WorldData> {
        override fun createFromParcel(parcel: Parcel): WorldData {
            val id= parcel.readString()!!
            val right = parcel.readInt()
            val wrong = parcel.readInt()
            val isblock = parcel.readInt() != 0
            val scor= parcel.readInt()
            val order= parcel.readInt()
            // The level count decides how many nested LevelData records follow, each carrying its
            // own sublevels.
            val count = parcel.readInt()
            val levels= ArrayList(
                List<LevelData>(count) {
                    LevelData.createFromParcel(
                        parcel
                    )
                }
            )
            return WorldData(id,right,wrong,isblock,scor,order,levels)
        }
        override fun newArray(size: Int):
                Array<WorldData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(world_id)
        parcel.writeInt(sublevel_rigth)
        parcel.writeInt(sublevel_wrong)
        parcel.writeInt(if (is_block) 1 else 0)
        parcel.writeInt(score)
        parcel.writeInt(order)
        parcel.writeInt(level_list.size)
        // Flags 0 is passed down, and each level writes its own sublevels, so one world parcel
        // holds the full tree.
        for (i in level_list) {
            i.writeToParcel(parcel, 0)
        }
    }
    fun addScore(scor:Int){
        score+=scor
    }
    fun subtractScore(scor:Int){
        score-=scor
    }
}
