/*
 * Mutable float 3D vector with distance, normalisation and EPSILON-tolerant comparison helpers.
 * The first constructor call fills the shared tempVec scratch array, which the ray-distance
 * methods overwrite.
 */
package BaseClasses;

import oblario.webdriver.WTVector3D;

public final class VEC3D
{
	private static boolean first_init = false;
	
	/**
	 * Ten scratch vectors, null until the first VEC3D is built; distanceFromRay and
	 * distanceFromRaySquared overwrite tempVec[0].
	 */
	public static final VEC3D[] tempVec;

	public static final float EPSILON = 1e-4f;

	static {
		tempVec = new VEC3D[10];
	}

	public float x, y, z;

	public final float distanceFromRay( VEC3D pos, VEC3D dir)
	{
		VEC3D dest;

		// d is the parameter along dir of the point nearest this; for this (3,4,0), pos at the
		// origin and dir (1,0,0), d is 3. dir must be non-zero, since d is divided by dir·dir.
		float d = MATH.DotProduct(this, dir) - MATH.DotProduct(pos, dir);
		float s = MATH.DotProduct(dir, dir);
		d /= s;
		dest = tempVec[0];
		dest.Copy(pos);
		MATH.AddScaled(dest, dir, d, dest);
			
		return this.distanceTo(dest);
	}

	public static final VEC3D ReadVec(WTVector3D vec) {

		return new VEC3D(vec.getX(), vec.getY(), vec.getZ());
	}

	public final float distanceTo( VEC3D vec)
	{
		return (float) (Math.sqrt((vec.x - x) * (vec.x - x) + (vec.y - y) * (vec.y - y) + (vec.z - z) * (vec.z - z)));
	}

	public final String toString()
	{
		return "(" + x + "x," + y + "y," + z + "z)";
	}
	
	public VEC3D()
	{
		// the first instance fills the shared scratch vectors
		if ( !first_init )
		{
			// The nested new VEC3D() calls below find first_init already true and return at once,
			// which stops the recursion.
			first_init = true;
		} else {
			return;
		}
		
		for (int i = tempVec.length - 1; i > -1; i--)
		{
			tempVec[i] = new VEC3D();
		}
	}
	
	public VEC3D( float x, float y, float z)
	{
		this ();

		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public final void Set( float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void Set( float[] buffer)
	{
		x = buffer[0];
		y = buffer[1];
		z = buffer[2];
	}

	public final float LengthSquared()
	{
		return this.x * this.x + this.y * this.y + this.z * this.z;
	}

	public final float distanceToSquared( VEC3D vec)
	{
		return (vec.x - x) * (vec.x - x) + (vec.z - z) * (vec.z - z) + (vec.y - y) * (vec.y - y);
	}
	
	public final void Copy( VEC3D vec)
	{
		x = vec.x;
		y = vec.y;
		z = vec.z;
	}

	public final void Copy( WTVector3D vec)
	{
		x = vec.getX();
		y = vec.getY();
		z = vec.getZ();
	}

	public final void squeeze()
	{
		if (Math.abs(x) < EPSILON) x = 0;
		
		if (Math.abs(y) < EPSILON) y = 0;

		if (Math.abs(z) < EPSILON) z = 0;
		
	}

	public final void Reset()
	{
		x = 0;
		y = 0;
		z = 0;
	}

	/**
	 * Overloads rather than overrides Object.equals, so hash-based collections still compare by
	 * identity.
	 */
	public final boolean equals( VEC3D vec)
	{
		if (Math.abs(x - vec.x) < EPSILON && Math.abs(y - vec.y) < EPSILON && Math.abs(z - vec.z) < EPSILON) return true;

		return false;
	}
	
	public final float Length()
	{

		return (float)  Math.sqrt(x*x + y*y + z*z);
	}

	public final void Normalize()
	{
		float invLen = Length();
		// A zero vector is left as it is; afterwards any component smaller than EPSILON is snapped
		// to 0.
		if (invLen != 0.0)
		{
			invLen = 1.0f / invLen;
			x *= invLen;
			y *= invLen;
			z *= invLen;
		}

		if (Math.abs(x) < EPSILON) x = 0;
		if (Math.abs(y) < EPSILON) y = 0;
		if (Math.abs(z) < EPSILON) z = 0;
	}
	
	/**
	 * Scales to length len without the snapping step, e.g. (3,4,0) with len 10 becomes (6,8,0).
	 */
	public final void Normalize(float len)
	{
		float invLen = Length();
		if (invLen != 0.0f)
		{
			invLen = len / invLen;
			x *= invLen;
			y *= invLen;
			z *= invLen;
		}
	}
	
	public final float distanceFromRaySquared(VEC3D pos, VEC3D dir)
	{
		VEC3D dest;

		float d = MATH.DotProduct(this, dir) - MATH.DotProduct(pos, dir);
		float s = MATH.DotProduct(dir, dir);
		d /= s;
		dest = tempVec[0];
		dest.Copy(pos);
		MATH.AddScaled(dest, dir, d, dest);
			
		return this.distanceToSquared(dest);		
	}

	public final boolean isZero()
	{
		if ( Math.abs ( x ) < EPSILON && Math.abs ( y ) < EPSILON && Math.abs ( z ) < EPSILON ) return true;
		
		return false;
	}
}
