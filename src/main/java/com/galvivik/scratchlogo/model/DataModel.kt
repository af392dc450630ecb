/*
 * Saved progress: a world list with star and score counters, parcelable and mapped to JSON by
 * property name.
 */
package com.galvivik.scratchlogo.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataModel ( val world_list: ArrayList<WorldData>, var stars: Int = 0, var score: Int = 0): Parcelable {

    fun stringCoins() = stars.toString()

    fun addScore(scor: Int){
        score += scor
    }
}
