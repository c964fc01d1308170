/*
 * Collects camera placements from the active arena into a list of nodes. Once a name is set,
 * update calls getNodes, which copies the absolute position, forward vector and up vector of each
 * camera found under that name into a nodeObject. It then removes that camera from the stage. The
 * static configured flag reports whether a collection has finished since the last instance was
 * constructed, because construction clears it.
 */
package VelneTia;

import BaseClasses.OBJECT;
import BaseClasses.VEC3D;

import java.util.Enumeration;
import java.util.Vector;

import oblario.webdriver.WTCamera;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;

public class CameraNodes extends OBJECT implements WTConstants {
  public Vector nodes;
  private boolean returnValue = true;
  private static boolean configOccured = false;
  public String nodesToFindName = "";
  
  /**
   * Holds copies of the vector components, so later changes to the source vectors do not reach a
   * node.
   */
  public static class nodeObject{
  	public VEC3D position = new VEC3D(0,0,0);
  	public VEC3D forwardVec = new VEC3D(0,0,0);
  	public VEC3D UpVec = new VEC3D(0,0,0);
  	  	
  	public void setForward(WTVector3D newValue){
  		this.forwardVec.Set(newValue.getX(),newValue.getY(),newValue.getZ());
  	}
  	public void setForward(VEC3D newValue){
  		this.forwardVec.Set(newValue.x,newValue.y,newValue.z);
  	}
  	public void setForward(float x, float y, float z){
  		this.forwardVec.Set(x,y,z);
  	}
  	public void setUp(float x, float y, float z){
  		this.UpVec.Set(x,y,z);
  	}
  	public void setUp(WTVector3D newValue){
  		this.UpVec.Set(newValue.getX(),newValue.getY(),newValue.getZ());
  	}
  	public void setUp(VEC3D newValue){
  		this.UpVec.Set(newValue.x,newValue.y,newValue.z);  		
  	}
  	public void setPosition(float x, float y,float z){

  		this.position.Set(x,y,z);
  	}
  	public void setPosition(WTVector3D newValue){
  		this.position.Set(newValue.getX(),newValue.getY(),newValue.getZ());
  	}
  	public void setPosition(VEC3D newValue){
  		this.position.Set(newValue.x,newValue.y,newValue.z);
  	}
  	  	
  }
  
  public CameraNodes.nodeObject getNodeObject(int index){
  	if (this.nodes != null){
  		// An index at or past the end gives null rather than an exception.
  		if (index >= this.nodes.size()){
  				return null;
  		}
  	}  	
  	return (CameraNodes.nodeObject) this.nodes.elementAt(index);
  	
  }
  
  public void onLoadComplete(WTObject p) {  	
  }
  
  public static boolean configured(){
  	return CameraNodes.configOccured;
  }
  
  /**
   * Registers itself on creation, and nodes starts empty so the first update with a name and an
   * active arena collects.
   */
  public CameraNodes(){
  	AddObject(this);
  	CameraNodes.configOccured = false;  	
  	this.nodes = new Vector();  	
  }
  
  public  boolean update(float deltaTime){
  	if (!this.nodesToFindName.equals("") && (Arena.activeArena != null)){
  		// Collection runs while the list is empty, so it is tried again on later updates if a pass
  		// found no camera objects.
  		if (this.nodes.size() == 0){  	  		  	  		
  				this.getNodes();  				
  		}
  	}  	
  	return returnValue;
  }
  
  private void getNodes(){
  	Vector list = Arena.getObjectsWithName(this.nodesToFindName, 100);
  	if (list == null){
  		System.out.println("No nodes found with name "+this.nodesToFindName);
  		// Once no objects are found under the name, update keeps returning false.
  		this.returnValue = false;
  		return;
  	}
  	WTObject cur = null;
  	WTCamera theCam = null;  	
  	CameraNodes.nodeObject node = null;  	
  	for (Enumeration e = list.elements(); e.hasMoreElements();){
  		cur = (WTObject) e.nextElement();
  		switch(cur.getObjectType()){
  			case 86: // camera object type
  				theCam = (WTCamera) cur;
  				break;
  			default:
  				break;
  		}
  		// theCam is reset after each element, so a non-camera object never reuses the previous
  		// camera.
  		if (theCam != null){
  			node = new CameraNodes.nodeObject();
  			node.setPosition(theCam.getAbsolutePosition());
  			node.setForward(theCam.getAbsoluteOrientationVector());
  			node.setUp(theCam.getAbsoluteOrientationUp());
  			this.nodes.addElement(node);  			
  		}
  		OBJECT.pStage.removeObject(theCam);
  		theCam = null;
  	}
  	
  	list.removeAllElements();
  	  	
  	// Marked loaded only after every element in the list has been handled.
  	this.b_isloaded = true;
  	CameraNodes.configOccured = true;
  }


  public void init() {
  }

  public void delete() {
  	if (this.nodes != null){
  		this.nodes.removeAllElements();  		
  		this.nodes = null;
  	}
    super.delete();    
  }
  
  public void setNodesToGet(String name){
  	this.nodesToFindName = name;
  }
  
}
