package com.brataza.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.brataza.lib.data.logservice.Logger;

/**
 * Picks the most specific variant of a class for the company code (start parameter -c, the
 * "country", e.g. "DE") and the modification (start parameter -m, e.g. "PRO"). The variants of
 * a class p.Foo lie side by side: p.Foo, p.de.FooDE and p.de.pro.FooDEPRO. Of these the most
 * specific one that exists is taken (by name: a variant need not extend the class). getObject
 * makes a new object on every call; getInstance hands out one instance per resolved class.
 */
public final class ClassResolver {

	private static final Logger logger = Logger.getLogger(ClassResolver.class.getName());

	/** Classes looked up by name; NOT_FOUND marks names that have no class. */
	private static final Map<String, Class<?>> LOADED = new ConcurrentHashMap<String, Class<?>>();

	private static final Class<?> NOT_FOUND = Void.class;

	/** Instances made by getInstance, by resolved class. */
	private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

	/** Company code in upper case, e.g. "DE", or null. */
	private static String country;

	/** Modification in upper case, e.g. "PRO", or null. */
	private static String modification;

	private ClassResolver() {
	}

	/**
	 * Sets the company code (start parameter -c).
	 */
	public static void setCountry(String aCountry) {
		country = aCountry != null ? aCountry.toUpperCase() : null;
	}

	/**
	 * Sets the modification (start parameter -m).
	 */
	public static void setModification(String aModification) {
		modification = aModification != null ? aModification.toUpperCase() : null;
	}

	/**
	 * @return the company code in upper case, e.g. "DE", or null if none was given
	 */
	public static String getCountry() {
		return country;
	}

	/**
	 * @return the company code in lower case, e.g. "de", or null if none was given
	 */
	public static String getCountrySmall() {
		return country != null ? country.toLowerCase() : null;
	}

	/**
	 * @return the modification in upper case, e.g. "PRO", or null if none was given
	 */
	public static String getModification() {
		return modification;
	}

	/**
	 * @return the modification in lower case, e.g. "pro", or null if none was given
	 */
	public static String getModificationSmall() {
		return modification != null ? modification.toLowerCase() : null;
	}

	/**
	 * @return true if the given modification (any case) is the current one
	 */
	public static boolean isModification(String aModification) {
		return modification != null && modification.equalsIgnoreCase(aModification);
	}

	/**
	 * Strips the country and modification variant from a class name: "p.de.pro.FooDEPRO" and
	 * "p.de.FooDE" give "p.Foo"; other names are returned as they are.
	 */
	public static String getCleanClassName(String className) {
		if (className == null || country == null) {
			return className;
		}
		int dot = className.lastIndexOf('.');
		String pkg = dot >= 0 ? className.substring(0, dot) : "";
		String simple = className.substring(dot + 1);
		String cs = country.toLowerCase();
		if (modification != null && modification.length() > 0) {
			String suffix = country + modification;
			String pkgEnd = cs + "." + modification.toLowerCase();
			if (simple.endsWith(suffix) && simple.length() > suffix.length() && endsWithPackage(pkg, pkgEnd)) {
				return join(parentPackage(pkg, pkgEnd), simple.substring(0, simple.length() - suffix.length()));
			}
		}
		if (simple.endsWith(country) && simple.length() > country.length() && endsWithPackage(pkg, cs)) {
			return join(parentPackage(pkg, cs), simple.substring(0, simple.length() - country.length()));
		}
		return className;
	}

	/**
	 * @return the name of the most specific existing variant of the named class, or the name
	 *         itself if no variant exists
	 */
	public static String getMostSpecificClassNameIfNecessary(String className) {
		Class<?> c = resolve(className);
		return c != null ? c.getName() : className;
	}

	/**
	 * @return the most specific existing variant of the named class (which may be given as base
	 *         name or as a variant name), or null if none exists
	 */
	public static Class getClass(String className) {
		return resolve(className);
	}

