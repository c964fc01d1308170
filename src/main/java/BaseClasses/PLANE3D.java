package BaseClasses;

public class PLANE3D
{
    private static boolean firstInit=false;
    public static final PLANE3D []tempPlane = new PLANE3D[10];
    public VEC3D				P = null;	//a point on the plane
	public VEC3D				N = null;	//the normal making up the plane direction
	public float				D = 0;		//Distance variable
	public final static float	EPSILON = .0001f;

    public PLANE3D()
    {
        P = new VEC3D();
        N = new VEC3D();
		D = 0;
    }

	/**
	 * Calculate P, N and D from p and n
	 */
    public void calc(VEC3D p,VEC3D n)
    {
		P.Copy(p);
		N.Copy(n);
		// D = -(p.n), so distance(p) is 0 for the point itself.
		D = -(p.x*n.x) + -(p.y*n.y) + -(p.z*n.z);
    }

	/**
	 * Return the distance to a location measured from the plane.
	 * If distance is negative it is behind plane. If 0 the location is right on
	 * the plane. If + it's in front of plane.
	 */
	public float distance(VEC3D p)
	{
		return N.x*p.x + N.y*p.y + N.z*p.z + D;
	}
}
