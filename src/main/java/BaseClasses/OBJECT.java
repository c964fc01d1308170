/*
 * Abstract base for scene objects: each instance creates its own scene group through the shared
 * static pWt and tracks a position plus forward, up and right vectors that mirror the orientation
 * stored in local_matrix. The position and rotation setters change local_matrix, copy the basis
 * back into the vectors and set b_updateXform. Objects registered with AddObject live in the
 * static ObjectList, which UpdateObjects steps each frame, deleting and dropping any whose update
 * returns false. pWt must be assigned before the first construction, and pStage before delete is
 * called on an object that still has a frame.
 */
package BaseClasses;

import oblario.webdriver.WT;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTOnLoadEvent;
import oblario.webdriver.WTStage;

public abstract class OBJECT implements WTOnLoadEvent{
    public static final int F_NEAR   = 0;
    public static final int F_FAR    = 1;
    public static final int F_LEFT   = 2;
    public static final int F_TOP    = 3;
    public static final int F_RIGHT  = 4;
    public static final int F_BOTTOM = 5;
    /**
     * Group created in the constructor; it carries this object as user data so scene lookups can
     * get back to it, and delete removes it from pStage.
     */
    public WTGroup          pFrame   = null;
    public OBJECT           pOwner   = null;
    public Object           DataRef  = null;
    public boolean          b_isloaded = false;
    public int              flags          = 0;
    public int              m_State        = 0;
    public int              o_State        = 0;

    public VEC3D            position       = null;
	/**
	 * Basis vectors, copied back out of local_matrix after every rotation; they start as forward
	 * +Z, up +Y, right +X.
	 */
	public VEC3D            fVec           = null;
    public VEC3D            uVec           = null;
    public VEC3D            rVec           = null;

    public MATRIX4x3        local_matrix   = null;
    /**
     * Set true by each position and rotation setter to signal that local_matrix has changed.
     */
    public boolean          b_updateXform  = false;
    /**
     * Opt-in flag: only objects with it set are checked by CheckLoadedObjects.
     */
    public boolean          checkForLoadState = false;
    public static WT        pWt            = null;
    public static WTStage   pStage         = null;
    /**
     * Slots 0 to oPointer-1 hold registered objects, and UpdateObjects expects none of them to be
     * null; maxObjects is the array's capacity.
     */
    public static OBJECT[]  ObjectList     = null;
    /**
     * When false, UpdateObjects still records the time interval but updates nothing.
     */
    public static boolean   updateObjects  = true;
	public static float		currentTimeInterval	= 0;

    private static int maxObjects   = 0;
    private static int oPointer     = 0;

	/**
	 * Scratch rotation for _setRotation, shared by all instances, so its contents only matter
	 * during a single call.
	 */
	private static final MATRIX4x3 tempMatrix_b=new MATRIX4x3();

	public static boolean showDetails=false;

     private static int ImagesMan			= 0;
     private static int Modifiers			= 0;
     private static int Particles			= 0;
     private static int InterfaceControlObj  = 0;


   ///// Objects Loading totals -- not currently used
   private static int gamesLoaded            = 0;
   private static int actorsLoaded           = 0;


    public abstract void init();

    /**
     * Routes render, mouse, keyboard and exception events to one callback; pWt must already be
     * set.
     */
    public static final void SetEvents(WTEventCallback cb)
	{
		pWt.setOnRenderEvent( cb );
		pWt.setOnMouseEvent( cb );
		pWt.setOnKeyboardEvent( cb );
		pWt.setOnExceptionEvent( cb );
		pWt.setNotifyKeyboardEvent( true );
		pWt.setNotifyMouseEvent( 3 );
		pWt.setNotifyRenderEvent( true);
	}

    /**
     * Grows in steps of 300: the first call allocates 300 slots, and the 301st allocates 600 and
     * copies the 300 existing entries. The same object can be added more than once.
     */
    public static final void AddObject(OBJECT pObj)
	{
		if(oPointer==maxObjects)
		{
			OBJECT[]temp=new OBJECT [maxObjects+300];
			if(ObjectList!=null)
			    System.arraycopy(ObjectList,0,temp,0,oPointer);
			ObjectList=temp;
			maxObjects+=300;
		}
        ObjectList[oPointer]=pObj;
		oPointer++;
	}

