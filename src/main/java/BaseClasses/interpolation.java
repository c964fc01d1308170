/*
 * Interpolates 3D points, single numbers and camera orientation for callers that step a percentage
 * from 0 to 1. Bezier and cspline turn control points into a position, and cspline also stores its
 * segment index and local fraction for getCSplineNextPoint and getCSplineDelta. getAngleOfPoints
 * must run before changeOrientation, which scales the axes and degree angles that getAngleOfPoints
 * stores.
 */
package BaseClasses;

public class interpolation {
    /**
     * Every lerp call reassigns this, so it only refers to the newest lerp result.
     */
    private VEC3D vec3dTemp1;
    private VEC3D vec3dTemp2;

    // Update in angles between two objects.
    private VEC3D tempVecForwardAxis;
    private VEC3D tempVecUpAxis;
    /**
     * In degrees, from acos of the dot products in getAngleOfPoints; changeOrientation rotates by
     * this angle times the percentage.
     */
    private float angleForward;
    private float angleUp;
    /**
     * cspline sets both fields: nextidx is the end index of the segment it used, and t is the
     * fraction within that segment. On an early return nextidx keeps its old value, and t holds
     * the percentage as given, capped at 1.
     */
    private int nextidx = 0;
    private float t = 0.0f;

    /**
     * Recursive de Casteljau evaluation: each level lerps neighbouring points into an array one
     * shorter. Three points A, B, C at 0.5 give mid(A,B) and mid(B,C), then the midpoint of those
     * two. Points needs at least one element.
     */
    public VEC3D Bezier(VEC3D[] Points, float percentCompleted) {
        if (Points.length > 1) {
            VEC3D[] vecListOfPoints = new VEC3D[Points.length - 1];

            for (int i = 0; i < vecListOfPoints.length; i++) {
                vecListOfPoints[i] = lerp(Points[i], Points[i + 1], percentCompleted);
            }

            return Bezier(vecListOfPoints, percentCompleted);
        } else {
            return Points[0];
        }
    }

    public int getCSplineNextPoint() {
        return nextidx;
    }

    public interpolation() {
        vec3dTemp1 = new VEC3D();
        tempVecForwardAxis = new VEC3D();
        tempVecUpAxis = new VEC3D();
    }

    public float getCSplineDelta() {
        return t;
    }

    /**
     * out is zeroed first, so a negative percentage or null Points leaves the origin in it.
     * Tangents are the differences between neighbouring points times scale, clamped at the ends of
     * the array.
     */
    public void cspline(float scale, float percentCompleted, VEC3D[] Points, VEC3D out) {
        int nnn;
        int nn;
        float h1, h2, h3, h4; // basis functions

        t = percentCompleted;

        if (out == null) {
            return;
        }

        out.Reset();

        if (t < 0.0f) {
            return;
        }

        // Make sure that [0 <= t <= 1]
        if (t > 1) {
            t = 1;
        }

        if (Points == null) {
            return;
        }

        if (Points.length < 2) {
            out.Copy(Points[0]);
            return;
        }


        if (t == 0.0f) {
            out.Copy(Points[0]);
            return;
        }


        if (t == 1.0f) {
            out.Copy(Points[Points.length - 1]);
            return;
        }



        // Calculate value
        int size = Points.length - 1;

        // Maps the global percentage to a segment. With five points and 0.6, t becomes 2.4, so i
        // is 2, the local t is 0.4, nextidx is 3, nn is 1 and nnn is 4.
        t *= size;

        int i = (int) Math.floor(t);

        t -= i;
        nextidx = (i + 1);
        nn = Math.max(0, i - 1);
        nnn = Math.min(size, i + 2);


        // Scratch vectors shared through VEC3D.tempVec; their earlier contents are overwritten.
        VEC3D d = VEC3D.tempVec[0];
        VEC3D e = VEC3D.tempVec[1];

        MATH.Subtract(Points[nextidx], Points[nn], d);
        MATH.Scale(d, scale, d);

        MATH.Subtract(Points[nnn], Points[i], e);
        MATH.Scale(e, scale, e);

        float tSquared = t * t;
        float tCubed = tSquared * t;

        // Hermite basis. At t = 0.4 the values are 0.648, 0.352, 0.144 and -0.096, and h1 + h2 is
        // always 1.
        h1 = 2.0f * tCubed - 3.0f * tSquared + 1.0f;
        h2 = -2.0f * tCubed + 3.0f * tSquared;
        h3 = tCubed - 2.0f * tSquared + t;
        h4 = tCubed - tSquared;

        out.x = Points[i].x * h1 + Points[nextidx].x * h2 + d.x * h3 + e.x * h4;
        out.y = Points[i].y * h1 + Points[nextidx].y * h2 + d.y * h3 + e.y * h4;
        out.z = Points[i].z * h1 + Points[nextidx].z * h2 + d.z * h3 + e.z * h4;
    }







