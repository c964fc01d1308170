/* STAND-IN for the third-party 3D engine's constants (see WTObject); the project names none of them. */
package oblario.webdriver;

public interface WTConstants {
}
