// Stand-in for Realm's @PrimaryKey: the field insertOrUpdate matches objects by.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
