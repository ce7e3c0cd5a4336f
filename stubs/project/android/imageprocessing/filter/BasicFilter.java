// Stand-in for AndroidFastImageProcessing's basic filter (project.android.imageprocessing, not
// served here), written from this project's callers: the filters of com.solvenor.photoediter.filters.
// Plain: no shader runs, and the filter passes its source's frame on unchanged. getParameter and
// setParameter are this project's fork's own members.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
    protected int programHandle;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        // No shader runs here; the library renders through getFragmentShader into its own texture.
        frame = source.getFrame();
        onDrawFrame();
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main(){\n"
                + "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    protected void initShaderHandles() {
    }

    protected void passShaderValues() {
    }

    /** Lets go of what the filter holds: its frame. */
    public void destroy() {
        frame = null;
    }

    /** The value of a parameter by its key; a filter without parameters reads 0. */
    public float getParameter(String key) {
        return 0;
    }

    public void setParameter(String key, float value) {
    }
}