    /**
     * Returns a new vector on every call, so each point of a Bezier pass keeps its own value.
     */
    private VEC3D lerp(VEC3D v1, VEC3D v2, float percentCompleted) {
        vec3dTemp1 = new VEC3D();
        vec3dTemp1.x = v1.x + (v2.x - v1.x) * percentCompleted;
        vec3dTemp1.y = v1.y + (v2.y - v1.y) * percentCompleted;
        vec3dTemp1.z = v1.z + (v2.z - v1.z) * percentCompleted;

        return vec3dTemp1;
    }

    /**
     * Each dot product goes straight into acos as a cosine, so the vectors must be unit length.
     * The cross products give the rotation axes.
     */
    public void getAngleOfPoints(VEC3D firstUpVec, VEC3D firstFrontVec, VEC3D endUpVec, VEC3D endFrontVec) {
        tempVecForwardAxis.Reset();
        tempVecUpAxis.Reset();

        MATH.CrossProduct(firstFrontVec, endFrontVec, tempVecForwardAxis);
        MATH.CrossProduct(firstUpVec, endUpVec, tempVecUpAxis);
        tempVecForwardAxis.Normalize();
        tempVecUpAxis.Normalize();

        angleForward = MATH.DotProduct(firstFrontVec, endFrontVec); // cosine of the angle
        angleUp = MATH.DotProduct(firstUpVec, endUpVec);

        angleForward = (float) ((Math.acos(angleForward) * 180.0) / Math.PI);
        angleUp = (float) ((Math.acos(angleUp) * 180.0) / Math.PI);
    }

    /**
     * Linear blend, so 60 to 90 at 0.5 gives 75.
     */
    public float getChangeBetweenTwoNumbers(float start, float end, float percentCompleted) {
        return (start + (end - start) * percentCompleted);
    }

    public void changeOrientation(VEC3D Forward, VEC3D Up, VEC3D firstUp, VEC3D firstForward, VEC3D endUp, VEC3D endForward, MATRIX4x3 mat, float percentCompleted) {

        if (tempVecForwardAxis == null) {
            return;
        }

        // Exactly 1 snaps to the end vectors rather than rotating by the full angle.
        if (percentCompleted == 1.0f) {
            Forward.Set(endForward.x, endForward.y, endForward.z);
            Up.Set(endUp.x, endUp.y, endUp.z);
            return;
        }


        // The matrix is reset before each rotation, so the up rotation does not stack on the
        // forward one.
        MATRIX4x3.MakeIdentity(mat);

        mat.setRotation(tempVecForwardAxis.x, tempVecForwardAxis.y, tempVecForwardAxis.z, (angleForward * percentCompleted));
        MATRIX4x3.Transform3x3(mat, firstForward, Forward);

        MATRIX4x3.MakeIdentity(mat);
        mat.setRotation(tempVecUpAxis.x, tempVecUpAxis.y, tempVecUpAxis.z, (angleUp * percentCompleted));
        MATRIX4x3.Transform3x3(mat, firstUp, Up);


        Forward.Normalize();
        Up.Normalize();
    }
}
