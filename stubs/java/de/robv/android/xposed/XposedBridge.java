package de.robv.android.xposed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only. It keeps the list of installed hooks and prints the module's log lines,
 * and a line for each hook set, so that whoever plays the framework's part sees them. Nothing here
 * changes a running method: the hooks are recorded, as the framework would record them, and taken
 * out again by their Unhook.
 */
public final class XposedBridge {
	/** Version of this stand-in's API. */
	public static final int XPOSED_BRIDGE_VERSION = 1;

	/** Installed hooks, in the order they were set. */
	private static final List<HookRecord> hooks = new ArrayList<>();

	private XposedBridge() {
	}

	/** One hook callback set on one method. */
	private static final class HookRecord {
		final Member method;
		final XC_MethodHook callback;

		HookRecord(Member method, XC_MethodHook callback) {
			this.method = method;
			this.callback = callback;
		}
	}

	/**
	 * The version of the running framework, here the stand-in's own.
	 */
	public static int getXposedVersion() {
		return XPOSED_BRIDGE_VERSION;
	}

	/**
	 * Prints a line to the framework's log.
	 */
	public static void log(String text) {
		System.out.println("Xposed: " + text);
	}

	/**
	 * Hooks every method of the class declared with the given name.
	 *
	 * @return one Unhook per hooked method, empty when the class declares none of that name
	 */
	public static Set<XC_MethodHook.Unhook> hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
		Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
		for (Method method : hookClass.getDeclaredMethods()) {
			if (method.getName().equals(methodName)) {
				unhooks.add(hookMethod(method, callback));
			}
		}
		return unhooks;
	}

	/**
	 * Records a hook on one method and prints it.
	 */
	static XC_MethodHook.Unhook hookMethod(Member method, XC_MethodHook callback) {
		synchronized (hooks) {
			hooks.add(new HookRecord(method, callback));
		}
		log("hooked " + method.getDeclaringClass().getName() + "." + method.getName() + " with " + callback.getClass().getName());
		return callback.new Unhook(method);
	}

	/**
	 * Takes one hook out of the list and prints it.
	 */
	static void unhookMethod(Member method, XC_MethodHook callback) {
		synchronized (hooks) {
			for (int i = 0; i < hooks.size(); i++) {
				HookRecord record = hooks.get(i);
				if (record.method.equals(method) && record.callback == callback) {
					hooks.remove(i);
					log("unhooked " + method.getDeclaringClass().getName() + "." + method.getName());
					return;
				}
			}
		}
	}
}
