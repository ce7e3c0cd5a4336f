// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// LookupFilter. Plain: it keeps the lookup table it is given.
package project.android.imageprocessing.filter;

public class e_2 extends BasicFilter {
    private byte[] table;

    public void Y(byte[] table) {
        this.table = table;
    }
}
