// Stand-in for Anko's doAsync / uiThread (org.jetbrains.anko, not served here): doAsync runs the task
// on a background thread, uiThread posts its block to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

// Daemon threads, so a pending task never keeps the process alive.
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "task failed", e)
        }
    }
}

// The block takes no argument, so an `it` inside it is the enclosing lambda's (GameController.loadJsonData).
// Nothing runs when the receiver is gone.
fun <T> AnkoAsyncContext<T>.uiThread(f: () -> Unit): Boolean {
    if (weakRef.get() == null) return false
    // Always posts, even from the main thread; Anko runs the block at once there.
    Handler(Looper.getMainLooper()).post { f() }
    return true
}
