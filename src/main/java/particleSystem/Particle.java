package particleSystem;

import BaseClasses.OBJECT;
import BaseClasses.VEC3D;

import GUI.ImageManipulator;
import GUI.ImagePool;

import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;

public class Particle extends OBJECT
{
	float timeIn=0;//for the purposes of fading opacities out/in
	float timeOut=-1;

	public boolean inStage=false;

	public void setAbsolutePosition(float x, float y, float z)
	{
		this.pFrame.setAbsolutePosition(x,y,z);
	}
	public void setAbsolutePosition(VEC3D newPoint)
	{
		this.pFrame.setAbsolutePosition(newPoint.x,newPoint.y,newPoint.z);
	}
	public void setAbsolutePosition(WTVector3D newPoint)
	{
		this.pFrame.setAbsolutePosition(newPoint.getX(),newPoint.getY(),newPoint.getZ());
	}

public void onLoadComplete(WTObject element)
{
	
}

public Particle()
{
	AddObject(this);
}

public void setAbsoluteOrientationVector(WTVector3D origin, WTVector3D orientVector)
{
this.pFrame.setAbsoluteOrientationVector(origin.getX(),origin.getY(),origin.getZ(),orientVector.getX(),orientVector.getY(),orientVector.getZ());
}

public void setAbsoluteOrientationVector( WTVector3D origin, float orientX, float orientY, float orientZ)
{
this.pFrame.setAbsoluteOrientationVector(origin.getX(),origin.getY(),origin.getZ(),orientX,orientY,orientZ);
}
	
	
	public void setScale(float scale)
	{
		this.pFrame.setScale(scale);
	}
	/**
	 * Clearing inStage is what subclass updates check to stop their per-frame work.
	 */
	public void removeFromStage()
	{
		if(this.pFrame!=null)
		{
			pStage.addObject(pFrame);
			pStage.removeObject(pFrame); //to speed
			inStage=false;		
		}
	}

public void setAbsoluteOrientation( float vx, float vy, float vz, float ux, float uy, float uz)
{
this.pFrame.setAbsoluteOrientationVector(vx,vy,vz,ux,uy,uz);
}

/***
Purpose: create a single color image to be used for setting the images of movement trails. 
Used to set the opacity and but with different colors as this is limited to a single color

Input: name

Output: bitmap
***/
public ImageManipulator createNewImage(String name, int red, int green, int blue, int width, int height, String opacitityFileName)
{
// Built only when the pool has no image under this name; later calls share the pooled one.
ImageManipulator maxOpacity=ImagePool.getImage(name);//checks if image exists
if(maxOpacity==null)//doesnot exist
	{
	maxOpacity=new ImageManipulator();
	maxOpacity.createBlankWTBitmap(width, height);
	maxOpacity.bitmapRef.setColor(red, green, blue);
	if(opacitityFileName!=null)
	{
		// The mask image must already be in the pool under opacitityFileName.
		ImageManipulator textureOpacity=ImagePool.getImage(opacitityFileName);
		textureOpacity.convertToWTBitmap();
		maxOpacity.bitmapRef.setTextureOpacityMask(textureOpacity.bitmapRef);
	}
	
	//stack how many are holding picture
	ImagePool.addImageManipulatorToStack(name, maxOpacity,1);
	}
return maxOpacity;
}


/**
 * A timeOut of 0 or less never expires, and -1 is the default. Example: timeOut 2 with delta 0.5
 * returns false on the fourth call.
 */
public boolean update(float delta)
{
	timeIn += delta;
	if ((timeIn >= timeOut) && (timeOut>0))	{return false;}
	return true;
}

public void setPosition(float x, float y, float z)
{
	this.pFrame.setPosition(x,y,z);  //always faces forward
}

public void addToStage()
{
	if(this.pFrame!=null)
	{
		pStage.addObject(pFrame);	
		inStage=true;
	}
}

	public void setPosition(VEC3D newPoint)//always faces forward
	{
		this.pFrame.setPosition(newPoint.x,newPoint.y,newPoint.z);
	}
	public void setPosition(WTVector3D newPoint)//always faces forward
	{
		this.pFrame.setPosition(newPoint.getX(),newPoint.getY(),newPoint.getZ());
	}
	
	
/***
Purpose: getSword Image

Input: name
***/
public ImageManipulator getImage(String imageName, String originalImageName, String alphaImageName)
{
// The masked image is made once from the original and the alpha image, then pooled under imageName
// for reuse.
ImageManipulator image=ImagePool.getImage(imageName); //checks if image exists
if(image==null)
	{
	image=ImagePool.getImage(originalImageName); 
	ImageManipulator textureOpacity=ImagePool.getImage(alphaImageName);
	image.convertToWTBitmap();//so can add alpha mask later
	textureOpacity.convertToWTBitmap();
	image.bitmapRef.setTextureOpacityMask(textureOpacity.bitmapRef);	
	ImagePool.addImageManipulatorToStack(imageName, image,1);
	}
return image;

}

public void init()
{
		
}

public void delete()
{
	removeFromStage();//make sure removed
	super.delete();
}

}
