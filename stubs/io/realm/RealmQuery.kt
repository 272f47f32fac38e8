// Stand-in for Realm's RealmQuery over the in-memory database of Realm.kt. A condition on a
// dotted path ("categories.category") goes through list links and holds when any element
// matches; a field the class does not have throws IllegalArgumentException, as Realm does.
package io.realm

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.util.Date

class RealmQuery<E> internal constructor(internal val realm: Realm, private val clazz: Class<E>) {

    private val conditions = mutableListOf<(Any) -> Boolean>()
    private var negateNext = false
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    fun equalTo(fieldName: String, value: String?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Boolean?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Int?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Long?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Double?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Date?) = where(fieldName) { same(it, value) }

    fun `in`(fieldName: String, values: Array<out String?>) = where(fieldName) { it in values }

    fun and(): RealmQuery<E> = this

    /** Negates the next condition. */
    fun not(): RealmQuery<E> {
        negateNext = true
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> {
        fieldPath(fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    fun findAll(): RealmResults<E> = RealmResults(this, run())

    fun findFirst(): E? = run().firstOrNull()

    internal fun run(): List<E> {
        @Suppress("UNCHECKED_CAST")
        val rows = Realm.rows(clazz).filter { row -> conditions.all { it(row) } } as List<E>
        val field = sortField ?: return rows
        val sorted = rows.sortedWith(compareBy { valuesAt(it as Any, field).firstOrNull() as Comparable<*>? })
        return if (sortOrder == Sort.DESCENDING) sorted.reversed() else sorted
    }

    internal fun copy(fieldName: String, order: Sort): RealmQuery<E> {
        val query = RealmQuery(realm, clazz)
        query.conditions.addAll(conditions)
        return query.sort(fieldName, order)
    }

    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        fieldPath(fieldName)
        val negate = negateNext
        negateNext = false
        conditions.add { row -> valuesAt(row, fieldName).any(test) != negate }
        return this
    }

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    /** Checks every step of the path against the model classes. */
    private fun fieldPath(path: String): List<Field> {
        var type: Class<*> = clazz
        return path.split('.').map { name ->
            val field = Realm.fields(type).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${type.simpleName}'.")
            val generic = field.genericType
            type = if (List::class.java.isAssignableFrom(field.type) && generic is ParameterizedType) {
                generic.actualTypeArguments[0] as Class<*>
            } else field.type
            field
        }
    }

    private fun valuesAt(row: Any, path: String): List<Any?> =
        path.split('.').fold(listOf<Any?>(row)) { values, name ->
            values.filterNotNull().flatMap { obj ->
                when (val value = Realm.fields(obj.javaClass).first { it.name == name }.get(obj)) {
                    is List<*> -> value
                    else -> listOf(value)
                }
            }
        }
}
