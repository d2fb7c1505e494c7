package gesture;

/**
 * The direction a drag on the player's video surface was first recognised in.
 */
public enum GestureDirection {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
