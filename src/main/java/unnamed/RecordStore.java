package unnamed;

/**
 * The engine's record stores. None is kept open between calls, so suspending on hide has nothing
 * to close.
 */
public class RecordStore {
    public static void suspend() {
    }
}
