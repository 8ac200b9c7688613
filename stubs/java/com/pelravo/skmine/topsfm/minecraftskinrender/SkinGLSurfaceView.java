// Stand-in for the app's GL surface of the skin renderer: it keeps the renderer and starts no GL
// thread (Robolectric has no GL).
package com.pelravo.skmine.topsfm.minecraftskinrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {
    private Renderer renderer;

    public SkinGLSurfaceView(Context context) {
        super(context);
    }

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer, float density) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    @Override
    public void setRenderMode(int mode) {
        // no GL thread to tell
    }
}
