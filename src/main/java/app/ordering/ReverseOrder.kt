/*
 * Orders Comparable values descending by swapping the compareTo arguments; reversing returns the
 * NaturalOrder singleton.
 */
package app.ordering

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }
}
