package unnamed;

/**
 * The running game's switches. The instance is there before the first key press, because
 * KEYPRESSED reads its rawKeyInput.
 */
public class Game {
    public static Game instance = new Game();
    // Kept by the canvas's hideNotify and showNotify.
    public static boolean visible;
    // When set, key codes reach the canvas without folding the digit and letter aliases.
    public boolean rawKeyInput;
}
