// Stand-in for CacheType, whose library is neither in the first commit nor served here, written from
// this project's callers: app/config2/Cache.java names HASH_MAP as its default. Plain.
package app.config2;

public enum CacheType {
    HASH_MAP
}
