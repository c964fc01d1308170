/*
 * Declares an empty interface that holds no constants and no methods.
 */
package oblario.util.gui;

public interface ImageConstants {
}
