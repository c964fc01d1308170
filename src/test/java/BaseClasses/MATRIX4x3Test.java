/*
 * Builds a 30-degree rotation two ways, with MakeYRotation and with setRotation about axis (0, 1,
 * 0). Requires all four rows to match within 1e-6.
 */
package BaseClasses;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Rotation matrices: the y-axis one agrees with the axis-angle one. */
public class MATRIX4x3Test {

    @Test
    public void yRotationMatchesARotationAboutTheYAxis() {
        MATRIX4x3 y = MATRIX4x3.MakeIdentity();
        y.MakeYRotation(30);
        MATRIX4x3 q = MATRIX4x3.MakeIdentity();
        q.setRotation(0, 1, 0, 30);
        for (int row = 0; row < 4; row++) {
            assertArrayEquals(q.data[row], y.data[row], 1e-6f);
        }
    }
}
