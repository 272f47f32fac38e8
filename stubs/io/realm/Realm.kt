// Stand-in for Realm (the real one runs only on Android devices): an in-memory database.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor() {

    private var closed = false

    fun <E> where(clazz: Class<E>): RealmQuery<E> {
        check(!closed) { "This Realm instance has already been closed" }
        return RealmQuery(this, clazz)
    }

    /** One write at a time; afterwards the results with change listeners refresh. */
    fun executeTransaction(transaction: (Realm) -> Unit) {
        check(!closed) { "This Realm instance has already been closed" }
        synchronized(lock) {
            writer = Thread.currentThread()
            try {
                // If the transaction throws, its earlier writes stay in this stub, whereas Realm's
                // executeTransaction cancels the transaction and rolls them back.
                transaction(this)
            } finally {
                writer = null
            }
        }
        synchronized(lock) { watched.toList() }.forEach { it.refresh() }
    }

    fun insertOrUpdate(obj: RealmObject) = insertOrUpdate(listOf(obj))

    fun insertOrUpdate(objects: Collection<RealmObject>) {
        checkWrite()
        val seen = mutableListOf<Any>()
        objects.forEach { put(it, seen) }
    }

    fun deleteAll() {
        checkWrite()
        store.clear()
    }

    fun removeAllChangeListeners() {
        synchronized(lock) { watched.removeAll { it.query.realm === this } }
    }

    fun close() {
        removeAllChangeListeners()
        closed = true
    }

    /** Replaces the object with the same @PrimaryKey (or adds it), then stores what it links to. */
    private fun put(obj: Any, seen: MutableList<Any>) {
        if (seen.any { it === obj }) return
        seen.add(obj)
        val rows = store.getOrPut(obj.javaClass) { mutableListOf() }
        val key = fields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        val index = rows.indexOfFirst { if (key == null) it === obj else key.get(it) == key.get(obj) }
        // This stub stores the very object passed in, so later changes to it reach the store.
        // Realm copies the data and leaves the passed object unmanaged.
        if (index >= 0) rows[index] = obj else rows.add(obj)
        for (field in fields(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is RealmObject -> put(value, seen)
                is RealmList<*> -> value.forEach { if (it is RealmObject) put(it, seen) }
            }
        }
    }

    companion object {
        internal val lock = Any()
        private val store = HashMap<Class<*>, MutableList<Any>>()
        internal val watched = mutableListOf<RealmResults<*>>()
        private var writer: Thread? = null

        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun getDefaultInstance() = Realm()

        internal fun checkWrite() = synchronized(lock) {
            check(writer === Thread.currentThread()) { "Cannot modify managed objects outside of a write transaction." }
        }

        internal fun rows(clazz: Class<*>): List<Any> = synchronized(lock) { store[clazz]?.toList() ?: emptyList() }

        internal fun delete(clazz: Class<*>, objects: Collection<Any>) = synchronized(lock) {
            store[clazz]?.removeAll { row -> objects.any { it === row } }
        }

        /** The instance fields of a class and its superclasses. */
        internal fun fields(clazz: Class<*>): List<Field> =
            generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                .onEach { it.isAccessible = true }.toList()
    }
}
