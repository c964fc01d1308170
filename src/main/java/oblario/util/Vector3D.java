/*
 * Mutable 3D vector that holds either plain x, y, z components with an optional angle, or a
 * forward/up pair used for orientation. When both halves of the pair are set, getCrossProduct and
 * toString use them. add, subtract, scalar and normalize change the vector in place, while
 * getNormalized and getCrossProduct return new vectors.
 */
package oblario.util;

import oblario.webdriver.WTOrientation3D;
import oblario.webdriver.WTVector3D;

public class Vector3D
{
	/**
	 * A vector built without arguments is (0, 1, 0) with length 1. The six-value constructor
	 * leaves these defaults untouched.
	 */
	public float x = 0,
				 y = 1,
				 z = 0,
				 angle = 0;

	public Vector3D forward,
					up;

	public Vector3D getCrossProduct()
	{
		if (forward != null && up != null)
		{
			// Computes up × forward: up (0,1,0) with forward (0,0,1) gives (1, 0, 0).
			return new Vector3D((up.y * forward.z) - (up.z * forward.y),
							    (up.z * forward.x) - (up.x * forward.z),
							    (up.x * forward.y) - (up.y * forward.x));
		}
		return null;
	}
	
	public void normalize()
	{
		// A zero-length vector divides 0 by 0, leaving NaN components rather than throwing.
		float dist = getLength();

		x /= dist;
		y /= dist;
		z /= dist;
	}

	public String toString()
	{
		return "Vector3D: [" + ((forward != null && up != null) ? " Forward:" + forward.x + ", " + forward.y + ", " + forward.z + ". Up: " + up.x + " " + up.y + " " + up.z + "." : x + ", " + y + ", " + z) + "]";
	}

	public Vector3D()
	{
		super();
	}
	
	public Vector3D(WTVector3D points)
	{
		this(points.getX(), points.getY(), points.getZ());
	}

	public Vector3D(WTOrientation3D points)
	{
		this(points.getX(), points.getY(), points.getZ(), points.getAngle());
	}
	
	public Vector3D(WTVector3D forwardPoints, WTVector3D upPoints)
	{
		this(forwardPoints.getX(), forwardPoints.getY(), forwardPoints.getZ(), upPoints.getX(), upPoints.getY(), upPoints.getZ());
	}
	
	public Vector3D(float points)
	{
		// Puts one value in all three components, e.g. 2 gives (2, 2, 2).
		setValues(points, points, points);
	}
	
	public Vector3D(float xPts, float yPts, float zPts)
	{
		setValues(xPts, yPts, zPts);
	}

	public Vector3D(float xPts, float yPts, float zPts, float angPts)
	{
		setValues(xPts, yPts, zPts);
		angle = angPts;
	}
	
	public Vector3D(float xPtsForward, float yPtsForward, float zPtsForward, float xPtsUp, float yPtsUp, float zPtsUp)
	{
		forward = new Vector3D(xPtsForward, yPtsForward, zPtsForward);
		up = new Vector3D(xPtsUp, yPtsUp, zPtsUp);
	}

	public Vector3D getNormalized()
	{
		float dist = getLength();
		return new Vector3D(x / dist, y / dist, z / dist);
	}
	
	public void add(Vector3D loc)
	{
		// Perform the addition
		if (loc != null)
		{
			x += loc.x;
			y += loc.y;
			z += loc.z;
		}
	}
	
	public void setValues(float xPts, float yPts, float zPts)
	{
		x = xPts;
		y = yPts;
		z = zPts;
	}
	
	public void setValues(Vector3D ptsLoc)
	{
		x = ptsLoc.x;
		y = ptsLoc.y;
		z = ptsLoc.z;
		angle = ptsLoc.angle;
		// forward and up are assigned by reference, so both vectors share the same forward and up
		// objects afterwards.
		forward = ptsLoc.forward;
		up = ptsLoc.up;
	}
	
	public void scalar(float value)
	{
		x *= value;
		y *= value;
		z *= value;
	}
	
	public float getLength()
	{
		return (float) Math.sqrt((x*x) + (y*y) + (z*z));
	}

	public void subtract(Vector3D loc)
	{
		// Perform the subtraction
		if (loc != null)
		{
			x -= loc.x;
			y -= loc.y;
			z -= loc.z;
		}
	}
}
