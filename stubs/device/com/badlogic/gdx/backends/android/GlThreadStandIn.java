package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the device's GL thread (Robolectric gives no surface, so GLSurfaceView never calls
 * the renderer): does its work on the calling thread. In this package because setupGL is
 * protected.
 */
public class GlThreadStandIn {
	private final AndroidGraphics graphics;
	private final GL10 gl10;

	public GlThreadStandIn(AndroidGraphics graphics, GL20 gl20, GL10 gl10) {
		this.graphics = graphics;
		this.gl10 = gl10;
		graphics.setGL20(gl20);
	}

	/** What the GL thread does once the surface exists; the first call runs the listener's create(). */
	public void surfaceReady(int width, int height) {
		graphics.setupGL(gl10);
		graphics.onSurfaceChanged(gl10, width, height);
	}

	/** One frame: posted runnables, input events, then the listener's render(). */
	public void drawFrame() {
		graphics.onDrawFrame(gl10);
	}
}
