package unnamed;

/**
 * Marks a handler of the low-memory (OOM) levels and of their init script, 99_at_oom.
 */
public interface OomHandler {
}
