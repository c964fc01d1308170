/* STAND-IN for the third-party 3D engine's container type (see WTObject); WTGroup implements it. */
package oblario.webdriver;

public interface WTContainer {

    String getName();

    void setName(String name);

    void setUserData(Object data);

    Object getUserData();

    void addObject(WTContainer object);

    void removeObject(WTContainer object);

    void attach(WTModel model);

    void detach();

    WTObject getObjectByName(String name);

    void setVisible(boolean visible);

    void setPosition(float x, float y, float z);

    WTVector3D getPosition();

    WTVector3D getAbsolutePosition();

    void setAbsolutePosition(float x, float y, float z);

    void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz);

    WTVector3D getOrientationVector();

    WTVector3D getOrientationUp();

    void setAbsoluteOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz);

    WTVector3D getAbsoluteOrientationVector();

    WTVector3D getAbsoluteOrientationUp();

    void setOrientation(float x, float y, float z, float angle);

    void setRotation(float x, float y, float z, float angle);

    void setScale(float s);

    void setAbsoluteScale(float x, float y, float z);

    void setLookAt(WTObject target);

    WTCollisionInfo checkCollision(float x, float y, float z, boolean slide, int mask, int flags);

    void setCollisionBox(float x1, float x2, float y1, float y2, float z1, float z2);
}
