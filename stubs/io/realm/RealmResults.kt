// Stand-in for Realm's RealmResults: the list a query found; with change listeners it refreshes
// after every write transaction and, as in Realm, calls them only when its rows changed.
package io.realm

class RealmResults<E> internal constructor(internal val query: RealmQuery<E>, private var rows: List<E>) : AbstractList<E>() {

    private val listeners = mutableListOf<RealmChangeListener<RealmResults<E>>>()
    private var state = emptyList<List<Any?>>()

    override val size get() = rows.size

    override fun get(index: Int) = rows[index]

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING) = query.copy(fieldName, sortOrder).findAll()

    fun deleteAllFromRealm(): Boolean {
        Realm.checkWrite()
        if (rows.isEmpty()) return false
        Realm.delete((rows[0] as Any).javaClass, rows.map { it as Any })
        rows = emptyList()
        return true
    }

    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        if (listeners.isEmpty()) state = state()
        listeners.add(listener)
        synchronized(Realm.lock) { if (Realm.watched.none { it === this }) Realm.watched.add(this) }
    }

    fun removeAllChangeListeners() {
        listeners.clear()
        synchronized(Realm.lock) { Realm.watched.removeAll { it === this } }
    }

    internal fun refresh() {
        rows = query.run()
        if (state == state().also { state = it }) return
        listeners.toList().forEach { it.onChange(this) }
    }

    /** Each row (an upsert replaces it) with the values of its fields. */
    private fun state() = rows.map { row ->
        listOf(row) + Realm.fields((row as Any).javaClass).map { field -> field.get(row).let { if (it is List<*>) it.toList() else it } }
    }
}