    /**
     * Deletes each non-null entry and drops the array, so the next AddObject starts again from a
     * fresh 300-slot array.
     */
    public static final void RemoveAllObjects()
    {
        int i;

        for (i=0; i < oPointer; i++)
        {
            if (ObjectList[i] != null)
            {
                ObjectList[i].delete();
                ObjectList[i]=null;
            }
        }

        ObjectList=null;
        maxObjects      = 0;
		oPointer        = 0;
        System.gc();

    }

	public abstract boolean update(float fTimeInterval);

    /**
     * Applies an axis-angle rotation in degrees on top of the current orientation: it builds a
     * quaternion (axis*sin(angle/2), cos(angle/2)), converts it to a 3x3 matrix and composes it
     * into local_matrix. The axis's z is negated before use.
     */
    public void _setRotation(float x,float y,float z,float angle)
    {
        z = -z;

        float ax,ay,az,aw,len;
        float fSin,fCos;
        float rxy,rxz,ryz,rxx,ryy,rzz,rxw,ryw,rzw;

        // half of the angle, converted from degrees to radians
        fSin = (float)Math.sin(angle*.00872664625997164788);
        fCos = (float)Math.cos(angle*.00872664625997164788);
        // For angle 90 the half angle is 45 degrees, so fSin = fCos ≈ 0.7071.
        ax = x * fSin;
        ay = y * fSin;
        az = z * fSin;
        aw = fCos;

        // The length is taken over all four components, so the axis should be unit length; with
        // axis (2,0,0) at 90 degrees, aw becomes 0.447 instead of 0.707, which gives a larger
        // rotation angle.
        len = (float)Math.sqrt(ax*ax + ay*ay + az*az + aw*aw);

        // The length is zero only for a zero axis with angle 180; the method then returns and
        // leaves the matrix unchanged.
        if(len == 0.0) return;
        ax/=len;
        ay/=len;
        az/=len;
        aw/=len;


        /** create matrix **/


        rxx = ax*ax; ryy = ay*ay; rzz = az*az;
        ryz = ay*az; rxz = ax*az; rxy = ax*ay;
        rxw = aw*ax; ryw = aw*ay; rzw = aw*az;

        tempMatrix_b.data[0][0]=1.0f-2*(ryy+rzz);  tempMatrix_b.data[0][1]=2*(rxy-rzw);tempMatrix_b.data[0][2]=2*(rxz+ryw);// x
        tempMatrix_b.data[1][0]=2*(rxy+rzw); tempMatrix_b.data[1][1]=1-2*(rxx+rzz);       tempMatrix_b.data[1][2]=2*(ryz-rxw);// y
        tempMatrix_b.data[2][0]=2*(rxz-ryw);tempMatrix_b.data[2][1]=2*(ryz+rxw);        tempMatrix_b.data[2][2]=1-2*(rxx+ryy);// z

        // The result is written back into local_matrix, and the vectors are refreshed from it
        // below.
        MATRIX4x3.MatrixMultiply(local_matrix,tempMatrix_b,local_matrix);

		local_matrix.GetForward(fVec);
		local_matrix.GetUp(uVec);
		local_matrix.GetRight(rVec);

        b_updateXform=true;
    }

    /**
     * Per-instance scratch values reused by the three single-axis rotation methods.
     */
    private float prevM00,prevM01,prevM10,prevM11,prevM20,prevM21;
    private float rotM00,rotM01, rotM02;
    private float rotM10,rotM11, rotM12;
    private float rotM20,rotM21, rotM22;
   	private float radians;

