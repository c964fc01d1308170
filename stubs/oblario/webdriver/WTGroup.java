/* STAND-IN for the third-party 3D engine's group (see WTObject): children, name lookup and transforms. */
package oblario.webdriver;

import java.util.ArrayList;
import java.util.List;

public class WTGroup extends WTObject implements WTContainer {

    final List<WTObject> children = new ArrayList<>();
    final List<WTObject> attached = new ArrayList<>();
    WTGroup parent;
    WTStage stage;
    /** Local position, rotation (columns right, up, forward) and scale. */
    float[] pos = new float[3];
    float[][] rot = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
    float[] scale = {1, 1, 1};
    boolean visible = true;

    WTGroup(WT creator, int type) {
        super(creator, type);
    }

    public void addObject(WTContainer object) {
        WTGroup g = (WTGroup) object;
        if (g.parent != null) {
            g.parent.children.remove(g);
        }
        if (!children.contains(g)) {
            children.add(g);
        }
        g.parent = this;
    }

    public void removeObject(WTContainer object) {
        WTGroup g = (WTGroup) object;
        if (children.remove(g)) {
            g.parent = null;
        }
        attached.remove(g);
    }

    public void attach(WTModel model) {
        addObject(model);
        attached.add(model);
    }

    public void detach() {
        for (WTObject o : new ArrayList<>(attached)) {
            removeObject((WTContainer) o);
        }
        attached.clear();
    }

    public int getChildCount() { return children.size(); }

    public WTObject getChildByIndex(int i) {
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    /** Depth-first search of the tree below this group. */
    public WTObject getObjectByName(String name) {
        for (WTObject o : children) {
            if (name.equals(o.getName())) {
                return o;
            }
            if (o instanceof WTGroup) {
                WTObject found = ((WTGroup) o).getObjectByName(name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isLoadedWithChildren() {
        if (!loaded) {
            return false;
        }
        for (WTObject o : children) {
            if (!o.isLoadedWithChildren()) {
                return false;
            }
        }
        return true;
    }

    public void setVisible(boolean visible) { this.visible = visible; }

    // ---- transforms: world = parent world * translate(pos) * rot * scale

    /** 3x4 world matrix: linear part columns 0..2, translation column 3. */
    float[][] world() {
        float[][] local = new float[3][4];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                local[r][c] = rot[r][c] * scale[c];
            }
            local[r][3] = pos[r];
        }
        return parent == null ? local : mul(parent.world(), local);
    }

    static float[][] mul(float[][] a, float[][] b) {
        float[][] m = new float[3][4];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 4; c++) {
                float v = c == 3 ? a[r][3] : 0;
                for (int k = 0; k < 3; k++) {
                    v += a[r][k] * b[k][c];
                }
                m[r][c] = v;
            }
        }
        return m;
    }

    /** Solves m's linear part * out = v (Cramer's rule). */
    static float[] solve(float[][] m, float[] v) {
        float det = det(m, -1, null);
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            out[i] = det == 0 ? v[i] : det(m, i, v) / det;
        }
        return out;
    }

