/*
 * Loads a configuration script that lists source image files and named rectangles to cut from
 * them, then turns each named rectangle into its own ImageManipulator in a shared static stack
 * found through a name lookup table. The constructor resets that static state, and
 * addConfigurationFile hands the script this pool as its load listener. onLoadComplete then starts
 * loading each source file into tempImageStack and records one descriptor per cut. Each loaded
 * source reports back through ImageManipulatorLoaded, and once all have arrived the cuts are
 * copied, compressed and stacked, and the caller is notified. Static helpers then fetch images by
 * name, compose buttons and overlays, and remove entries.
 */
package GUI;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import BaseClasses.TBITMAP;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Script;

import oblario.webdriver.WTConstants;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * This class manages the loading of all images, as well as overlaying them to create buttons.
 */
public class ImagePool extends OBJECT implements WTConstants,   
    WTOnLoadEvent, ImageManipulator.ImageManipulatorCallBack
{

  	/**
  	 * Final images in the order they were added; ImageObject.imageRef holds a position here, so
  	 * every removal must shift the stored indices.
  	 */
  	private static Vector imageStack;
    /**
     * Whole source images while loading is in progress; until cutting finishes, imageRef values
     * index this vector instead of imageStack.
     */
    private static Vector tempImageStack;
    /**
     * Maps image name to ImageObject; putting a duplicate name replaces the earlier descriptor.
     */
    private static Hashtable lookUpTable;
    private static Script configurationFile;
    /**
     * Compared with tempImageStack.size() to detect when every source image has loaded.
     */
    private static int countOfImagesLoaded = 0;
    private WTOnLoadEvent objectToCallOnceLoaded;
    /**
     * Cut images also get this pool as callback, so their own load callbacks would otherwise
     * re-trigger the cutting pass.
     */
    private boolean cuttingUpChildren = false;

   	/**
	 * Describes one named image in the pool: its cut rectangle, colour key and position in the image stack.
	 */
	private static class ImageObject
	{
		public int width;
  		public int height;
  		public int x1, y1;
  		public int red, green, blue;
  		public int imageRef;
  		/**
  		 * Copied from the source bitmap: 0 is a WT bitmap and 1 a blit, per the checks below.
  		 */
  		public byte typeOfImage;
  		public boolean grayScale = false;
    	public float fade = 1.0f;    	
    	public String imageName = "";
	}

    public static ImageManipulator createButton(String background,int x,int y,String topBitmap,String buttonName,float fade)   //overlay with opacity
    {
    	return createButton( getImage(background),x,y,getImage(topBitmap),buttonName,fade );
    }
    public static ImageManipulator createButton(ImageManipulator background,int x,int y,ImageManipulator topBitmap,String buttonName)
    {
    	return createButton( background,x,y,topBitmap,buttonName,1 );
	}
    /**
     * Result has topBitmap's size and starts from background pixels taken at (x,y). For example, a
     * 20x10 top at x=30,y=5 shows background columns 30-49 and rows 5-14 under the top image,
     * blended by fade.
     */
    public static ImageManipulator createButton(ImageManipulator background,int x,int y,ImageManipulator topBitmap,String buttonName,float fade)   //overlay with opacity
    {
    	if ( background == null || topBitmap == null )
   	 		return null;
    	// buttons cannot be built from WT bitmaps (type 0), only from blits
    	if ( background.typeOfBitmap == 0 || topBitmap.typeOfBitmap == 0 )
    	{
    		 return null;
    	}
    	ImageManipulator finalBitmap = new ImageManipulator();
    	// Threading is switched off on all three images for the copy steps and switched back on
    	// afterwards.
    	finalBitmap.useThread = false;
    	background.useThread = false;
    	topBitmap.useThread = false;

       	finalBitmap.createBlankBlit(topBitmap.Width,topBitmap.Height);	//get actual sizing of the button
       	finalBitmap.setColorKey(background);     //get the color key of the background
       	finalBitmap.copy(background,x,y,topBitmap.Width, topBitmap.Height,0,0,1);     //copy the background in.
    	finalBitmap.copy(topBitmap,0,0,topBitmap.Width, topBitmap.Height,0,0,fade);     //copy to the real bitmap with the fade
    	finalBitmap.useThread = true;
    	background.useThread = true;
    	topBitmap.useThread = true;
    	// Named results are registered so getImage can find them later; an empty or null name
    	// leaves the button unpooled.
    	if ( buttonName != null && !buttonName.equals("") )
    		addImageManipulatorToStack(buttonName,finalBitmap,1);		//add to the stack.
        return finalBitmap;
    }
 
    /**
     * Will retrieve the config file that contains all image configurations.
     **/
	public void addConfigurationFile(WTOnLoadEvent caller, String file)
    {
    	// Any exception is only printed, and the caller is then never notified.
    	try
    	{
			objectToCallOnceLoaded = caller;
			configurationFile.addScriptFile(pWt, file,this);
		}
		catch(Exception e)
    	{
    		System.out.println( "Guess what the error is in addConfigurationFile!" );
    		e.printStackTrace();
    	}
    }
   
    /**
     * Returns newImage from the pool if it exists; otherwise copies compressedImage into a fresh
     * blit and registers it under newImage when that name is non-empty. The source image is left
     * decompressed.
     */
    public static ImageManipulator getNewImage(String compressedImage,String newImage)    //can use compresed image
    {
		ImageManipulator temp = null;
	    if ( newImage != null && !newImage.equals("") )
			temp =getImage(newImage);
		if ( temp != null )
		{
			temp.decompress();
			return temp;
		}
		else     
		{
			temp = getImage(compressedImage);
			if ( temp == null )
				return null;
			temp.decompress();			
			ImageManipulator finalBitmap = new ImageManipulator();
			finalBitmap.setColorKey(temp);
    		finalBitmap.useThread = false;
       		finalBitmap.createBlankBlit(temp.Width,temp.Height);	//get actual sizing of the image
       		finalBitmap.copyEntireImage(temp);     //copy the original image in.
       		finalBitmap.useThread = true;
			if ( newImage != null && !newImage.equals("") )
				addImageManipulatorToStack(newImage,finalBitmap,1);
			return finalBitmap;
		}
	}

    /**
     * Every field it sets is static, so building a new pool discards all images held by an earlier
     * one.
     */
    public ImagePool()
    {
		OBJECT.AddObject(this);
		imageStack = new Vector();
		tempImageStack = new Vector();
		lookUpTable = new Hashtable();
		configurationFile = new Script();		
        countOfImagesLoaded = 0;
		super.checkForLoadState = true;
	}

    public boolean update(float deltaT)
    {
    	return true;
    }

    /**
     * Will read in the config file and go through and load all images.  When a load is complete, the WTOnLoadEvent called
     * in addConfigurationFile will be called when the images are cut up successfully.
     **/
    public void onLoadComplete(WTObject o)
	{
		try
    	{
			String starter = "/imagepool";
			int numberOfImages = configurationFile.getScriptChildCount(starter);
        	String currentImageNumber = "/image";
        	String currentCutNumber = "";
  			String bitmapFileName = "";
        	String bitmapToCut = "cut";
 
			for (int i=0;i<numberOfImages;i++)
			{
				// For i=2 this gives "/imagepool/image2", whose cuts are read from
				// "/imagepool/image2/cut0", "/imagepool/image2/cut1" and so on.
				String divideImages = starter + currentImageNumber + i;
				int cutNo = configurationFile.getScriptChildCount(divideImages);
				ImageManipulator temp = new ImageManipulator();
				bitmapFileName = configurationFile.GetStringValue(divideImages+"/file");
				temp.aLoadImage(bitmapFileName);
				// A source whose file did not load is skipped entirely: none of its cuts are
				// recorded and it is not counted in tempImageStack.
				if ( temp.fileName != null )
				{
					temp.setCallback(this);

				  	// An image node with a file entry and 3 cuts has 4 children, so io runs 0 to
				  	// 2.
				  	for (int io=0;io<cutNo - 1;io++)	//minus one for the file entry, which is also a child of the image node
					{
						currentCutNumber = divideImages + "/" + bitmapToCut + io;

						ImageObject newObj = new ImageObject();
						newObj.typeOfImage = temp.typeOfBitmap;

						newObj.x1 = configurationFile.GetIntValue(currentCutNumber+"/x1");
						newObj.y1 = configurationFile.GetIntValue(currentCutNumber+"/y1");
    					newObj.width = configurationFile.GetIntValue(currentCutNumber+"/width");
    					newObj.height = configurationFile.GetIntValue(currentCutNumber+"/height");
    					int r,g,b;
    					r = configurationFile.GetIntValue(currentCutNumber+"/CKR");
    					g = configurationFile.GetIntValue(currentCutNumber+"/CKG");
    					b = configurationFile.GetIntValue(currentCutNumber+"/CKb");
    					newObj.red = r;
    					newObj.green = g;
    					newObj.blue = b;
  						newObj.imageName = configurationFile.GetStringValue(currentCutNumber+"/name");
  						// The size before the addElement below equals the index this source will
  						// take in tempImageStack.
  						newObj.imageRef = tempImageStack.size();

    					lookUpTable.put(newObj.imageName,newObj);
					 }
					 tempImageStack.addElement(temp);
					 temp = null;
				}
			}
			// The script is released; addConfigurationFile can only run again after a new pool is
			// constructed.
			configurationFile = null;   //dont need this anymore
		}
		catch(Exception e)
    	{
    		System.out.println( "Guess what the error is in the onload of ImagePool file! config file is " + configurationFile );
    		e.printStackTrace();
    	}
	}

	public void init(){}

	public static void removeImageManipulator(String name)
	{
		// The name leaves the table before the stack checks, so an out-of-range imageRef drops the
		// name without removing any image.
		ImageObject newObj = (ImageObject) lookUpTable.get(name);
		if ( newObj == null )
	   	 	return;
	   	 lookUpTable.remove(name);
		ImageManipulator temp = null;
		int el = newObj.imageRef;
		if ( el < imageStack.size() )
		{
			temp = (ImageManipulator) imageStack.elementAt(newObj.imageRef);
			newObj = null;
		}
		else
		{
			OBJECT.pWt.outDebugString( "Image Name is " + newObj.imageName + "ImageRef ID = " + newObj.imageRef + " and size is " + imageStack.size() );
			newObj = null;
		}
		if ( temp == null )
	   	 	return;

	   	// Removing index 3 of 6 moves the images at 4 and 5 down to 3 and 4, and the loop below
	   	// lowers their stored imageRef to match.
	   	imageStack.removeElementAt(el);
		// The entries above the removed one move down a place in the stack.
		Enumeration enums = lookUpTable.elements();
		while(enums.hasMoreElements())
		{
			newObj = (ImageObject) enums.nextElement();
			if ( newObj.imageRef > el )
				newObj.imageRef--;
		}
		temp.delete();
		temp = null;
	}

	/**
	 * Applies to every pooled blit, including images other callers still hold, since getImage
	 * hands out the pooled instance itself.
	 */
	public static void compressImages()
	{
		ImageManipulator temp = null;
		for (int i=0;i<imageStack.size();i++)
		{
			temp = (ImageManipulator) imageStack.elementAt(i);
			if ( temp.typeOfBitmap == 1 )  //only blits are compressed
				 temp.compress();
		}
	}

	/**
	 * Am retrieving the image from the pool.  Should free up the image by calling compressImages in the pool
	 * after the image has been used so that the pool doesnt get corrupted with decompressed images.
	 **/
	public static ImageManipulator getImage(String imageName)
	{
	   	// Valid only after cutting has finished, because before that imageRef points into
	   	// tempImageStack. The colour key is reapplied from the descriptor on every call.
	   	ImageObject newObj = (ImageObject) lookUpTable.get(imageName);
	   	if ( newObj == null )
	   	 	return null;
	   	ImageManipulator temp = (ImageManipulator) imageStack.elementAt(newObj.imageRef);
	   	if ( temp == null )
	   		return null;
        temp.setColorKey(newObj.red,newObj.green,newObj.blue);
        temp.decompress();
		return temp;
	}
	
    /**
     * Unlike createButton, the result keeps the background's rectangle and the top image is drawn
     * at (x,y); both inputs must be blits (type 1).
     */
    public static ImageManipulator getImageOverlay(ImageManipulator background,ImageManipulator topBitmap,int x,int y,float fade)
    {
    	if ( background == null || topBitmap == null )
   	 		return null;
    	if ( background.typeOfBitmap != 1 || topBitmap.typeOfBitmap != 1 )
    		 return null;
    	
		
		ImageManipulator finalBitmap = new ImageManipulator();
    	finalBitmap.useThread = false;

       	finalBitmap.copyRect(background);
       	finalBitmap.setColorKey(background);     //get the color key of the background
        finalBitmap.copy(topBitmap,0,0,topBitmap.Width, topBitmap.Height,x,y,fade);     //copy to the real bitmap with the fade
    	finalBitmap.useThread = true;
        return finalBitmap;
    }
    
    public static ImageManipulator getImageOverlay(String background,String topBitmap,int x,int y,float fade)
    {
    	return getImageOverlay(getImage(background),getImage(topBitmap),x,y,fade);
    }

    public static ImageManipulator getImageOverlay(ImageManipulator background,String topBitmap,int x,int y,float fade)
    {
    	return getImageOverlay(background,getImage(topBitmap),x,y,fade);
    }

    public static ImageManipulator getImageOverlay(String background, ImageManipulator topBitmap,int x,int y,float fade)
    {
    	return getImageOverlay(getImage(background),topBitmap,x,y,fade);
    }

	/**
	 * No action is needed when a pooled image updates.
	 */
	public void ImageUpdatedCallBack(ImageManipulator img){}



	public static ImageManipulator createButton(String background,int x,int y,String topBitmap,String buttonName)   //no opacity
    {
    	return createButton(background,x,y,topBitmap,buttonName,1);
	}

	/**
	 * With 3 source files, the third callback makes the count equal tempImageStack.size() and
	 * starts the single cutting pass.
	 */
	public void ImageManipulatorLoaded(ImageManipulator bitmapLoaded)
	{
		countOfImagesLoaded++;
		if (cuttingUpChildren || countOfImagesLoaded != tempImageStack.size())
			return;
		cuttingUpChildren = true;
		ImageManipulator temp,realBitmap;
		ImageObject newObj;
		temp = null;
		Enumeration enums = lookUpTable.elements();
		while(enums.hasMoreElements())
	 	{
		   	temp = new ImageManipulator();
			newObj = (ImageObject) enums.nextElement();
			if ( newObj != null )
			{
				// Each cut is built as the same kind of bitmap as its source (WT bitmap or blit),
				// sized to the cut rectangle.
				realBitmap = (ImageManipulator) tempImageStack.elementAt(newObj.imageRef);
				if ( realBitmap.typeOfBitmap == 0 )
				{
			   		temp.setColorKey(newObj.red,newObj.green,newObj.blue);
			   		temp.createBlankWTBitmap(newObj.width,newObj.height);
			   	}
			    else
			   	{
					temp.setColorKey(newObj.red,newObj.green,newObj.blue);
			   		temp.createBlankBlit(newObj.width,newObj.height);
			   	}

			   	temp.setCallback(this);
				temp.useThread = false;
				temp.copyImageSegment(realBitmap,newObj.x1,newObj.y1,newObj.width,newObj.height,0,0);
			   	temp.useThread = true;
				temp.imageName = newObj.imageName;		
				temp.compress();
			   	imageStack.addElement(temp);		   					   	
				// imageRef is rewritten from the source index to the final stack index; stack
				// order follows Hashtable enumeration, not configuration order.
				newObj.imageRef = imageStack.size() - 1;
            	temp = null;
			}
       	}
        // Marked loaded before the caller is notified, so the caller sees a finished pool.
        b_isloaded = true;
		SUPPORT.cleanVector(tempImageStack);
		tempImageStack = null;
    	if ( objectToCallOnceLoaded != null )
    		objectToCallOnceLoaded.onLoadComplete(null);	
        // cuttingUpChildren stays true, so later callbacks from the cut images return early.
        countOfImagesLoaded = 0;
	}

	/**
	 * Nulls the shared static collections, so the static helpers fail until a new pool is
	 * constructed.
	 */
	public void delete()
	{
		System.out.println( "Removing Image Pool." );
		try
		{
			SUPPORT.cleanVector(imageStack);
			imageStack = null;
			SUPPORT.cleanVector(tempImageStack);
			tempImageStack = null;
			if ( lookUpTable != null )
				lookUpTable.clear();
			lookUpTable = null;
			countOfImagesLoaded = 0;
			configurationFile = null;
			super.delete();
			System.out.println( "Removed Image Pool" );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Colour key fields stay 0, so getImage will set the key to 0,0,0 for these entries. A reused
	 * name replaces the lookup entry, but the old image stays in the stack.
	 */
	public static void addImageManipulatorToStack(String name,ImageManipulator temp,float fade)
	{
		if ( name == null )
	  	  	return;
		ImageObject newObj = new ImageObject();
		newObj.x1 = 0;
		newObj.y1 = 0;
		newObj.width = temp.Width;
		newObj.height = temp.Height;
		newObj.fade = fade;
		newObj.imageName = name;
		newObj.imageRef = imageStack.size();
    	lookUpTable.put(newObj.imageName,newObj);
		imageStack.addElement(temp);
	}

	public static int getImageIndex(String imageName)
	{
	   	ImageObject newObj = (ImageObject) lookUpTable.get(imageName);
	   	// An unknown name gives a null descriptor and throws NullPointerException here.
	   	return newObj.imageRef;
	}

}