    /**
     * Rotates the current orientation about X by angle degrees, composing with it rather than
     * replacing it; the angle is negated. For 90 on an identity matrix: rotM11 = 0, rotM12 = -1,
     * rotM21 = 1, so data[1][1] becomes 0 and data[2][1] becomes 1.
     */
    public void setXRotation(float angle)
    {
		prevM10=local_matrix.data[1][0];  prevM20=local_matrix.data[2][0];
		prevM11=local_matrix.data[1][1]; prevM21=local_matrix.data[2][1];
		radians=angle*(float)Math.PI/180f;
         radians*=-1;   //Standard ROtation.

		rotM11=(float)Math.cos(radians); rotM21=-(float)Math.sin(radians);
		rotM12=-rotM21; rotM22=rotM11;

        local_matrix.data[1][0]=rotM11*prevM10 + rotM12*prevM20;  local_matrix.data[2][0]=rotM21*prevM10 + rotM22*prevM20;
        local_matrix.data[1][1]=rotM11*prevM11 + rotM12*prevM21;  local_matrix.data[2][1]=rotM21*prevM11 + rotM22*prevM21;

		// Rebuilds column 2 as the cross product of columns 0 and 1, so it stays perpendicular to
		// the two columns just rotated.
		local_matrix.data[0][2] = local_matrix.data[1][0]*local_matrix.data[2][1]-local_matrix.data[2][0]*local_matrix.data[1][1];
        local_matrix.data[1][2] = local_matrix.data[2][0]*local_matrix.data[0][1]-local_matrix.data[0][0]*local_matrix.data[2][1];
        local_matrix.data[2][2] = local_matrix.data[0][0]*local_matrix.data[1][1]-local_matrix.data[0][1]*local_matrix.data[1][0];

		local_matrix.GetUp(uVec);
		local_matrix.GetForward(fVec);
		// Right is recomputed as up × forward and written back, so the stored right stays
		// consistent with the other two axes.
		MATH.CrossProduct(uVec,fVec,rVec);
		local_matrix.SetRight(rVec);

		error_count++;
		if(error_count>0)
		{
		   error_count=0;
		   // Renormalizing removes the drift that repeated incremental rotations build up, and the
		   // vectors are reread afterwards.
		   local_matrix.Normalize();
	       local_matrix.GetForward(fVec);
		   local_matrix.GetUp(uVec);
		   local_matrix.GetRight(rVec);
		}

        b_updateXform=true;
    }

    public boolean isLoaded() {
        return b_isloaded;
    }
    void impact(OBJECT pActor){}

    /**
     * Walks from the end so that swap-with-last removal moves an element that has already been
     * updated into slot i. With three objects, if slot 1 fails, slot 2's object moves to slot 1,
     * slot 2 is cleared and oPointer becomes 2.
     */
    public static final void UpdateObjects(float fTimeInterval)
    {
		currentTimeInterval=fTimeInterval;
        if(!updateObjects)return;

		for(int i=oPointer-1; i>-1; i--)
        {
			if(!ObjectList[i].update(fTimeInterval))
            {
                ObjectList[i].delete();
				ObjectList[i]=ObjectList[--oPointer];
				ObjectList[oPointer]=null;
			}
		}
	}

	/**
	 * Returns false as soon as a flagged object reports it is not loaded. An empty list returns
	 * true, and a line is printed for every flagged object checked.
	 */
	public static final boolean CheckLoadedObjects() 
	{
		for(int i=oPointer-1; i>-1; i--)
        {
			if(ObjectList[i].checkForLoadState)
			{
			   System.out.println("Well something isn't setting bisloaded to true!"+ObjectList[i].checkForLoadState);
			   if(ObjectList[i].b_isloaded==false)
			   {
				  return false;
			   }
			}
        }             
		return true;
	}

    /**
     * Updates both the stored position and the matrix translation; it cannot be used after delete,
     * because position is then null.
     */
    public void setPosition(float x, float y, float z) {
        position.x=x;
        position.y=y;
        position.z=z;
        local_matrix.SetTranslation(position);
        b_updateXform=true;
    }


    /**
     * Same scheme as setXRotation, applied to rows 0 and 2. For 90 on identity, rotM02 = 1 and
     * rotM20 = -1, so data[0][0] becomes 0 and data[2][0] becomes -1.
     */
    public void setYRotation(float angle)
    {
		prevM00=local_matrix.data[0][0];  prevM20=local_matrix.data[2][0];
		prevM01=local_matrix.data[0][1]; prevM21=local_matrix.data[2][1];
		radians=angle*(float)Math.PI/180f;
        radians*=-1;   //Standard ROtation.

		rotM00=(float)Math.cos(radians); rotM02=-(float)Math.sin(radians);
		rotM20=-rotM02; rotM22=rotM00;

        local_matrix.data[0][0]=rotM00*prevM00 + rotM02*prevM20;  local_matrix.data[2][0]=rotM20*prevM00 + rotM22*prevM20;
        local_matrix.data[0][1]=rotM00*prevM01 + rotM02*prevM21;  local_matrix.data[2][1]=rotM20*prevM01 + rotM22*prevM21;

		local_matrix.data[0][2] = local_matrix.data[1][0]*local_matrix.data[2][1]-local_matrix.data[2][0]*local_matrix.data[1][1];
        local_matrix.data[1][2] = local_matrix.data[2][0]*local_matrix.data[0][1]-local_matrix.data[0][0]*local_matrix.data[2][1];
        local_matrix.data[2][2] = local_matrix.data[0][0]*local_matrix.data[1][1]-local_matrix.data[0][1]*local_matrix.data[1][0];

		local_matrix.GetUp(uVec);
		local_matrix.GetForward(fVec);
		MATH.CrossProduct(uVec,fVec,rVec);
		local_matrix.SetRight(rVec);

		error_count++;
		if(error_count>0)
		{
		   error_count=0;
		   local_matrix.Normalize();
	       local_matrix.GetForward(fVec);
		   local_matrix.GetUp(uVec);
		   local_matrix.GetRight(rVec);
		}

        b_updateXform=true;
    }

