/*
 * A checked exception that carries only a message.
 */
package unnamed;

public class ConfigException extends Exception {
    public ConfigException(String msg) {
        super(msg);
    }
}
