// Stand-in for render.RenderView, whose library is neither in the first commit nor served here,
// written from this project's callers: media/player/VideoView.java extends it and calls none of its
// members. Plain.
package render;

public interface RenderView {
}
