// Stand-in for Realm's model types (RealmModel, RealmObject, RealmList, Sort, RealmChangeListener)
// used with the in-memory database of Realm.kt.
package io.realm

interface RealmModel

abstract class RealmObject : RealmModel

class RealmList<E>() : ArrayList<E>() {
    constructor(vararg items: E) : this() {
        addAll(items)
    }
}

enum class Sort { ASCENDING, DESCENDING }

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}
