package transform;

/**
 * The tools of the transform strip.
 */
public enum TransformTool {
    /**
     * Reordering constants changes ordinal() and anything stored by it.
     */
    CROP, FLIP_HORIZONTAL, FLIP_VERTICAL, ROTATE
}
