/*
 * A checked exception that carries only a caller-supplied message.
 */
package unnamed;

public class AppException extends Exception {
	public AppException(String message){
		super(message);
	}
}
