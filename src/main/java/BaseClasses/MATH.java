/*
 * Static vector helpers for VEC3D that write into a caller-supplied output, plus polynomial sine
 * and cosine and in-place clamping. Every helper with an output vector, but not DotProduct, snaps
 * result components smaller than EPSILON in magnitude to zero.
 */
package BaseClasses;

/**
*  All mathematical procedures for the engine are here.
*  New math code can be added in here.
*/

public class MATH
{
	/**
	 * Snap threshold; e.g. 1.0 minus 0.99995 leaves 0.00005, which becomes 0.
	 */
	private static final float EPSILON = 0.0001f;

	public static final void Subtract(VEC3D i_lhs, VEC3D i_rhs, VEC3D o_result)
	{
		// Each component reads only the same component of the inputs, so o_result may be one of
		// the input vectors.
		o_result.x = i_lhs.x - i_rhs.x;
		o_result.y = i_lhs.y - i_rhs.y;
		o_result.z = i_lhs.z - i_rhs.z;

		if(Math.abs(o_result.x) < EPSILON) o_result.x = 0;
		if(Math.abs(o_result.y) < EPSILON) o_result.y = 0;
		if(Math.abs(o_result.z) < EPSILON) o_result.z = 0;
	}

	public static final void Add(VEC3D i_lhs, VEC3D i_rhs, VEC3D o_result)
	{
		o_result.x = i_lhs.x + i_rhs.x;
		o_result.y = i_lhs.y + i_rhs.y;
		o_result.z = i_lhs.z + i_rhs.z;

		if(Math.abs(o_result.x) < EPSILON) o_result.x = 0;
		if(Math.abs(o_result.y) < EPSILON) o_result.y = 0;
		if(Math.abs(o_result.z) < EPSILON) o_result.z = 0;
	}

	public static final void AddScaled(VEC3D i_lhs, VEC3D i_rhs, float i_scale, VEC3D o_result)
	{
		o_result.x = i_lhs.x + i_rhs.x * i_scale;
		o_result.y = i_lhs.y + i_rhs.y * i_scale;
		o_result.z = i_lhs.z + i_rhs.z * i_scale;

		if(Math.abs(o_result.x) < EPSILON) o_result.x = 0;
		if(Math.abs(o_result.y) < EPSILON) o_result.y = 0;
		if(Math.abs(o_result.z) < EPSILON) o_result.z = 0;
	}

	public static final void Scale(VEC3D i_vec, float i_scale, VEC3D o_result)
	{
		o_result.x = i_vec.x * i_scale;
		o_result.y = i_vec.y * i_scale;
		o_result.z = i_vec.z * i_scale;

		if(Math.abs(o_result.x) < EPSILON) o_result.x = 0;
		if(Math.abs(o_result.y) < EPSILON) o_result.y = 0;
		if(Math.abs(o_result.z) < EPSILON) o_result.z = 0;
	}

	public static final float DotProduct(VEC3D i_vec1, VEC3D i_vec2)
	{
		return i_vec1.x * i_vec2.x + i_vec1.y * i_vec2.y + i_vec1.z * i_vec2.z;
	}
	
	public static final void CrossProduct(VEC3D i_lhs, VEC3D i_rhs, VEC3D o_result)
	{
		// o_result must be a separate object from both inputs: x is written before y and z read
		// the inputs' x.
		o_result.x = i_lhs.y * i_rhs.z - i_lhs.z * i_rhs.y;
		o_result.y = i_lhs.z * i_rhs.x - i_lhs.x * i_rhs.z;
		o_result.z = i_lhs.x * i_rhs.y - i_lhs.y * i_rhs.x;

		if(Math.abs(o_result.x) < EPSILON) o_result.x = 0;
		if(Math.abs(o_result.y) < EPSILON) o_result.y = 0;
		if(Math.abs(o_result.z) < EPSILON) o_result.z = 0;
	}

	/**
	*  Reflects i_invec about i_normal.
	*  @param: i_invec   The vector that you want to reflect
	*  @param: i_normal  The vector to reflect i_invec about
	*  @param: i_scale   Scale applied to the component along i_normal
	*  @param: o_outvec  The reflected vector
	*/
	public static final void ReflectVector(VEC3D i_invec, VEC3D i_normal, float i_scale, VEC3D o_outvec)
	{
		// dotscale is taken before any output is written, so o_outvec may be i_invec; e.g.
		// (1,-1,0) about normal (0,1,0) gives dot -1 and (1,1,0) with scale 2, or (1,0,0) with
		// scale 1.
		float dotscale = i_scale * (i_invec.x * i_normal.x + i_invec.y * i_normal.y + i_invec.z * i_normal.z);
		o_outvec.x = i_invec.x - i_normal.x * dotscale;
		o_outvec.y = i_invec.y - i_normal.y * dotscale;
		o_outvec.z = i_invec.z - i_normal.z * dotscale;

		if(Math.abs(o_outvec.x) < EPSILON) o_outvec.x = 0;
		if(Math.abs(o_outvec.y) < EPSILON) o_outvec.y = 0;
		if(Math.abs(o_outvec.z) < EPSILON) o_outvec.z = 0;
	}

	public static final float Sin(float x)
	{
		// There is no range reduction, so for large |x| this polynomial grows without bound
		// instead of repeating; Sin(0) is 0.
		double x_squared = x * x;
		return (float)((1. + ( -0.1666666664 + ( 0.0083333315 + (-0.0001984090 + (2.7526e-6 + (-2.39e-8)*x_squared)*x_squared )*x_squared )*x_squared )*x_squared )*x);
	}

	public static final float Cos(float x)
	{
		double x_squared = x * x;
		// The even-powered counterpart of Sin, with the same lack of range reduction; Cos(0) is 1.
		return (float)(1. + 			( -0.4999999963 + ( 0.0416666418 + ( -0.0013888397 + ( 0.0000247609 + (-2.605e-7)*x_squared )*x_squared )*x_squared )*x_squared )*x_squared );
	}

	public static final void Clamp(VEC3D i_vec, float i_minval, float i_maxval)
	{
		// The maximum is checked before the minimum, so if i_minval exceeds i_maxval each
		// component ends at i_minval; e.g. min 5, max 1 turns 3 into 1, then into 5.
		if(i_vec.x > i_maxval) i_vec.x = i_maxval;
		if(i_vec.x < i_minval) i_vec.x = i_minval;
		if(i_vec.y > i_maxval) i_vec.y = i_maxval;
		if(i_vec.y < i_minval) i_vec.y = i_minval;
		if(i_vec.z > i_maxval) i_vec.z = i_maxval;
		if(i_vec.z < i_minval) i_vec.z = i_minval;
	}


	/**
	 * The protected constructor stops code outside the package and its subclasses from making
	 * instances; all members are static.
	 */
	protected MATH()
	{
	}

}
