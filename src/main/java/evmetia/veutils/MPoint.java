package evmetia.veutils;

/**
 * A point or a size (x by y) as the engine takes it.
 */
public class MPoint {

    public int x;
    public int y;
}
