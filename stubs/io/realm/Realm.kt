// Stand-in for Realm (the real database runs only on Android devices): an in-memory database.
// Objects are kept by reference per class and shared by every instance; insertOrUpdate replaces
// the object with the same @PrimaryKey and also stores the objects it links to, as Realm does.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

class Realm private constructor() : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var closed = false

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    /** Runs the block as one write; on an exception the inserts and deletes are undone. */
    fun executeTransaction(transaction: Transaction) {
        checkOpen()
        synchronized(lock) {
            check(writer == null) { "The Realm is already in a write transaction" }
            val backup = store.mapValues { it.value.toMutableList() }
            writer = Thread.currentThread()
            try {
                transaction.execute(this)
            } catch (e: Throwable) {
                store.clear()
                store.putAll(backup)
                throw e
            } finally {
                writer = null
            }
        }
        synchronized(lock) { watched.toList() }.forEach { it.refresh() }
    }

    fun insertOrUpdate(obj: RealmModel) {
        checkWrite()
        put(obj, Collections.newSetFromMap(IdentityHashMap()))
    }

    fun insertOrUpdate(objects: Collection<RealmModel>) {
        checkWrite()
        val seen: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
        objects.forEach { put(it, seen) }
    }

    /** Deletes every object of every class. */
    fun deleteAll() {
        checkWrite()
        store.clear()
    }

    /** Drops the change listeners added to results read through this instance. */
    fun removeAllChangeListeners() {
        synchronized(lock) { watched.removeAll { it.query.realm === this } }
    }

    override fun close() {
        removeAllChangeListeners()
        closed = true
    }

    private fun checkOpen() = check(!closed) { "This Realm instance has already been closed" }

    private fun put(obj: Any, seen: MutableSet<Any>) {
        if (!seen.add(obj)) return
        val rows = store.getOrPut(obj.javaClass) { mutableListOf() }
        val key = fields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        val index = if (key == null) rows.indexOfFirst { it === obj } else rows.indexOfFirst { key.get(it) == key.get(obj) }
        if (index >= 0) rows[index] = obj else rows.add(obj)
        for (field in fields(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is RealmModel -> put(value, seen)
                is RealmList<*> -> value.forEach { if (it is RealmModel) put(it, seen) }
            }
        }
    }

    companion object {
        internal val lock = Any()
        private val store = HashMap<Class<*>, MutableList<Any>>()
        internal val watched = mutableListOf<RealmResults<*>>()
        private var writer: Thread? = null
        private val fieldCache = HashMap<Class<*>, List<Field>>()

        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()

        internal fun checkWrite() = synchronized(lock) {
            check(writer === Thread.currentThread()) { "Cannot modify managed objects outside of a write transaction." }
        }

        internal fun rows(clazz: Class<*>): List<Any> = synchronized(lock) { store[clazz]?.toList() ?: emptyList() }

        internal fun delete(clazz: Class<*>, objects: Collection<Any>) = synchronized(lock) {
            store[clazz]?.removeAll { row -> objects.any { it === row } }
        }

        /** The instance fields of a class and its superclasses, readable. */
        internal fun fields(clazz: Class<*>): List<Field> = synchronized(lock) {
            fieldCache.getOrPut(clazz) {
                generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                    .onEach { it.isAccessible = true }.toList()
            }
        }
    }
}
