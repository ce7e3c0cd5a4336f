// Stand-in for the Android support library (com.android.support 27, not served here), written from
// the calls that material-dialogs 0.9.6.0 (served, built on that library) makes on the filter
// screen's dialogs. Only the type is here, to let material-dialogs load.
package android.support.v7.widget;

public class GridLayoutManager extends LinearLayoutManager {
}
