/* STAND-IN for the third-party 3D engine's vector (see WTObject). */
package oblario.webdriver;

public class WTVector3D {

    float x, y, z;

    public WTVector3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getZ() { return z; }

    public String toString() {
        return String.format("(%.3f, %.3f, %.3f)", x, y, z);
    }
}
