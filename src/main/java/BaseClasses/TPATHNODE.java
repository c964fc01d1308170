/*
 * Holds a path node's id, position and a char array with one slot per declared child.
 */
package BaseClasses;

public class TPATHNODE {

	public int id;
	public int num_children;
	public VEC3D position;
	public char[] nodes;

	public TPATHNODE (int id,
						int numChildren,
						float x,
						float y,
						float z)
	{
		this.id = id;
		this.num_children = numChildren;
		this.position = new VEC3D (x, y, z);
		this.nodes = new char[this.num_children];
	}

}
