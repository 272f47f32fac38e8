// Stand-in for Realm's RealmQuery over the in-memory database of Realm.kt.
package io.realm

import java.lang.reflect.ParameterizedType

class RealmQuery<E> internal constructor(internal val realm: Realm, private val clazz: Class<E>) {

    private val conditions = mutableListOf<(Any) -> Boolean>()
    private var negateNext = false
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    fun equalTo(fieldName: String, value: String?) = where(fieldName) { it == value }

    fun equalTo(fieldName: String, value: Boolean?) = where(fieldName) { it == value }

    fun `in`(fieldName: String, values: Array<out String?>) = where(fieldName) { it in values }

    fun and() = this

    /** Negates the next condition. */
    fun not(): RealmQuery<E> {
        negateNext = true
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> {
        checkPath(fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    fun findAll() = RealmResults(this, run())

    /**
     * This stub gives back the stored object itself, so changes to its fields need no write
     * transaction. Realm returns a managed object, and changing it outside a transaction throws.
     */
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

    /** A dotted path goes through list links and holds when any element matches. */
    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        checkPath(fieldName)
        val negate = negateNext
        negateNext = false
        conditions.add { row -> valuesAt(row, fieldName).any(test) != negate }
        return this
    }

    /** A field the class does not have throws, as in Realm. */
    private fun checkPath(path: String) {
        var type: Class<*> = clazz
        for (name in path.split('.')) {
            val field = Realm.fields(type).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${type.simpleName}'.")
            val generic = field.genericType
            type = if (generic is ParameterizedType) generic.actualTypeArguments[0] as Class<*> else field.type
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
