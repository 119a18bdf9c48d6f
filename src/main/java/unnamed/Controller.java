/*
 * Contract for an object that can be released; what release does is left to implementers.
 */
package unnamed;

public interface Controller {
    void release();
}
