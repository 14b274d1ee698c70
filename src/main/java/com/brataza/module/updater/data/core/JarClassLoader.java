package com.brataza.module.updater.data.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over the jars of the class path of version.xml; starts the program by calling the
 * <code>main</code> method of its start class.
 */
public class JarClassLoader extends URLClassLoader {

	public JarClassLoader(URL[] urls) {
		super(urls);
	}

	/**
	 * Adds a jar to the class path.
	 */
	public void addURL(URL url) {
		super.addURL(url);
	}

	/**
	 * Calls <code>public static void main(String[])</code> of the class, with this loader as the
	 * context class loader of the calling thread.
	 * 
	 * @param name the class name
	 * @param args the arguments for main
	 */
	public void invokeClass(String name, String[] args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
		Class<?> c = loadClass(name);
		Method m = c.getMethod("main", String[].class);
		int mods = m.getModifiers();
		if (m.getReturnType() != void.class || !Modifier.isStatic(mods) || !Modifier.isPublic(mods)) {
			throw new NoSuchMethodException("main in " + name);
		}
		Thread.currentThread().setContextClassLoader(this);
		try {
			m.invoke(null, (Object) args);
		} catch (IllegalAccessException e) {
			throw new InvocationTargetException(e, "main of " + name + " is not accessible");
		}
	}
}
