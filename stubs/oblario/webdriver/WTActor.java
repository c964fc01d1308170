/* STAND-IN for the third-party 3D engine's animated actor (see WTObject): records the motion it plays. */
package oblario.webdriver;

public class WTActor extends WTModel {

    String motion;

    WTActor(WT creator) {
        super(creator, 262198);
    }

    public void playMotion(String motion) { this.motion = motion; }

    public void stopMotion() { motion = null; }

    /** The motion playing, or null. */
    public String getMotion() { return motion; }

    void describeMore(StringBuilder out) {
        out.append(motion == null ? "" : " playing " + motion);
    }
}
