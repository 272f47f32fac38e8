// Stand-in for Realm's RealmResults: the list a query found. After every write transaction the
// results that have change listeners run their query again and call the listeners.
package io.realm

import android.os.Handler
import android.os.Looper

class RealmResults<E> internal constructor(internal val query: RealmQuery<E>, private var rows: List<E>) : AbstractList<E>() {

    private val listeners = mutableListOf<Pair<RealmChangeListener<RealmResults<E>>, Looper?>>()

    override val size: Int get() = rows.size

    override fun get(index: Int): E = rows[index]

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmResults<E> = query.copy(fieldName, sortOrder).findAll()

    fun deleteAllFromRealm(): Boolean {
        Realm.checkWrite()
        if (rows.isEmpty()) return false
        Realm.delete((rows[0] as Any).javaClass, rows.map { it as Any })
        rows = emptyList()
        return true
    }

    /** The listener runs on the thread that added it (when it has a Looper). */
    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        synchronized(Realm.lock) {
            listeners.add(listener to Looper.myLooper())
            if (this !in Realm.watched) Realm.watched.add(this)
        }
    }

    fun removeAllChangeListeners() {
        synchronized(Realm.lock) {
            listeners.clear()
            Realm.watched.remove(this)
        }
    }

    internal fun refresh() {
        rows = query.run()
        synchronized(Realm.lock) { listeners.toList() }.forEach { (listener, looper) ->
            if (looper == null || looper == Looper.myLooper()) listener.onChange(this)
            else Handler(looper).post { listener.onChange(this) }
        }
    }

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
