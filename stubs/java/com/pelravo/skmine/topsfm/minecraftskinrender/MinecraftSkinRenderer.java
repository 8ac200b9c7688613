// Stand-in for the app's OpenGL skin renderer, which is not rebuilt: it keeps the state the
// preview screens set (texture, Y rotation, running, super-run) and draws nothing.
package com.pelravo.skmine.topsfm.minecraftskinrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {
    public MinecraftCharacter mCharacter = new MinecraftCharacter();
    private Bitmap texture;
    private float yRotate;
    private boolean superRun;

    public MinecraftSkinRenderer(Context context, int rawRes, boolean unused) {
        texture = BitmapFactory.decodeResource(context.getResources(), rawRes);
    }

    public void updateTexture(Bitmap bitmap) {
        texture = bitmap;
    }

    public void setYRotate(float angle) {
        yRotate = angle;
    }

    public void setSuperRun(boolean run) {
        superRun = run;
    }

    public Bitmap getTexture() {
        return texture;
    }

    public float getYRotate() {
        return yRotate;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
