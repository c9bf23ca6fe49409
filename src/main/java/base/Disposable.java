package base;

/**
 * Something that releases what it holds when its owner is done with it.
 */
public interface Disposable {
    void dispose();
}