	/**
	 * @return the most specific existing variant of the class (variants go by name and need not
	 *         extend it); the class itself if there is none
	 */
	@SuppressWarnings("rawtypes")
	public static Class getClass(Class<?> clazz) {
		Class<?> c = resolve(clazz.getName());
		return c != null ? c : clazz;
	}

	/**
	 * @return the constructor with the given parameter types of the most specific variant of the
	 *         class
	 * @throws IllegalArgumentException if that variant has no such constructor
	 */
	@SuppressWarnings("rawtypes")
	public static Constructor getConstructor(Class<?> clazz, Class<?>... parameterTypes) {
		Class<?> resolved = getClass(clazz);
		Constructor<?> c = findConstructor(resolved, parameterTypes);
		if (c == null) {
			IllegalArgumentException e = new IllegalArgumentException("No constructor " + resolved.getName()
					+ toString(parameterTypes));
			logger.log(1, e);
			throw e;
		}
		return c;
	}

	/**
	 * @return a new object of the most specific variant of the class, made by the constructor
	 *         that fits the arguments (none: the no-argument constructor)
	 */
	public static <T> T getObject(Class<T> clazz, Object... args) {
		Object[] arguments = args != null ? args : new Object[0];
		Class<?>[] types = new Class<?>[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			types[i] = arguments[i] != null ? arguments[i].getClass() : null;
		}
		return getObject(clazz, arguments, types);
	}

