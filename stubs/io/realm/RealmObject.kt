// Stand-in for Realm's model types, used with the in-memory database of Realm.kt.
package io.realm

abstract class RealmObject

class RealmList<E> : ArrayList<E>()

enum class Sort { ASCENDING, DESCENDING }

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}
