// Stand-in for the Android support library (com.android.support 27, not served here), written from
// the calls that material-dialogs 0.9.6.0 (served, built on that library) makes on the filter
// screen's dialogs.
package android.support.v4.util;

import java.util.HashMap;

/** A map; material-dialogs uses put, get and containsKey. */
public class SimpleArrayMap<K, V> extends HashMap<K, V> {
}
