/*
 * Contract for terrain height lookup, surface normals and ray collision tests.
 */
package BaseClasses;

public interface IHEIGHTMAP {
	public boolean  RayCollision(VEC3D loc, VEC3D TriNormal,VEC3D collisionPoint);
	public float	GetHeight(float xc, float zc);
	public VEC3D	GetFaceNormal();
	public VEC3D	GetFaceNormal(float xc, float zc);
}