    private static float det(float[][] m, int col, float[] v) {
        float[][] a = new float[3][3];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                a[r][c] = c == col ? v[r] : m[r][c];
            }
        }
        return a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1])
            - a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0])
            + a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0]);
    }

    static float[] normalize(float x, float y, float z) {
        float l = (float) Math.sqrt(x * x + y * y + z * z);
        return l == 0 ? new float[] {x, y, z} : new float[] {x / l, y / l, z / l};
    }

    static float[] cross(float[] a, float[] b) {
        return new float[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private float[] column(float[][] m, int c) {
        return normalize(m[0][c], m[1][c], m[2][c]);
    }

    private static WTVector3D vec(float[] v) {
        return new WTVector3D(v[0], v[1], v[2]);
    }

    public void setPosition(float x, float y, float z) {
        pos = new float[] {x, y, z};
    }

    public WTVector3D getPosition() { return vec(pos); }

    public WTVector3D getAbsolutePosition() {
        float[][] w = world();
        return new WTVector3D(w[0][3], w[1][3], w[2][3]);
    }

    public void setAbsolutePosition(float x, float y, float z) {
        if (parent == null) {
            setPosition(x, y, z);
            return;
        }
        float[][] p = parent.world();
        pos = solve(p, new float[] {x - p[0][3], y - p[1][3], z - p[2][3]});
    }

    public void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz) {
        float[] f = normalize(fx, fy, fz);
        float[] r = cross(normalize(ux, uy, uz), f);
        if (r[0] == 0 && r[1] == 0 && r[2] == 0) {
            r = cross(Math.abs(f[1]) < 0.99f ? new float[] {0, 1, 0} : new float[] {0, 0, -1}, f);
        }
        r = normalize(r[0], r[1], r[2]);
        float[] u = cross(f, r);
        for (int i = 0; i < 3; i++) {
            rot[i][0] = r[i];
            rot[i][1] = u[i];
            rot[i][2] = f[i];
        }
    }

    public WTVector3D getOrientationVector() { return vec(column(rot, 2)); }

    public WTVector3D getOrientationUp() { return vec(column(rot, 1)); }

    public void setAbsoluteOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz) {
        if (parent == null) {
            setOrientationVector(fx, fy, fz, ux, uy, uz);
            return;
        }
        float[][] p = parent.world();
        float[] f = solve(p, new float[] {fx, fy, fz});
        float[] u = solve(p, new float[] {ux, uy, uz});
        setOrientationVector(f[0], f[1], f[2], u[0], u[1], u[2]);
    }

    public WTVector3D getAbsoluteOrientationVector() { return vec(column(world(), 2)); }

    public WTVector3D getAbsoluteOrientationUp() { return vec(column(world(), 1)); }

    /** Sets the orientation to a rotation of angle degrees about the axis. */
    public void setOrientation(float x, float y, float z, float angle) {
        rot = axisAngle(x, y, z, angle);
    }

    /** Turns the current orientation by angle degrees about the axis. */
    public void setRotation(float x, float y, float z, float angle) {
        float[][] a = axisAngle(x, y, z, angle);
        float[][] m = new float[3][3];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                for (int k = 0; k < 3; k++) {
                    m[r][c] += a[r][k] * rot[k][c];
                }
            }
        }
        rot = m;
    }

    static float[][] axisAngle(float x, float y, float z, float angle) {
        float[] n = normalize(x, y, z);
        double t = Math.toRadians(angle);
        float c = (float) Math.cos(t), s = (float) Math.sin(t), k = 1 - c;
        return new float[][] {
            {c + n[0] * n[0] * k, n[0] * n[1] * k - n[2] * s, n[0] * n[2] * k + n[1] * s},
            {n[1] * n[0] * k + n[2] * s, c + n[1] * n[1] * k, n[1] * n[2] * k - n[0] * s},
            {n[2] * n[0] * k - n[1] * s, n[2] * n[1] * k + n[0] * s, c + n[2] * n[2] * k}};
    }

    public void setScale(float s) {
        scale = new float[] {s, s, s};
    }

    public void setAbsoluteScale(float x, float y, float z) {
        float[] p = {1, 1, 1};
        for (WTGroup g = parent; g != null; g = g.parent) {
            for (int i = 0; i < 3; i++) {
                p[i] *= g.scale[i];
            }
        }
        scale = new float[] {x / p[0], y / p[1], z / p[2]};
    }

    /** Turns the forward axis toward the object's absolute position. */
    public void setLookAt(WTObject target) {
        WTVector3D t = ((WTGroup) target).getAbsolutePosition(), me = getAbsolutePosition();
        setAbsoluteOrientationVector(t.x - me.x, t.y - me.y, t.z - me.z, 0, 1, 0);
    }

    /** No geometry is kept, so nothing is ever hit. */
    public WTCollisionInfo checkCollision(float x, float y, float z, boolean slide, int mask, int flags) {
        return null;
    }

    public void setCollisionBox(float x1, float x2, float y1, float y2, float z1, float z2) {
    }

    /** Lines describing this group and its children, indented by depth, for the stage view. */
    void describe(StringBuilder out, String indent) {
        WTVector3D p = getAbsolutePosition();
        out.append(indent).append(getClass().getSimpleName()).append(" '").append(name).append("' at ").append(p);
        describeMore(out);
        out.append(visible ? "" : " (hidden)").append('\n');
        for (WTObject o : children) {
            if (o instanceof WTGroup) {
                ((WTGroup) o).describe(out, indent + "  ");
            }
        }
    }

    void describeMore(StringBuilder out) {
    }
}
