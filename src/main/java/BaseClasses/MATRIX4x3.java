/*
 * Stores an affine transform as a 4x3 float grid: rows 0–2 hold a 3x3 part whose columns the
 * getters and setters treat as right (0), up (1) and forward (2), and row 3 holds a translation.
 * The static helpers write into a caller-supplied result. MatrixMultiply and MatrixInverse build
 * their answer in the shared tempMatrix and copy it out only at the end, so result may be one of
 * the inputs. setRotation depends on this when it folds an axis-angle rotation into this matrix.
 */
package BaseClasses;

public class MATRIX4x3 
{
/**
 * Scratch matrix shared by every caller of MatrixMultiply and MatrixInverse; each call overwrites
 * it, and with a null result the computed matrix is left only here.
 */
public static final MATRIX4x3 tempMatrix = new MATRIX4x3();

public float data[][];

/**
 * Incremented by each setRotation that passes its early returns and set back to 0 once it exceeds
 * MAX_ERROR, so with the limit of 16 it stays between 0 and 16.
 */
int error_count;
int MAX_ERROR = 16;

public MATRIX4x3()
{
  // Java zero-fills the array, so a new matrix is all zeros, not identity.
  this.data = new float[4][3];
}

// constructor
public MATRIX4x3(MATRIX4x3 mat)
{
  // Rows are copied value by value, so this matrix shares no row arrays with mat.
  this.data = new float[4][3];
  System.arraycopy(mat.data[0], 0, this.data[0], 0, 3);
  System.arraycopy(mat.data[1], 0, this.data[1], 0, 3);
  System.arraycopy(mat.data[2], 0, this.data[2], 0, 3);
  System.arraycopy(mat.data[3], 0, this.data[3], 0, 3);
}

// copy the supplied matrix values into this matrix
public final void Copy(MATRIX4x3 mat)
{
  System.arraycopy(mat.data[0], 0, this.data[0], 0, 3);
  System.arraycopy(mat.data[1], 0, this.data[1], 0, 3);
  System.arraycopy(mat.data[2], 0, this.data[2], 0, 3);
  System.arraycopy(mat.data[3], 0, this.data[3], 0, 3);
}

public final void SetTranslation(VEC3D v)
{
  data[3][0] = v.x;
  data[3][1] = v.y;
  data[3][2] = v.z;
}

public final void SetUp(VEC3D v)
{
  // Axis vectors occupy columns: up is column 1 across rows 0–2.
  data[0][1] = v.x;
  data[1][1] = v.y;
  data[2][1] = v.z;
}

public final void SetRight(VEC3D v) 
{
  data[0][0] = v.x;
  data[1][0] = v.y;
  data[2][0] = v.z;
}

public final void SetForward(VEC3D v)
{
  data[0][2] = v.x;
  data[1][2] = v.y;
  data[2][2] = v.z;
}

public final void GetForward(VEC3D v)
{
  v.x = data[0][2];
  v.y = data[1][2];
  v.z = data[2][2];
}

public final void GetRight(VEC3D v)
{
  v.x = data[0][0];
  v.y = data[1][0];
  v.z = data[2][0];
}

public final void GetUp(VEC3D v)
{
  v.x = data[0][1];
  v.y = data[1][1];
  v.z = data[2][1];
}

// make a y axis rotation matrix out of this matrix
public final void MakeYRotation(float degrees)
{
  // Only the four XZ entries change; row 1, column 1 and the translation keep their old values, so
  // start from identity for a pure rotation. For 90 degrees, data[0][2] becomes 1, data[2][0]
  // becomes -1 and both diagonal entries become a float near 0.
  float radians= degrees * (float)Math.PI / 180.0f;

  data[0][0] = (float) Math.cos(radians);
  data[0][2] = (float) Math.sin(radians);

  data[2][0] = -data[0][2];
  data[2][2] = data[0][0];
}

public static final MATRIX4x3 MakeIdentity()
{
  MATRIX4x3 newMatrix = new MATRIX4x3();

  newMatrix.data[0][0] = 1.0f; newMatrix.data[0][1] = 0.0f; newMatrix.data[0][2] = 0.0f;
  newMatrix.data[1][0] = 0.0f; newMatrix.data[1][1] = 1.0f; newMatrix.data[1][2] = 0.0f;
  newMatrix.data[2][0] = 0.0f; newMatrix.data[2][1] = 0.0f; newMatrix.data[2][2] = 1.0f;
  newMatrix.data[3][0] = newMatrix.data[3][1] = newMatrix.data[3][2] = 0.0f;

  return newMatrix;
}

public static final void MakeIdentity(MATRIX4x3 mat)
{
  mat.data[0][0] = 1.0f; mat.data[0][1] = 0.0f; mat.data[0][2] = 0.0f;
  mat.data[1][0] = 0.0f; mat.data[1][1] = 1.0f; mat.data[1][2] = 0.0f;
  mat.data[2][0] = 0.0f; mat.data[2][1] = 0.0f; mat.data[2][2] = 1.0f;
  mat.data[3][0] = mat.data[3][1] = mat.data[3][2] = 0.0f;
}

public final void setRotation(float x, float y, float z, float w)
{
  // Starting from identity keeps the rotation's translation row at zero.
  MATRIX4x3 	rotation = MATRIX4x3.MakeIdentity();
  // half of the angle w (degrees) in radians, as used for the quaternion
  double 		angle = w * 0.008726646259971648;
  float 		sinAngle = (float) Math.sin(angle);
  float 		a = x * sinAngle;
  float 		b = y * sinAngle;
  float 		c = z * sinAngle;
  float 		d = (float)Math.cos(angle);
  float 		mag = (float) Math.sqrt(a*a + b*b + c*c + d*d);	
	
  // NaN is the only float not equal to itself, so any NaN argument returns here and leaves this
  // matrix unchanged.
  if( (x != x) || (y != y) || (z != z) || (w != w) )
				return;

  // A zero magnitude would turn the divisions below into NaN.
  if (mag == 0) return;
	
  a = a / mag;
  b = b / mag;
  c = c / mag;
  d = d / mag;
	
  // Quaternion-to-matrix formula with a, b, c as vector part and d as scalar. For axis (0,1,0) and
  // w = 90: b = d ≈ 0.7071, a = c = 0, giving data[0][0] = 0, data[0][2] = 1, data[2][0] = -1,
  // data[2][2] = 0, the block MakeYRotation(90) writes.
  rotation.data[0][0] = 1.0f - 2.0f*b*b - 2.0f*c*c;
  rotation.data[0][1] = 2.0f*a*b - 2.0f*c*d;
  rotation.data[0][2] = 2.0f*a*c + 2.0f*b*d;

  rotation.data[1][0] = 2.0f*a*b + 2.0f*c*d;
  rotation.data[1][1] = 1.0f - 2.0f*a*a - 2.0f*c*c;
  rotation.data[1][2] = 2.0f*b*c - 2.0f*a*d;

  rotation.data[2][0] = 2.0f*a*c - 2.0f*b*d;  
  rotation.data[2][1] = 2.0f*b*c + 2.0f*a*d;
  rotation.data[2][2] = 1.0f - 2.0f*a*a - 2.0f*b*b;

  // Attach the rotation to the this object matrix
  MatrixMultiply(this, rotation, this);

  error_count++;
  if(error_count > MAX_ERROR)
    error_count = 0;
  else
    return;
}


// multiply two 4x3 matrices the first possibly being our self, and the result storing in result
public static final void MatrixMultiply(MATRIX4x3 mat0,MATRIX4x3 mat1, MATRIX4x3 result)
{
  // build the data of the temporary matrix
	
  tempMatrix.data[0][0] = mat0.data[0][0] * mat1.data[0][0] + mat0.data[0][1] * mat1.data[1][0] + mat0.data[0][2] * mat1.data[2][0];
  // Entry [i][j] of rows 0–2 is row i of mat0 dotted with column j of mat1; translations do not
  // enter these rows.
  tempMatrix.data[0][1] = mat0.data[0][0] * mat1.data[0][1] + mat0.data[0][1] * mat1.data[1][1] + mat0.data[0][2] * mat1.data[2][1];
  tempMatrix.data[0][2] = mat0.data[0][0] * mat1.data[0][2] + mat0.data[0][1] * mat1.data[1][2] + mat0.data[0][2] * mat1.data[2][2];

  tempMatrix.data[1][0] = mat0.data[1][0] * mat1.data[0][0] + mat0.data[1][1] * mat1.data[1][0] + mat0.data[1][2] * mat1.data[2][0];
  tempMatrix.data[1][1] = mat0.data[1][0] * mat1.data[0][1] + mat0.data[1][1] * mat1.data[1][1] + mat0.data[1][2] * mat1.data[2][1];
  tempMatrix.data[1][2] = mat0.data[1][0] * mat1.data[0][2] + mat0.data[1][1] * mat1.data[1][2] + mat0.data[1][2] * mat1.data[2][2];

  tempMatrix.data[2][0] = mat0.data[2][0] * mat1.data[0][0] + mat0.data[2][1] * mat1.data[1][0] + mat0.data[2][2] * mat1.data[2][0];
  tempMatrix.data[2][1] = mat0.data[2][0] * mat1.data[0][1] + mat0.data[2][1] * mat1.data[1][1] + mat0.data[2][2] * mat1.data[2][1];
  tempMatrix.data[2][2] = mat0.data[2][0] * mat1.data[0][2] + mat0.data[2][1] * mat1.data[1][2] + mat0.data[2][2] * mat1.data[2][2];

  // Row 3 runs mat0's translation through mat1's 3x3 part and then adds mat1's translation.
  // Example: mat0 translation (1,0,0) and mat1 equal to MakeYRotation(90) on identity give
  // (0,0,1).
  tempMatrix.data[3][0] = mat0.data[3][0] * mat1.data[0][0] + mat0.data[3][1] * mat1.data[1][0] + mat0.data[3][2] * mat1.data[2][0] + mat1.data[3][0];
  tempMatrix.data[3][1] = mat0.data[3][0] * mat1.data[0][1] + mat0.data[3][1] * mat1.data[1][1] + mat0.data[3][2] * mat1.data[2][1] + mat1.data[3][1];
  tempMatrix.data[3][2] = mat0.data[3][0] * mat1.data[0][2] + mat0.data[3][1] * mat1.data[1][2] + mat0.data[3][2] * mat1.data[2][2] + mat1.data[3][2];

  // place the data into the result matrix

  if (result != null)
    {
      System.arraycopy(tempMatrix.data[0], 0, result.data[0], 0, 3);
      System.arraycopy(tempMatrix.data[1], 0, result.data[1], 0, 3);
      System.arraycopy(tempMatrix.data[2], 0, result.data[2], 0, 3);
      System.arraycopy(tempMatrix.data[3], 0, result.data[3], 0, 3);
    }
}

// calculate the 4x3 matrix inverse
public static final void MatrixInverse(MATRIX4x3 mat, MATRIX4x3 result)
{
  // transpose the rotational part of the matrix into the temporary matrix
  
  tempMatrix.data[0][0] = mat.data[0][0];
  // The transpose equals the inverse only when the 3x3 part is orthonormal, as for pure rotations.
  tempMatrix.data[0][1] = mat.data[1][0];
  tempMatrix.data[0][2] = mat.data[2][0];

  tempMatrix.data[1][0] = mat.data[0][1];
  tempMatrix.data[1][1] = mat.data[1][1];
  tempMatrix.data[1][2] = mat.data[2][1];

  tempMatrix.data[2][0] = mat.data[0][2];
  tempMatrix.data[2][1] = mat.data[1][2];
  tempMatrix.data[2][2] = mat.data[2][2];

  // now transform the position component of the given matrix, then subtract from zero to 
  // undo the rotation 

  tempMatrix.data[3][0] = -(mat.data[3][0] * mat.data[0][0] + mat.data[3][1] * mat.data[0][1] + mat.data[3][2] * mat.data[0][2]);
  tempMatrix.data[3][1] = -(mat.data[3][0] * mat.data[1][0] + mat.data[3][1] * mat.data[1][1] + mat.data[3][2] * mat.data[1][2]);
  tempMatrix.data[3][2] = -(mat.data[3][0] * mat.data[2][0] + mat.data[3][1] * mat.data[2][1] + mat.data[3][2] * mat.data[2][2]);

  if (result != null)
    {
      System.arraycopy(tempMatrix.data[0], 0, result.data[0], 0, 3 );
      System.arraycopy(tempMatrix.data[1], 0, result.data[1], 0, 3 );
      System.arraycopy(tempMatrix.data[2], 0, result.data[2], 0, 3 );
      System.arraycopy(tempMatrix.data[3], 0, result.data[3], 0, 3 );
    }

}

// transform the vec by the matrix
public static final void Transform4x3(MATRIX4x3 mat, VEC3D vec, VEC3D result)
{

//    temporary vec to hold result
  VEC3D tempVec = VEC3D.tempVec[0];

  // Each component is a row of the 3x3 part dotted with vec plus a translation entry. Building it
  // in VEC3D.tempVec[0] first lets result be vec itself.
  tempVec.x = mat.data[0][0]*vec.x + mat.data[0][1]*vec.y + mat.data[0][2]*vec.z  + mat.data[3][0];
  tempVec.y = mat.data[1][0]*vec.x + mat.data[1][1]*vec.y + mat.data[1][2]*vec.z  + mat.data[3][1];
  tempVec.z = mat.data[2][0]*vec.x + mat.data[2][1]*vec.y + mat.data[2][2]*vec.z  + mat.data[3][2];


  if (result != null)
    result.Copy(tempVec);
}

// transform the vec by the 3x3 part of the matrix
public static final void Transform3x3(MATRIX4x3 mat, VEC3D vec, VEC3D result)
{

//    temporary vec to hold result
  VEC3D tempVec = VEC3D.tempVec[0];

  tempVec.x = mat.data[0][0]*vec.x + mat.data[0][1]*vec.y + mat.data[0][2]*vec.z;
  tempVec.y = mat.data[1][0]*vec.x + mat.data[1][1]*vec.y + mat.data[1][2]*vec.z;
  tempVec.z = mat.data[2][0]*vec.x + mat.data[2][1]*vec.y + mat.data[2][2]*vec.z;


  if (result != null)
    result.Copy(tempVec);
}

public final void Normalize()
{
	VEC3D axis = VEC3D.tempVec[0];
	
	// Each axis column is normalized on its own and passed through MATH.Clamp with bounds -1 and 1
	// before being written back. The axes are not re-made perpendicular.
	GetUp(axis); axis.Normalize(); MATH.Clamp(axis, -1, 1);	SetUp(axis);
	GetRight(axis); axis.Normalize(); MATH.Clamp(axis, -1, 1);	SetRight(axis);
	GetForward(axis); axis.Normalize(); MATH.Clamp(axis, -1, 1); SetForward(axis);
}


}
