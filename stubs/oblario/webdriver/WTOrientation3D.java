/* STAND-IN for the third-party 3D engine's axis-angle orientation (see WTObject); angle in degrees. */
package oblario.webdriver;

public class WTOrientation3D {

    float x, y, z, angle;

    public WTOrientation3D(float x, float y, float z, float angle) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.angle = angle;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getZ() { return z; }

    public float getAngle() { return angle; }
}
