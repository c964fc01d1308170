/* STAND-IN for the third-party 3D engine's collision result (see WTObject). */
package oblario.webdriver;

public class WTCollisionInfo {

    WTVector3D newPosition, impactNormal;

    public WTVector3D getNewPosition() { return newPosition; }

    public WTVector3D getImpactNormal() { return impactNormal; }
}
