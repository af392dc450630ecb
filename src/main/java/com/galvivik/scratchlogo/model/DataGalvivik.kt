/*
 * Writes a DataModel to a file as pretty-printed JSON and reads it back with Jackson, handing the
 * result to a callback before the read call returns; sublevel state codes are defined alongside.
 */
package com.galvivik.scratchlogo.model

import android.content.Context
import com.galvivik.lib.utils.crashReport
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.io.File

// Saved data

// Sublevel state

const val SUBLEVEL_STATE_COMPLETED = 0          // Completed
const val SUBLEVEL_STATE_FAILED = 1             // Failed
const val SUBLEVEL_STATE_NO_PLAYED = 2          // Not played

fun reset(){
}

fun writeDataModelJson(file: File, userData: DataModel) {
    jacksonObjectMapper().writerWithDefaultPrettyPrinter().writeValue(file, userData)
}

// Reports any read or parse error and hands null to the listener
fun readDataModelJson(context: Context, jsonFile: File, listener: (DataModel?) -> Unit) {
    try {
        val mapper = jacksonObjectMapper()
        // Reading is lenient here: JSON keys with no matching DataModel property are ignored
        // instead of failing, and an empty array where an object is expected becomes null.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true)
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        listener(mapper.readValue(jsonFile, DataModel::class.java))
    } catch (e: Exception) {
        context.crashReport(e)
        listener(null)
    }
}
