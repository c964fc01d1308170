package IxlaRix;

import BaseClasses.VEC3D;
import BaseClasses.interpolation;

import oblario.webdriver.WTGroup;

/**
 * Moves objToMove along copies of the given control points over overTime, one step per update
 * call. The callback fires once, callBackOffset before the end of the move.
 */
public class MoveObjectOverTime extends ObjModifier {

    public WTGroup objToMove; // object to move
    public MoveObjectInterface objToCallBackTo; // callback to informed when done
    public VEC3D[] points; // control points
    private VEC3D position;

    public float overTime = 0; // duration of the move
    public float timeSoFar = 0; // time currently
    public interpolation interpolations = new interpolation();
    public int typeOfLine = -1; // -1 =none
    public int motionType = 0; // 0 linear, otherwise sine ease
    public static int movingObjects = 0; // number of moving objects

    public float callBackOffset = 0;
    public int objID; // id of the current move
    private boolean movingObject = false; // moving an object

    public MoveObjectOverTime() {
        super.nameOfClass = "MoveObjectOverTime";
    }


    public boolean update(float deltaTime)
     {

        if (movingObject && typeOfLine != -1 && points != null) {  // if moving an object and there is a line to move on



            // This fires before the final position is set when callBackOffset > 0. The callback is
            // cleared afterwards, so it fires only once per move.
            if (timeSoFar >= (overTime - callBackOffset)) {
                // if there is a object to callback to


                if (objToCallBackTo != null) {
                    objToCallBackTo.movingObjectDone(objID);
                }
                objToCallBackTo = null;

            }


            if (timeSoFar <= overTime) {
                float t = 0;  // moving from t=0 to t =1. At end of this interpolation, this object's position will be end point.

                if (overTime == 0) {
                    t = 1; // no time to move over: straight to the end point
                } else if (motionType == 0) {
                    t = timeSoFar / overTime; // linear
                } else {
                    // Sine ease: at half the time, t = sin(0.5 * PI / 2) ≈ 0.707. The object
                    // starts fast and slows down, reaching t = 1 when timeSoFar equals overTime.
                    t = (float) (Math.sin(((timeSoFar / overTime) * Math.PI) / 2)); // sine ease
                }


                // Type 0 writes the cspline result into the reused position vector. Any other
                // value takes a new vector from Bezier each frame.
                if (typeOfLine == 0) {
                    if (position == null) {
                        position = new VEC3D();
                    }
                    interpolations.cspline(1, t, points, position);

                } else {
                    position = interpolations.Bezier(points, t);
                }
                objToMove.setAbsolutePosition(position.x, position.y, position.z);
            } else {
                movingObject = false;

            }

            // Time advances after positioning, so the first update places the object at t = 0. A
            // step past the end stops at the end, so the next update places the object at t = 1.
            if (timeSoFar < overTime && timeSoFar + deltaTime > overTime) {
                timeSoFar = overTime;
            } else {
                timeSoFar += deltaTime; // increment time
            }
        }

        return true;
    }

    /**
     * Copies Points, so the caller may reuse its array afterwards. Points must not be null. A
     * pending callback from an earlier move is dropped without being called.
     */
    public int setObjectMoving(float overTime, WTGroup ObjToMove, VEC3D[] Points, int typeOfLine, int typeOfMotion, MoveObjectInterface objToCallBackTo) {


        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                points[i] = null;
            }
        }
        objToMove = null;
        this.objToCallBackTo = null;

        movingObjects++; // update movingObjects

        motionType = typeOfMotion;
        this.overTime = overTime;
        // set timesofar to 0
        timeSoFar = 0;
        points = new VEC3D[Points.length];

        for (int i = 0; i < Points.length; i++) {
            points[i] = new VEC3D();
            points[i].Copy(Points[i]);
        }

        objToMove = ObjToMove;
        this.typeOfLine = typeOfLine;
        this.objToCallBackTo = objToCallBackTo;


        // The id comes from a static counter shared by all instances, so successive moves get 1,
        // 2, 3 and so on. The callback receives this id.
        objID = movingObjects;
        movingObject = true;

        return objID;
    }

    public void delete() {
        points = null;
        position = null;
        objToMove = null; // object to move
        objToCallBackTo = null; // callback to informed when done
        interpolations = null;
        super.delete();
    }

    public interface MoveObjectInterface {


        void movingObjectDone(int objectID);
    }
}
