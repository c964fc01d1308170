/*
 * STAND-IN for the third-party 3D engine (package oblario.webdriver), which can't be had here.
 * A plain in-memory scene graph with no renderer: only the members the project calls.
 */
package oblario.webdriver;

/** Base of every engine object: name, user data, type code, loaded state and load callback. */
public class WTObject {

    WT creator;
    String name = "";
    Object userData;
    int type;
    boolean loaded = true;
    int errorNumber;

    WTObject(WT creator, int type) {
        this.creator = creator;
        this.type = type;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Object getUserData() { return userData; }

    public void setUserData(Object data) { userData = data; }

    /** 54 group, 86 camera, 150 light, 258 bitmap, 514 model, 262198 actor, 131074 file. */
    public int getObjectType() { return type; }

    public boolean isLoaded() { return loaded; }

    public boolean isLoadedWithChildren() { return loaded; }

    /** 0 when the object's file was read, non-zero when it could not be. */
    public int getErrorNumber() { return errorNumber; }

    public WT getCreator() { return creator; }

    /** The callback is called on the engine's next frame (loads finish before creation returns). */
    public void setOnLoad(WTOnLoadEvent callback) {
        if (creator != null && callback != null) {
            creator.queueLoad(this, callback);
        }
    }

    public String toString() {
        return getClass().getSimpleName() + " '" + name + "'";
    }
}
