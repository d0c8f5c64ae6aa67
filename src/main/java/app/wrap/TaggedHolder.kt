/*
 * Pairs an integer kind with a target object picked by whichever constructor built the holder, and
 * serves as a callback or helper that acts on that target. Each method casts target to the type it
 * needs, so it only works on holders built with the matching constructor. A mismatched target
 * throws ClassCastException. onFailure always releases a latch, while onResult branches on kind: 8
 * runs stored-file cleanup and every other kind releases a latch.
 */
package app.wrap

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import app.auth.FileCleaner
import app.cache.Cache
import app.cache.CacheDefaults
import app.callback.FailureCallback
import app.callback.ResultCallback
import app.store.Store
import app.text.Joiner
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaggedHolder : ResultCallback, FailureCallback {
    /**
     * Besides choosing the target in the kind-only constructor, this decides in onResult whether
     * to clean files (8) or count down a latch.
     */
    @JvmField var kind: Int
    @JvmField var target: Any?

    companion object {
        /** Wraps the given character in a `Joiner`. */
        @JvmStatic fun ofChar(c: Char) = TaggedHolder(Joiner(c.toString()))
    }

    /**
     * The target is derived from kind: 4 gives an async main-thread Handler, 9 a one-count latch,
     * 1 a HashMap, 14 a cache of 5 entries for 5 minutes, 6 and 7 null, and any other value an
     * ArrayDeque.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            4 -> {
                val mainLooper = Looper.getMainLooper()
                if (Build.VERSION.SDK_INT >= 28) {
                    Handler.createAsync(mainLooper)
                } else {
                    // Before API 28 the async Handler constructor is only reachable by reflection
                    try {
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                            .newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // Unchecked exceptions thrown by the constructor itself are rethrown
                        // unchanged, and checked ones are wrapped.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: Exception) {
                        // Only reflection failures fall back, to a plain non-async Handler on the
                        // main looper. Every other exception propagates.
                        if (e !is IllegalAccessException && e !is InstantiationException && e !is NoSuchMethodException) {
                            throw e
                        }
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
            }
            6 -> null
            7 -> null
            14 ->
                TaggedHolder(5, 5L, TimeUnit.MINUTES).target
            9 -> {
                CountDownLatch(1)
            }
            1 -> {
                HashMap<Any?, Any?>()
            }
            else -> ArrayDeque<Any?>() // general-case collection
        }
    }

    constructor(view: View, kind: Int) {
        this.kind = kind
        // Kind 12 keeps the view itself, and any other kind keeps the view's overlay.
        target = if (kind == 12)
            view
        else
            view.overlay
    }

    constructor(group: ViewGroup) {
        // A ViewGroup's overlay is a ViewGroupOverlay, the type that removeFromOverlay casts to.
        kind = 2
        target = group.overlay
    }

    constructor(store: Store) {
        kind = 5
        target = store
    }

    constructor(context: Context) {
        kind = 13
        target = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    constructor(cleaner: FileCleaner) {
        kind = 8
        target = cleaner
    }

    constructor(joiner: Joiner) {
        kind = 10
        target = joiner
    }

    constructor(cache: Cache) {
        kind = 14
        target = cache
    }

    constructor(field: Field) {
        kind = 11
        target = field
    }

    /**
     * For example, (5, 5L, MINUTES) builds a kind 14 cache with the default settings, the same
     * target the kind-only constructor gives for 14.
     */
    constructor(count: Int, timeout: Long, unit: TimeUnit) {
        kind = 14
        target = Cache(CacheDefaults.DEFAULT, count, timeout, unit)
    }

    fun removeFromOverlay(view: View?) {
        // Needs a holder made from a ViewGroup, or a cast to ViewGroupOverlay fails here.
        val overlayObject = target as ViewGroupOverlay
        overlayObject.remove(view)
    }

    fun join(any: MutableIterable<*>): String {
        val joiner = target as Joiner
        val iterator = any.iterator()
        val builder = StringBuilder()
        // The joiner writes each remaining element of the iterator into the builder.
        joiner.appendTo(builder, iterator)
        return builder.toString()
    }

    override fun onFailure(exception: Exception) {
        // Applies whatever the kind, so the holder must have been built with kind 9 to hold a
        // latch.
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun onResult(obj: Any?) {
        when (kind) {
            // The empty branch for 8 skips the latch and falls through to the file cleanup below.
            8 -> {
            }
            else -> {
                val latch = target as CountDownLatch
                latch.countDown()
                return
            }
        }
        // Deletes stored files that are not listed and not of the current version
        val support = target as FileCleaner
        val names = obj as List<*>
        val currentVersion = support.versionSource.currentVersion()
        for (file in support.listStoredFiles()) {
            // A file survives if its name is listed or its version is current. For example, an
            // unlisted file with an old version is deleted, while an unlisted current-version file
            // is kept.
            if (!names.contains(file.name) && FileCleaner.readVersion(file, true) != currentVersion) {
                FileCleaner.deleteFile(file)
            }
        }
    }
}
