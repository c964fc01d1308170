package IxlaRix;

import BaseClasses.OBJECT;
import BaseClasses.VEC3D;
import BaseClasses.interpolation;

import oblario.webdriver.WTGroup;

/**
 * Sets pFrame's orientation from the copied forward and up vectors on each update until overTime.
 * The callback is handled as in MoveObjectOverTime.
 */
public class RotateObjectOverTime extends ObjModifier {

   private static int rotatingObjects = 0;  // number of rotating objects

   private int objID; // id of the current rotation
   private float overTime = 0; // time which to turn
   private float timeSoFar = 0; // time currently
   private VEC3D[] points;  //control points
   private VEC3D fVec;  // forward
   private VEC3D uVec;
   private interpolation interpolations = new interpolation();

   private RotateObjectInterface objToCallBackTo;
   public float callBackOffset =0;  // time before the end at which to call back
   private boolean rotatingObject = false; // rotating an object

   /**
    * The four point slots are allocated once in the constructor and overwritten here, so the
    * caller's vectors are not kept. The id comes from a static counter shared by all instances.
    */
   public int setObjectRotating(float overTime, WTGroup pFrame, VEC3D p1, VEC3D p2,VEC3D f,VEC3D u, RotateObjectInterface objToCallBackTo) {

      // if there is object to callback to

      if  (this.objToCallBackTo != null) {

         this.objToCallBackTo = null;

      }

      rotatingObject = true;

      rotatingObjects++;

      timeSoFar = 0;  // reset time

      this.overTime = overTime;

      // copy points
      points[0].Copy(p1);
      points[1].Copy(p2);
      points[2].Copy(f);
      points[3].Copy(u);

      interpolations.getAngleOfPoints(points[0], points[1],  points[2], points[3]);

      this.pFrame = pFrame;

      this.objToCallBackTo = objToCallBackTo;
      objID = rotatingObjects; // set objID
      return objID;
   }

   public RotateObjectOverTime() {
      fVec = new VEC3D();
      uVec = new VEC3D();
      // Slots in order: p1, p2, forward, up.
      points = new VEC3D[4];
      points[0] = new VEC3D();
      points[1] = new VEC3D();
      points[2] = new VEC3D();
      points[3] = new VEC3D();
   }


   public boolean update(float deltaTime) {
      if (rotatingObject && points != null) {  // if rotating an object

         // Fires callBackOffset before the end, then is cleared so it fires once.
         if (timeSoFar >= (overTime - callBackOffset)) {
            // if there is a object to callback to


            if (objToCallBackTo != null) {
               objToCallBackTo.rotatingObjectDone(this.objID);
            }
            objToCallBackTo = null;


         }


         if (timeSoFar <= overTime) {


            pFrame.setAbsoluteOrientationVector(points[2].x, points[2].y, points[2].z, points[3].x, points[3].y, points[3].z);

         } else {
            rotatingObject = false;

         }

         timeSoFar += deltaTime; // increment time
      }

      return true;
   }


   public void delete() {

      fVec = null;
      uVec = null;
      points = null;
      objToCallBackTo = null;
      interpolations = null;
      super.delete();
   }

   public interface RotateObjectInterface {
      void rotatingObjectDone(int objectID);
   }


}