    /**
     * Incremented by each single-axis rotation and reset whenever the matrix is normalized.
     */
    private int error_count;

    /**
     * Same scheme applied to rows 0 and 1, with the sine entry's sign placed in rotM01. For 90 on
     * identity, rotM01 = -1 and rotM10 = 1, so data[0][0] becomes 0 and data[1][0] becomes 1.
     */
    public void setZRotation(float angle)
    {
		prevM00=local_matrix.data[0][0];  prevM10=local_matrix.data[1][0];
		prevM01=local_matrix.data[0][1];  prevM11=local_matrix.data[1][1];
		radians=angle*(float)Math.PI/180f;
         radians*=-1;   //Standard ROtation.

		rotM00=(float)Math.cos(radians); rotM01=(float)Math.sin(radians);
		rotM10=-rotM01; rotM11=rotM00;

        local_matrix.data[0][0]=rotM00*prevM00 + rotM01*prevM10;  local_matrix.data[1][0]=rotM10*prevM00 + rotM11*prevM10;
        local_matrix.data[0][1]=rotM00*prevM01 + rotM01*prevM11;  local_matrix.data[1][1]=rotM10*prevM01 + rotM11*prevM11;

		local_matrix.data[0][2] = local_matrix.data[1][0]*local_matrix.data[2][1]-local_matrix.data[2][0]*local_matrix.data[1][1];
        local_matrix.data[1][2] = local_matrix.data[2][0]*local_matrix.data[0][1]-local_matrix.data[0][0]*local_matrix.data[2][1];
        local_matrix.data[2][2] = local_matrix.data[0][0]*local_matrix.data[1][1]-local_matrix.data[0][1]*local_matrix.data[1][0];

		local_matrix.GetUp(uVec);
		local_matrix.GetForward(fVec);
		MATH.CrossProduct(uVec,fVec,rVec);
		local_matrix.SetRight(rVec);


		error_count++;
		if(error_count>0)
		{
		   error_count=0;
		   local_matrix.Normalize();
	       local_matrix.GetForward(fVec);
		   local_matrix.GetUp(uVec);
		   local_matrix.GetRight(rVec);
		}

        b_updateXform=true;
    }

	/**
	 * Any Throwable from the superclass finalizer is discarded.
	 */
	public void finalize() {

      try{
          super.finalize();
       }catch(Throwable e){}
    }

    /**
     * Removes the frame from pStage and replaces its user data with an empty string so the group
     * no longer points back here. After this, the fields are null and any setter throws a
     * NullPointerException.
     */
    public void delete() {


        pOwner = null;
        if (pFrame != null) {
            pStage.removeObject(pFrame);
            pFrame.setUserData( "");

        }

        pFrame   = null;
        DataRef  = null;

        position = null;
		fVec     = null;
        uVec     = null;
        rVec     = null;

        local_matrix=null;

    }

    /**
     * pWt must be non-null here; the object starts with an identity orientation and a new group,
     * but is not registered in ObjectList.
     */
    public OBJECT() {

        pFrame       = pWt.createGroup();
        pFrame.setName("Object Group");
        pFrame.setUserData( this );

        position=new VEC3D();
        fVec=new VEC3D();
        uVec=new VEC3D();
        rVec=new VEC3D();

        local_matrix=new MATRIX4x3();

		fVec.Set(0,0,1);
		uVec.Set(0,1,0);
		rVec.Set(1,0,0);

		local_matrix.SetForward(fVec);
        local_matrix.SetUp(uVec);
        local_matrix.SetRight(rVec);

    }
}
