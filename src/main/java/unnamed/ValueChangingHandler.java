package unnamed;

/**
 * Told each time a seek value bar's value changes while the user drags it.
 */
public interface ValueChangingHandler {
	void onValueChanging();
}
