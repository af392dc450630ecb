/*
 * Supplies a fresh random integer from from up to, excluding, to.
 */
@file:JvmName("GameControllerKt")

package com.galvivik.scratchlogo.model

import java.util.Random

private val TAG = "FirebaseController"

fun rand(from: Int, to: Int) : Int {
    return Random().nextInt(to - from) + from
}
