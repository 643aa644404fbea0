package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only: finding a method by class name and hooking it.
 */
public final class XposedHelpers {
	private XposedHelpers() {
	}

	/**
	 * Finds a method and records a hook on it in the bridge's list.
	 *
	 * @param className the class declaring the method
	 * @param classLoader the loader to find the class with, null for this code's own loader
	 * @param methodName the method's name
	 * @param parameterTypesAndCallback the method's parameter types (classes), then the hook
	 *
	 * @return the handle that removes the hook again
	 * @throws IllegalArgumentException when the last argument is not a hook, or the class or
	 *         method is not found
	 */
	public static XC_MethodHook.Unhook findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
		int count = parameterTypesAndCallback.length;
		if (count == 0 || !(parameterTypesAndCallback[count - 1] instanceof XC_MethodHook))
			throw new IllegalArgumentException("no hook given for " + className + "." + methodName);
		XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[count - 1];
		Class<?>[] types = new Class<?>[count - 1];
		for (int i = 0; i < count - 1; i++) {
			if (!(parameterTypesAndCallback[i] instanceof Class))
				throw new IllegalArgumentException("parameter type " + i + " is not a class: " + parameterTypesAndCallback[i]);
			types[i] = (Class<?>) parameterTypesAndCallback[i];
		}
		try {
			Class<?> hookClass = Class.forName(className, false, classLoader != null ? classLoader : XposedHelpers.class.getClassLoader());
			Method method = hookClass.getDeclaredMethod(methodName, types);
			return XposedBridge.hookMethod(method, callback);
		}
		catch (ClassNotFoundException | NoSuchMethodException e) {
			throw new IllegalArgumentException("cannot hook " + className + "." + methodName + Arrays.toString(types), e);
		}
	}
}
