package de.robv.android.xposed;

import java.lang.reflect.Member;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only. A hook is a callback run around a hooked method; the module's hooks act
 * once the method has returned.
 */
public abstract class XC_MethodHook {
	/**
	 * Called after the hooked method returned; the result may still be replaced.
	 *
	 * @param param the object the method ran on and its result
	 */
	protected void afterHookedMethod(MethodHookParam param) {
	}

	/**
	 * One call of a hooked method, as handed to the hook.
	 */
	public static class MethodHookParam {
		/** The object the method was called on, null for a static method. */
		public Object thisObject;
		/** The value the method returns to its caller. */
		private Object result;

		/** Replaces the value the method returns to its caller. */
		public void setResult(Object result) {
			this.result = result;
		}
	}

	/**
	 * Handle of one installed hook; unhook() takes it out of the bridge's list again.
	 */
	public class Unhook {
		private final Member hookedMethod;

		Unhook(Member hookedMethod) {
			this.hookedMethod = hookedMethod;
		}

		/** Removes this hook from the method it was set on. */
		public void unhook() {
			XposedBridge.unhookMethod(hookedMethod, XC_MethodHook.this);
		}
	}
}
