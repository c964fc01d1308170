/*
 * Declares one no-argument callback, onLoadScreenComplete, for implementers to receive.
 */
package oblario.util;

public interface LoadScreenListener {
    void onLoadScreenComplete();
}
