/*
 * Implementers report an int status and offer a prepare step.
 */
package unnamed;

public interface Preparable {
	int getStatus();
	void prepare();
}