	/**
	 * @return a new object of the most specific variant of the class, made by the constructor
	 *         for the given parameter types with the given arguments
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(Class<T> clazz, Object[] args, Class<?>[] parameterTypes) {
		return (T) getObject(getConstructor(clazz, parameterTypes), args);
	}

	/**
	 * @return a new object made by the constructor (from {@link #getConstructor}) with the
	 *         arguments
	 */
	public static <T> T getObject(Constructor<T> constructor, Object... args) {
		try {
			constructor.setAccessible(true);
			return constructor.newInstance(args != null ? args : new Object[0]);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause(), constructor.getDeclaringClass());
		} catch (ReflectiveOperationException e) {
			throw rethrow(e, constructor.getDeclaringClass());
		}
	}

	/**
	 * Same as {@link #getObject(Class, Object[], Class[])}, with the parameter types first.
	 */
	public static <T> T getLocalizedObject(Class<T> clazz, Class<?>[] parameterTypes, Object[] args) {
		return getObject(clazz, args, parameterTypes);
	}

	/**
	 * @see #getInstance(Class, Object[], Class[])
	 */
	public static Object getInstance(Class<?> clazz) {
		return getInstance(clazz, new Object[0], new Class<?>[0]);
	}

	/**
	 * Gets the instance of the most specific variant of the class: where that variant is another
	 * class that declares a static getInstance method for the parameter types, its result (the
	 * variant keeps its own shared instance); else the one object made by the constructor for the
	 * parameter types at the first call for the resolved class.
	 */
	public static Object getInstance(Class<?> clazz, Object[] args, Class<?>[] parameterTypes) {
		Class<?> resolved = getClass(clazz);
		if (resolved != clazz) {
			Method m = findStaticGetInstance(resolved, parameterTypes);
			if (m != null) {
				try {
					m.setAccessible(true);
					return m.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw rethrow(e.getCause(), resolved);
				} catch (ReflectiveOperationException e) {
					throw rethrow(e, resolved);
				}
			}
		}
		if (!INSTANCES.containsKey(resolved)) {
			INSTANCES.putIfAbsent(resolved, getObject(clazz, args, parameterTypes));
		}
		return INSTANCES.get(resolved);
	}

	/**
	 * @return the resource of the given path (relative to the class path root), or null
	 */
	public static URL getResource(String path) {
		if (path == null) {
			return null;
		}
		String p = path.startsWith("/") ? path.substring(1) : path;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = loader != null ? loader.getResource(p) : null;
		if (url == null) {
			url = ClassResolver.class.getClassLoader().getResource(p);
		}
		return url;
	}

	/**
	 * Tries p.de.pro.FooDEPRO, p.de.FooDE and p.Foo, in that order, for the base of the given
	 * name; returns the first that exists.
	 */
	private static Class<?> resolve(String className) {
		if (className == null) {
			return null;
		}
		String base = getCleanClassName(className);
		if (country != null) {
			int dot = base.lastIndexOf('.');
			String pkg = dot >= 0 ? base.substring(0, dot + 1) : "";
			String simple = base.substring(dot + 1);
			String cs = country.toLowerCase();
			if (modification != null && modification.length() > 0) {
				Class<?> c = load(pkg + cs + "." + modification.toLowerCase() + "." + simple + country + modification);
				if (c != null) {
					return c;
				}
			}
			Class<?> c = load(pkg + cs + "." + simple + country);
			if (c != null) {
				return c;
			}
		}
		Class<?> c = load(base);
		if (c == null && !base.equals(className)) {
			c = load(className);
		}
		return c;
	}

	private static Class<?> load(String name) {
		Class<?> c = LOADED.get(name);
		if (c == null) {
			try {
				c = Class.forName(name, false, ClassResolver.class.getClassLoader());
			} catch (ClassNotFoundException | LinkageError e) {
				c = NOT_FOUND;
			}
			LOADED.put(name, c);
		}
		return c != NOT_FOUND ? c : null;
	}

	private static Constructor<?> findConstructor(Class<?> clazz, Class<?>[] types) {
		Class<?>[] t = types != null ? types : new Class<?>[0];
		boolean exact = true;
		for (Class<?> c : t) {
			exact &= c != null;
		}
		if (exact) {
			try {
				return clazz.getDeclaredConstructor(t);
			} catch (NoSuchMethodException e) {
				// fall back to a constructor the types fit
			}
		}
		for (Constructor<?> c : clazz.getDeclaredConstructors()) {
			if (fits(c.getParameterTypes(), t)) {
				return c;
			}
		}
		return null;
	}

	private static Method findStaticGetInstance(Class<?> clazz, Class<?>[] types) {
		Class<?>[] t = types != null ? types : new Class<?>[0];
		for (Method m : clazz.getDeclaredMethods()) {
			if (m.getName().equals("getInstance") && Modifier.isStatic(m.getModifiers())
					&& fits(m.getParameterTypes(), t)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * @return true if values of the given types (null: unknown) can be passed for the
	 *         parameters, with boxing
	 */
	private static boolean fits(Class<?>[] params, Class<?>[] types) {
		if (params.length != types.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			Class<?> p = box(params[i]);
			if (types[i] == null) {
				if (params[i].isPrimitive()) {
					return false;
				}
			} else if (!p.isAssignableFrom(box(types[i]))) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) {
			return c;
		}
		if (c == int.class) {
			return Integer.class;
		} else if (c == boolean.class) {
			return Boolean.class;
		} else if (c == long.class) {
			return Long.class;
		} else if (c == double.class) {
			return Double.class;
		} else if (c == float.class) {
			return Float.class;
		} else if (c == char.class) {
			return Character.class;
		} else if (c == byte.class) {
			return Byte.class;
		} else if (c == short.class) {
			return Short.class;
		}
		return Void.class;
	}

	private static RuntimeException rethrow(Throwable cause, Class<?> clazz) {
		if (cause instanceof RuntimeException) {
			return (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		return new IllegalStateException("Cannot create " + clazz.getName(), cause);
	}

	private static boolean endsWithPackage(String pkg, String end) {
		return pkg.equals(end) || pkg.endsWith("." + end);
	}

	private static String parentPackage(String pkg, String end) {
		return pkg.length() > end.length() ? pkg.substring(0, pkg.length() - end.length() - 1) : "";
	}

	private static String join(String pkg, String simple) {
		return pkg.length() > 0 ? pkg + "." + simple : simple;
	}

	private static String toString(Class<?>[] types) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; types != null && i < types.length; i++) {
			sb.append(i > 0 ? ", " : "").append(types[i] != null ? types[i].getName() : "null");
		}
		return sb.append(')').toString();
	}
}
