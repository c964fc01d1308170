/* STAND-IN for the third-party 3D engine's entry point (see WTObject). */
package oblario.webdriver;

public class wt3dLib {

    /** The engine in the page's container: the container itself when the host gave a WT, else a new one. */
    public static WT getWT(Object container) {
        return container instanceof WT ? (WT) container : new WT();
    }
}
