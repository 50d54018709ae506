package com.lorrolix.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the device's GPU (a JVM has none): a GL20 and a GL10 made with
 * java.lang.reflect.Proxy. Shaders compile, programs link, frame buffers are complete, every
 * object gets an increasing id and glGetString answers a version; nothing is drawn, so no
 * pixels come out. Every other call returns 0, false or null.
 */
public class GpuStandIn {
	public static final String VERSION = "OpenGL ES 2.0 (device stand-in)";
	private int nextId = 1;

	public GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, m, args) -> answer(proxy, m, args));
	}

	public GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, m, args) -> answer(proxy, m, args));
	}

	private synchronized Object answer(Object proxy, Method m, Object[] args) {
		switch (m.getName()) {
		case "toString":
			return "GpuStandIn";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "glCreateShader":
		case "glCreateProgram":
		case "glGenTexture":
		case "glGenBuffer":
		case "glGenFramebuffer":
		case "glGenRenderbuffer":
			return nextId++;
		case "glGenTextures":
		case "glGenBuffers":
		case "glGenFramebuffers":
		case "glGenRenderbuffers":
			if (args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
			}
			return null;
		case "glGetShaderiv":
		case "glGetProgramiv":
			if (args[2] instanceof IntBuffer) {
				int pname = (Integer) args[1];
				// Only compile and link status read 1 here; every other query, such as an info-log
				// length, reads 0 rather than a driver's real value.
				boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
				((IntBuffer) args[2]).put(0, ok ? 1 : 0);
			}
			return null;
		case "glGetIntegerv":
			if (args[1] instanceof IntBuffer) {
				int pname = (Integer) args[0];
				((IntBuffer) args[1]).put(0, pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096
						: pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0);
			}
			return null;
		case "glGetString":
			return (Integer) args[0] == GL20.GL_VERSION ? VERSION : (Integer) args[0] == GL20.GL_EXTENSIONS ? "" : "device stand-in";
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
			return "";
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetUniformLocation":
		case "glGetAttribLocation":
			// Every name gets location 1, unlike OpenGL ES, which returns -1 for a name that is
			// not an active uniform or attribute.
			return 1;
		}
		Class<?> r = m.getReturnType();
		if (r == int.class) return 0;
		if (r == boolean.class) return false;
		if (r == float.class) return 0f;
		if (r == long.class) return 0L;
		return null;
	}
}
