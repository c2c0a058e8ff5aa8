package unnamed;

/**
 * Named by the engine as a type only.
 */
public class GameData {
}
