/*
 * Mutable holder for one float, which reads 0 until setValue is called.
 */
package app.config;

public class FloatValue {
    private float value;

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
