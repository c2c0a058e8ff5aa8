package unnamed;

/**
 * Gets each key flag before the engine's own menu handling, and again after it.
 */
public interface KeyHandler {
    /**
     * Returns true when it took the key, so the engine handles it no further.
     */
    public boolean handleKey(int flag);

    public void afterKey(int flag);
}
