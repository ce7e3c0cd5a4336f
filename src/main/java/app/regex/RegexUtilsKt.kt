/*
 * Looks up a regex group by name, only where named groups are supported.
 */
package app.regex

public fun MatchGroupCollection.getGroupByName(name: String): MatchGroup? {
    if (this is MatchNamedGroupCollection) {
        return get(name)
    } else {
        throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    }
}
