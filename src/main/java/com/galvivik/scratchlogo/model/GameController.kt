/*
 * Keeps one game model of worlds, levels and sublevels in a shared nullable field, loading it from
 * a JSON file in the app's files directory or, when that file is missing or unreadable, generating
 * it and writing it there. Callers go through getData, which answers at once from the cached model
 * and otherwise falls back to loadData. Reading and generation run on Anko background threads and
 * hand their result back on the UI thread through callbacks. persistsData writes the cached model
 * to the same file, and resetLevel rebuilds one level's sublevels and then persists.
 */
package com.galvivik.scratchlogo.model

import android.app.Activity
import android.content.Context
import com.galvivik.lib.utils.crashReport
import com.galvivik.scratchlogo.interfaces.ProgressListener
import com.galvivik.scratchlogo.utils.Game
import com.galvivik.scratchlogo.utils.Utils
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object GameController {

    /**
     * Shared cache for the whole process; null until a load or generation sets it, and read by
     * getData, persistsData and the generation callbacks.
     */
    private var data: DataModel? = null
    /**
     * Result code set on the activity when persistsData finds no model to write, just before the
     * activity is finished.
     */
    const val ACTIVITY_RESULT_NO_SERVER_DATA: Int = 123
    const val JSON_DATA_FILE = "data.json"

    /**
     * With a cached model the listener runs synchronously; otherwise this returns at once and the
     * listener runs later from loadData with the loaded or generated model.
     */
    fun getData(activity: Activity, method: String, listener: (DataModel?) -> Unit) {
        val thisData = data
        if (thisData!=null)
            listener(thisData)
        else
            loadData(activity, method, null, listener)
    }


    /**
     * Writes on the calling thread and then runs the listener there; with no cached model the
     * listener is never called and the activity ends instead.
     */
    fun persistsData(activity: Activity, listener: () -> Unit = {}) {
        val thisData = data
        val file = getFileFromMemory(activity, JSON_DATA_FILE)
        if (thisData!=null) {
            writeDataModelJson(file, thisData)
            listener()
        }else {
            activity.setResult(ACTIVITY_RESULT_NO_SERVER_DATA)
            activity.finish()
        }
    }

    /**
     * Rereads or regenerates even when a model is cached, replacing the shared field;
     * progressListener only reaches createDataModel, so loading an existing file reports no
     * progress.
     */
    fun loadData(activity: Activity, method: String, progressListener: ProgressListener? = null, listener: (DataModel?) -> Unit) {
        val file = getFileFromMemory(activity, JSON_DATA_FILE)
        if (file.exists()) {
            loadJsonData(activity,method, file) {thisData ->
                data = thisData
                listener(data)
            }
        }else{
            createDataModel(activity, progressListener) {
                // createDataModel has already stored the new model in data, so saving it here lets
                // the next loadData find the file.
                data?.let { writeDataModelJson(file, it) }
                listener(data)
            }
        }

    }

    private fun createDataModel(context: Context, progressListener: ProgressListener?, listenerFinish: () -> Unit) {
        var progresValue = 0
        context.doAsync {
            // The shared field is set now, before any world is added, so it is non-null for the
            // rest of generation.
            data = DataModel(ArrayList(Game.SIZE_GAME_WOLRDS))
            data?.apply {
                for (indexWorld in 0 until Game.SIZE_GAME_WOLRDS) {
                    val newWorld = WorldData(
                            world_id = "WORLD_$indexWorld",
                            order = indexWorld,
                            level_list = ArrayList(Game.SIZE_WORLD_LEVELS)
                    )
                    world_list.add(newWorld)

                    if (indexWorld == 0)
                        // Only the first world starts with is_block false; the first level of
                        // each world does the same below.
                        newWorld.is_block = false

                    // Create new Levels
                    for (indexLevel in 0 until Game.SIZE_WORLD_LEVELS) {
                        val start = Game.SIZE_LEVEL_SUBLEVELS*(Game.SIZE_WORLD_LEVELS*indexWorld+indexLevel)
                        val end = start+24

                        val mLevel = LevelData(
                                level_id = "LEVEL_${indexWorld}_${indexLevel}",
                                order = indexLevel,
                                sublevel_list = ArrayList(Game.SIZE_LEVEL_SUBLEVELS)
                        )
                        newWorld.level_list.add(mLevel)

                        if (indexLevel == 0)
                            mLevel.is_block = false
                        // NEW SUBLEVELS
                        for (indexSubLevel in 0 until Game.SIZE_LEVEL_SUBLEVELS) {
                            // Each level draws its 25 positions from its own window of
                            // 25*(6*indexWorld+indexLevel) to that plus 24; e.g. world 1 level 0
                            // uses 150..174.
                            var position = Utils.getRandom(start, end)
                            // Redraws until the position is unused in this level, so a level's
                            // positions are distinct.
                            while (isAlreadyInList(mLevel.sublevel_list,position)) {
                                position = Utils.getRandom(start, end)
                            }
                            mLevel.sublevel_list.add(SublevelData("SUBLEVEL_${indexWorld}_${indexLevel}_$indexSubLevel", order = indexSubLevel, pos = position))

                            // Counts every sublevel made, 3*6*25 = 450 in total, and reports each
                            // step on the UI thread, with the count it reached.
                            val step = ++progresValue
                            uiThread { progressListener?.onProgress(step)}
                        }
                    }
                }
                world_list.sortBy { it.order }
                // Sort Levels and Sublevel lists with order
                world_list.forEach { mWorld ->
                    mWorld.level_list.sortBy { it.order }
                    mWorld.level_list.forEach { mLevel ->
                        mLevel.sublevel_list.sortBy { it.order }
                    }
                }
            }
            // Runs on the UI thread once every world, level and sublevel has been built and
            // sorted.
            uiThread { listenerFinish() }
        }
    }

    /**
     * Returns on the first sublevel whose pos matches; an empty list gives false.
     */
    fun isAlreadyInList(sublevelDataList: ArrayList<SublevelData>, position: Int): Boolean {
        sublevelDataList.forEach {
            if (it.pos ==position) {
                return true
            }
        }
        return false
    }

    /**
     * A null from readDataModelJson marks an unreadable file; the listener is only invoked from
     * the UI thread.
     */
    private fun loadJsonData(activity: Activity, method: String, file: File, listener: (DataModel) -> Unit) {
        activity.doAsync {
            readDataModelJson(activity, file) {
                uiThread {
                    // A save that can't be read is reported, and a new model is built and saved in
                    // its place.
                    if (it != null)
                        listener(it)
                    else {
                        // method only labels the report with the caller's name.
                        activity.crashReport("ERROR: ${activity.localClassName} in method $method")
                        // The rebuilt model overwrites the unreadable file before the listener
                        // receives it.
                        createDataModel(activity, null) { data?.let { newData -> writeDataModelJson(file, newData); listener(newData) } }
                    }
                }
            }
        }
    }

    /**
     * Every read and write uses this one path in the app's private files directory, so all calls
     * see the same save.
     */
    private fun getFileFromMemory(context: Context, filePath: String): File {
        return File(context.filesDir, filePath)
    }


    // Clears the level's progress and regenerates its sublevels
    fun resetLevel(activity: Activity, levelData: LevelData, finishListener: () -> Unit) {
        activity.doAsync {
        levelData.apply {
            sublevel_rigth = 0
            sublevel_wrong = 0

            score = 0
            stars = 0

            // Range comes from the global selection, not from levelData; e.g. world 1, level 0
            // gives (6+0+1)*25-1 = 174, so positions are drawn from 150..174.
            val mPos = (Game.SIZE_WORLD_LEVELS * Game.WORLD_SELECTED + Game.LEVEL_SELECTED + 1) * Game.SIZE_LEVEL_SUBLEVELS - 1

            // min and max span SIZE_LEVEL_SUBLEVELS consecutive values ending at mPos, one per
            // sublevel.
            val min = mPos - Game.SIZE_LEVEL_SUBLEVELS + 1
            val max = mPos

            // The list is replaced rather than cleared; persistsData writes whatever model data
            // holds, so the change is saved only when levelData belongs to that model.
            sublevel_list = ArrayList(Game.SIZE_LEVEL_SUBLEVELS)
            for (indexSubLevel in 0 until Game.SIZE_LEVEL_SUBLEVELS){
                var position = Utils.getRandom(min, max)
                while (isAlreadyInList(sublevel_list,position)) {
                    position = Utils.getRandom(min, max)
                }
                sublevel_list.add(SublevelData("SUBLEVEL_${Game.WORLD_SELECTED}_${Game.LEVEL_SELECTED}_$indexSubLevel", order = indexSubLevel, pos = position))

            }

        }
            // Called inside the background block, so the file write happens off the UI thread, and
            // uiThread here belongs to that block.
            persistsData(activity) {
                uiThread { finishListener() }
            }
        }

    }

}
