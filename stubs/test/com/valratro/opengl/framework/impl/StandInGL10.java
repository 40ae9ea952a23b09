// Stands in for the device's OpenGL ES 1.0 driver (javax.microedition.khronos.opengles.GL10), which
// does not exist off a device: accepts every call and draws nothing, hands out texture ids from 1 up,
// and counts glDrawElements calls.
package com.valratro.opengl.framework.impl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL10 {
	public int nextTextureId = 1;
	public int drawCalls;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "glGenTextures":
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (int) args[0]; i++)
							ids[(int) args[2] + i] = nextTextureId++;
						break;
					case "glDrawElements":
						drawCalls++;
						break;
				}
				// Each int-returning call, glGetError included, answers 0 here, where a driver
				// returns real values.
				return method.getReturnType() == int.class ? 0 : null;
			});
}
