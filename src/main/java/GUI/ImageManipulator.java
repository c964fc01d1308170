/*
 * Keeps one image in one of two forms: a WTBitmap held in bitmapRef (typeOfBitmap 0), or the pixel
 * buffer inherited from TBITMAP (typeOfBitmap 1, the default). Public operations such as copyRect,
 * makeGrayScale, addColorToImage and setEntireImageColor check the form. They then either call the
 * TBITMAP routine at once or, when useThread is true, queue a CommandThread in ThreadStack.
 * MakeThread starts a queued thread only when the queue was empty, and each finished thread calls
 * StopThread, which drops the head and starts the next. Finished work sets imageUpdated, which
 * update polls and passes on to the registered callback, together with a one-time loaded notice.
 */
package GUI;

import BaseClasses.OBJECT;
import BaseClasses.TBITMAP;

import java.util.Enumeration;
import java.util.Vector;

import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * ImageManipulator. 
 * This class is a wrapper to the TBITMAP class.  This class is used to make a generic interface to either a wtBitmap or 
 * a TBITMAP.  Its purpose it to be able to switch from a bitmap to a TBITMAP, and have other objects that are using 
 * this object to not know the difference.
 */
public class ImageManipulator extends TBITMAP implements WTOnLoadEvent {
	/**
	 * Used only while typeOfBitmap is 0; createWTBitmap and createBlankWTBitmap destroy the
	 * previous bitmap before replacing it.
	 */
	public WTBitmap bitmapRef;
	/**
	 * 0 means the pixels live in bitmapRef and 1 means they live in the inherited data buffer;
	 * nearly every operation branches on this value.
	 */
	public  byte typeOfBitmap = 1;
	/**
	 * Taken from the static counter in the constructor, so each instance gets a distinct number
	 * that appears in error messages.
	 */
	public int imageID=0;
	
	private static int counter=0;
	private ImageManipulatorCallBack imageUpdatedCallback=null;
	/**
	 * When true, blit-form edits are queued on worker threads and update fires callbacks; when
	 * false, edits run at once and update returns without calling any callback.
	 */
	public boolean useThread=true;
	/**
	 * FIFO of pending CommandThreads whose element 0 is the one running; delete sets it to null.
	 */
	private Vector ThreadStack;
	public String fileName="";
	/**
	 * Raised after a change finishes and cleared by update once the callback has been told.
	 */
	public boolean imageUpdated=false;
	/**
	 * Latches the first time update sees b_isloaded, so ImageManipulatorLoaded fires at most once.
	 */
	public boolean imageLoaded=false;
	/**
	 * Returned by every update call; delete sets it to false.
	 */
	public boolean returnValueToObj=true;
	public String imageName="";
	public static int imagesCreated=0;
	
	/**
	 * All three at -1 means no colour key; a key reaches a WTBitmap only when at least one
	 * component differs from -1.
	 */
	private int colorKeyRed=-1;
	private int colorKeyBlue=-1;
	private int colorKeyGreen=-1;
	
	/* Queues the given command on a worker thread, with no extra arguments.
	*/
	private void MakeThread(int image)
	{
		// Command numbers used with CommandThread: 0 copy rect, 1 set color, 2 gray scale, 3 invert, 4
		// whole-image copy, 5 add color.
		MakeThread(image,null,0,0, 0, 0,0, 0, 0,0,1.0f);
	}	
	
	/**
	 * Does nothing; sizing goes through the two-argument init, which createBlankBlit calls.
	 */
	public void init()
	{
	
	}
	
	/**
	 * Carries one queued operation for imageManipRef. The int fields double as arguments: for
	 * commands 1 and 5 the first three carry red, green and blue.
	 */
	public class CommandThread extends Thread
	{
		public ImageManipulator imageManipRef;
		public ImageManipulator imageCopyingFrom;
		private int command;
		public int imageCopyingFromOffsetX;
		public int imageCopyingFromOffsetY;
		public int imageCopyingFromWidth;
		public int imageCopyingFromHeight;
		public int currentImageOffsetX;
		public int currentImageOffsetY;
		public int currentImageWidth;
		public int currentImageHeight;
		public float fade;
		
		/**
		 * Only the target and command are set here; MakeThread fills in the remaining fields
		 * before the thread is started.
		 */
		public CommandThread(ImageManipulator imageRef,int cmd)
		{
			imageManipRef=null;
			imageCopyingFrom=null;
			command=0;
			imageManipRef=imageRef;
			command=cmd;
		}

		/**
		 * After the chosen routine, run flags the image as updated and hands over to StopThread,
		 * so queued commands on one image never overlap.
		 */
		public void run()
		{
			switch(command)
			{
				
				case 0:
				{
					// copy image
					imageManipRef.copy(imageCopyingFrom,
					imageCopyingFromOffsetX, imageCopyingFromOffsetY, imageCopyingFromWidth, imageCopyingFromHeight, this.currentImageOffsetX, this.currentImageOffsetY, fade);
					break;
				}
				// set RGB
				case 1:
				{
					// The offset and width fields hold red, green and blue here.
					imageManipRef.setColor(imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth);
					break;
				}
				
				// makes image gray scale
				case 2:
				{	
					imageManipRef.grayScale();
					break;
				}	
				
				// inverts the image
				case 3:
				{
					imageManipRef.invertImage();
					break;
				}	
				
				
				// copy image
				case 4:
				{
					// Passing true makes copyImage copy on this worker instead of queueing another
					// command 4.
					imageManipRef.copyImage(imageCopyingFrom,true);
					break;
				}	
				
				// add color to image
				case 5:
				{
					imageManipRef.addColor(imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth);
					break;
				}
			}
			imageManipRef.imageUpdated=true;
			imageCopyingFrom=null;	
			// Must come last: StopThread removes this thread from the head of the queue and starts
			// the next one.
			imageManipRef.StopThread(this);
		}
	}
	
	/**
	 * An empty blit destination is first sized to the source; a WTBitmap source turns this into a
	 * WTBitmap, because createBlankWTBitmap sets typeOfBitmap to 0.
	 */
	public void copyRect(ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight)
	{
		// if this is a blit, then make it if its not already
		if(this.typeOfBitmap==1)
		{
			if(this.data==null)
			{
				if(imageCopyingFrom.typeOfBitmap==0)
				this.createBlankWTBitmap(imageCopyingFrom.Width,imageCopyingFrom.Height);
				else
				this.createBlankBlit(imageCopyingFrom.Width,imageCopyingFrom.Height);
			}
		}
		
		// The region lands at 0,0 with the whole destination as its bounds, at full strength (fade
		// 1.0).
		this.copyRect(imageCopyingFrom,imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth,imageCopyingFromHeight,
		0,0,super.Width,super.Height,1.0f);
	}
	
	public void copyRect(ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight,
					int currentImageOffsetX, int currentImageOffsetY)
	{
		// The destination bounds are always the full image, and only the offsets come from the
		// caller.
		int currentImageWidth=super.Width;
		int currentImageHeight=super.Height;
		
		if(currentImageWidth>super.Width) currentImageWidth=super.Width;
		if(currentImageHeight>super.Height) currentImageHeight=super.Height;
		
		this.copyRect(imageCopyingFrom,imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth,imageCopyingFromHeight,
		currentImageOffsetX,currentImageOffsetY,currentImageWidth,currentImageHeight,1.0f);
	}
	
	/*
	 * copyRect::switches between making a thread, and just copying the image.
	*/
	public void copyRect(ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight,
					int currentImageOffsetX, int currentImageOffsetY, int currentImageWidth,
					int currentImageHeight,float fade)
	{
		// The checks run in order and the last failure wins; a negative source width together with
		// a negative destination X offset reports 4. Codes 7 and 8 mean a blit destination or
		// source has neither data nor iced_data.
		int error=0;
		
        if( imageCopyingFromWidth < 0 ) error = 1;
		if( imageCopyingFromHeight < 0 ) error = 2;
		if( currentImageWidth > this.Width ) error = 3;
		if( currentImageOffsetX < 0 ) error = 4;
		if( currentImageOffsetY < 0 ) error = 5;
		if( currentImageHeight > this.Height ) error = 6;
		
		if(this.typeOfBitmap==1)
		{
			if(this.data==null && this.iced_data==null)
			{
				error=7;
			}
		}
		if(imageCopyingFrom.typeOfBitmap==1)
		{
			if(imageCopyingFrom.data==null && imageCopyingFrom.iced_data==null)
			{
				error=8;
			}
		}
		
		if(error==0)
		{
			// Source and destination forms pick the path: WTBitmap to WTBitmap copies directly,
			// WTBitmap to blit only prints a message, blit to WTBitmap copies from the int array,
			// and blit to blit runs copy now or queues command 0.
			switch(imageCopyingFrom.typeOfBitmap)
			{
				case 0: // copying from WtBitmap 
					if(typeOfBitmap==0) // copying to  WtBitmap
						copyRecBitmapToBitmap(imageCopyingFrom,imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth,imageCopyingFromHeight,
							 currentImageOffsetX, currentImageOffsetY, currentImageWidth,
							  currentImageHeight);
					if(typeOfBitmap==1) // copying to  blit
					{
						System.out.println("unable to copy from wtbitmap("+imageID+") to BlitImage("+imageCopyingFrom.imageID+").");							
					}
					break;
					
				case 1: // copying from a 2D blit
					if(typeOfBitmap==0) // copying to  WtBitmap
						copyRecBlitToBitmap(imageCopyingFrom,imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth,imageCopyingFromHeight,
							 currentImageOffsetX, currentImageOffsetY, currentImageWidth,
							  currentImageHeight);
							  
					if(typeOfBitmap==1) // copying to  blit
					{
						if(!useThread)
						{
							this.copy(imageCopyingFrom,imageCopyingFromOffsetX, imageCopyingFromOffsetY, imageCopyingFromWidth, imageCopyingFromHeight,
							currentImageOffsetX, currentImageOffsetY, fade);							
							imageUpdated=true;
						}
						else
							MakeThread(0,imageCopyingFrom,imageCopyingFromOffsetX, imageCopyingFromOffsetY, imageCopyingFromWidth, imageCopyingFromHeight, currentImageOffsetX, currentImageOffsetY,
							currentImageWidth,currentImageHeight,fade);
					}
					break;
			}
		}
		else
        {
            System.out.println("ERROR: Image was not copied rected! error number "+error+". With image name "+imageName);
        }

		
		imageCopyingFrom=null;
	}
	/**
	 * Both methods are called only from update, on whatever thread polls it, never from a
	 * CommandThread.
	 */
	public interface ImageManipulatorCallBack
	{
		// called when the image has been updated
		public void ImageUpdatedCallBack(ImageManipulator imageRef);
		public void ImageManipulatorLoaded(ImageManipulator imageRef); // this is used for when an image is created and then loaded
	}
	
	public void makeGrayScale()
	{
		// Nothing happens before loading or in WTBitmap form; grayscale is applied only to blit
		// data.
		if(!b_isloaded) return;
		
		if(this.typeOfBitmap==1)
		{
			if(!useThread)
			{
				grayScale();
				imageUpdated=true;
			}
			else
				MakeThread(2);
		}		
	}	
	
	// .wdat and .dat files are read as raw blit data, anything else is loaded as a WTBitmap
	public void aLoadImage(String fileName)
	{
		this.fileName=fileName;
		if(fileName==null) return;
		
		if(!fileName.endsWith(".wdat") && !fileName.endsWith(".dat"))
		{
			createWTBitmap(fileName);
			return;
		}
		this.createFromFile(OBJECT.pWt.readFile(fileName));
	}
	
	// used to add color to an image
	public void addColorToImage(int red,int green,int blue)
	{
		if(!b_isloaded) return;
		
		if(this.typeOfBitmap==1)
		{
			if(!useThread)
			{
				addColor(red,green,blue);
				imageUpdated=true;
			}
			else
				MakeThread(5,null,red,green,blue,0,0,0,0,0,1.0f);
		}		
	}
	
	/**
	 * A choser of 0 registers the instance with OBJECT.AddObject, and any other value skips that
	 * step; the no-argument constructor passes 0.
	 */
	public ImageManipulator(int choser)
	{
	
		imagesCreated++;
	
		ThreadStack=new Vector();
		imageID=counter++;
		switch(choser)
		{
		case 0:
			OBJECT.AddObject(this);
			break;
		}
	}
	public ImageManipulator()
	{
		this(0);
	}
	
	/**
	 * Sizes the inherited pixel buffer through the two-argument init.
	 */
	public void createBlankBlit(int width,int height)
	{
		this.init(width,height);
	}
	
	/**
	 * The key is always stored; in blit form it is only applied later, when getWTBitmap builds a
	 * bitmap.
	 */
	public void setColorKey(int red,int green,int blue)
	{
		colorKeyRed=red;
		colorKeyGreen=green;
		colorKeyBlue=blue;
		if(typeOfBitmap==0)
		{
			if(colorKeyRed!=-1 || colorKeyGreen!=-1 || colorKeyBlue!=-1)
			bitmapRef.setColorKey(colorKeyRed,colorKeyGreen,colorKeyBlue);
		}
	}	
	
	/**
	 * getWTBitmap calls this with the image itself, which pushes its own stored key onto bitmapRef
	 * again.
	 */
	public void setColorKey(ImageManipulator image)
	{
		colorKeyRed=image.colorKeyRed;
		colorKeyGreen=image.colorKeyGreen;
		colorKeyBlue=image.colorKeyBlue;
		if(typeOfBitmap==0)
		{
			if(colorKeyRed!=-1 || colorKeyGreen!=-1 || colorKeyBlue!=-1)
			bitmapRef.setColorKey(colorKeyRed,colorKeyGreen,colorKeyBlue);
		}
	}
	
	/**
	 * getWTBitmap reads the blit data, so it must run before super.delete releases the TBITMAP
	 * side; Width and Height are kept.
	 */
	public void convertToWTBitmap()
	{
		bitmapRef=getWTBitmap();
		typeOfBitmap=0;
		super.delete();
	}
	
	private void destroyBitmap()
	{
		if(bitmapRef!=null)
		bitmapRef.destroy();
	}
	
	/**
	 * The source is decompressed first so that data holds plain pixels, and its Width and Height
	 * are passed so the bitmap can index the flat int array. imageUpdated is set even when
	 * bitmapRef is null and nothing is copied.
	 */
	private void copyRecBlitToBitmap(ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight,
					int currentImageOffsetX, int currentImageOffsetY, int currentImageWidth,
					int currentImageHeight)
	{
		if(imageCopyingFrom.iced)
		imageCopyingFrom.decompress();			
						
		if(this.bitmapRef!=null)
		this.bitmapRef.copyRectFromIntArray(imageCopyingFrom.data,0,imageCopyingFromOffsetX, imageCopyingFromOffsetY, imageCopyingFromWidth,
		imageCopyingFromHeight,
		currentImageOffsetX, currentImageOffsetY, 
		currentImageWidth,
		currentImageHeight,imageCopyingFrom.Width,imageCopyingFrom.Height);

		imageUpdated=true;								 
	}
	
	private void copyRecBitmapToBitmap(ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight,
					int currentImageOffsetX, int currentImageOffsetY, int currentImageWidth,
					int currentImageHeight)
	{
		// Both bitmaps must exist; otherwise nothing is copied, but the image is still flagged as
		// updated.
		if(imageCopyingFrom.bitmapRef != null && this.bitmapRef!=null)
		this.bitmapRef.copyRect(imageCopyingFrom.bitmapRef,0,imageCopyingFromOffsetX, imageCopyingFromOffsetY, imageCopyingFromWidth,
		imageCopyingFromHeight,
		currentImageOffsetX, currentImageOffsetY, 
		currentImageWidth,
		currentImageHeight);											
		imageUpdated=true;								 
	}
	
	// sets the entire image with the specified color.
	public void setEntireImageColor(int red,int green,int blue)
	{
		// Unlike the other edits, the WTBitmap form is handled here too, by colouring bitmapRef
		// directly.
		if(!b_isloaded) return;
		
		if(this.typeOfBitmap==1)
		{
			if(!useThread)
			{
				setColor(red,green,blue);
				imageUpdated=true;
			}
			else
				MakeThread(1,null,red,green,blue,0,0,0,0,0,1.0f);
		}		
		else
		{
			bitmapRef.setColor(red,green,blue);
		}
	}	
	
	/**
	 * WTBitmap form returns bitmapRef itself after reapplying the stored key. Blit form builds a
	 * new bitmap of the same size, fills it from data, names it and applies the key. If the fill
	 * throws, the error is printed and the blank bitmap is still returned.
	 */
	public WTBitmap getWTBitmap()
	{
		if(typeOfBitmap==0)
		{
			setColorKey(this); 
			return bitmapRef;
		}
		else
		{
			this.decompress();
			WTBitmap wtbitmap=OBJECT.pWt.createBlankBitmap(super.Width,super.Height);
													
			try
			{
				wtbitmap.copyRectFromIntArray(super.data);
			}
			catch(Exception e)
			{
				if(super.data==null)
					System.out.println("Error occured while copying to bitmap.  Data is null!");
				else
					System.out.println("An Error occured copying the data to a bitmap. Data length = "+super.data.length);
			}
			wtbitmap.setName(imageName);
			if(colorKeyRed!=-1 || colorKeyGreen!=-1 || colorKeyBlue!=-1)
			wtbitmap.setColorKey(colorKeyRed,colorKeyGreen,colorKeyBlue);
			return wtbitmap;
		}
	}
	
	/**
	 * Copies the whole source into this image at 0,0, sizing an empty blit destination first.
	 */
	public void copyRect(ImageManipulator imageCopyingFrom)
	{
		int imageCopyingFromOffsetX=0;
		int imageCopyingFromOffsetY=0;
		int imageCopyingFromWidth=imageCopyingFrom.Width;
		int imageCopyingFromHeight=imageCopyingFrom.Height;
		
		// if this is a blit, then make it if its not already
		if(this.typeOfBitmap==1)
		{
			if(this.data==null)
			{
				if(imageCopyingFrom.typeOfBitmap==0)
				this.createBlankWTBitmap(imageCopyingFrom.Width,imageCopyingFrom.Height);
				else
				this.createBlankBlit(imageCopyingFrom.Width,imageCopyingFrom.Height);
			}
		}
		
		this.copyRect(imageCopyingFrom,imageCopyingFromOffsetX,imageCopyingFromOffsetY,imageCopyingFromWidth,imageCopyingFromHeight,
		0,0,super.Width,super.Height,1.0f);
		
	}	
	
	public void copyRect(ImageManipulator imageCopyingFrom,int imageCopyFromOffSetX,int imageCopyFromOffSetY)
	{
		// The region runs from the offset to the source's far corner: a 100x80 source with offsets
		// 30,20 copies 70x60. A negative remainder returns, while zero still goes ahead.
		int imageCopyingFromWidth=(imageCopyingFrom.Width-imageCopyFromOffSetX);
		
		if(imageCopyingFromWidth<0) return;
		
		int imageCopyingFromHeight=(imageCopyingFrom.Height-imageCopyFromOffSetY);
		
		if(imageCopyingFromHeight<0) return;
		
		// if this is a blit, then make it if its not already
		if(this.typeOfBitmap==1)
		{
			if(this.data==null)
			{
				if(imageCopyingFrom.typeOfBitmap==0)
				this.createBlankWTBitmap(imageCopyingFrom.Width,imageCopyingFrom.Height);
				else
				this.createBlankBlit(imageCopyingFrom.Width,imageCopyingFrom.Height);
			}
		}
		
		this.copyRect(imageCopyingFrom,imageCopyFromOffSetX,imageCopyFromOffSetY,imageCopyingFromWidth,imageCopyingFromHeight,
		0,0,super.Width,super.Height,1.0f);
		
	}	
	
	public void onLoadComplete(WTObject object)
	{
		// createWTBitmap left Width and Height at -1; they are read from the loaded bitmap here,
		// and b_isloaded is set.
		if(typeOfBitmap==0)
		{
			this.Width=bitmapRef.getWidth();
			this.Height=bitmapRef.getHeight();
			b_isloaded=true;
		}
		else
		{
			super.onLoadComplete(object);
		}
	}
	
	public boolean update(float dt)
	{
		if(!useThread)
			return returnValueToObj;
	
		
		// In one call the loaded notice is sent before the updated notice.
		if(imageLoaded==false && b_isloaded==true)
		{
			imageLoaded=true;
			if(imageUpdatedCallback!=null)
			imageUpdatedCallback.ImageManipulatorLoaded(this);
		}
			
		if(imageUpdated==true)
		{
			imageUpdated=false;
			if(imageUpdatedCallback!=null)
			imageUpdatedCallback.ImageUpdatedCallBack(this);
		}
		return returnValueToObj;
	}	
	
	/**
	 * The copy is a new registered instance. In blit form the pixels arrive through
	 * copyRect(this), which is queued while the copy's useThread is true, so they may not be there
	 * yet when this returns.
	 */
	public ImageManipulator cloneImageManipulator()
	{
		ImageManipulator tempImage=new ImageManipulator();
		tempImage.typeOfBitmap=typeOfBitmap;
		
		if(this.typeOfBitmap==0)
		{
			tempImage.createBlankWTBitmap(this.Width,this.Height);
			tempImage.bitmapRef.copyRect(bitmapRef);
		}
		else
		{
			tempImage.init(this.Width,this.Height);
			tempImage.copyRect(this);
		}
		return tempImage;
	}
		
	/**
	 * A blank bitmap needs no asynchronous load, so b_isloaded is set at once.
	 */
	public void createBlankWTBitmap(int width,int height)
	{
		destroyBitmap();
		b_isloaded=true;
		typeOfBitmap=0;
		bitmapRef=null;
		this.Width=width;
		this.Height=height;
		bitmapRef=OBJECT.pWt.createBlankBitmap(width,height); 
		b_isloaded=true;
	}	
	
	/**
	 * Until onLoadComplete fires, the size is -1 by -1 and edits that check b_isloaded return
	 * early.
	 */
	public void createWTBitmap(String file)
	{
		destroyBitmap();
		typeOfBitmap=0;
		this.Width=-1;
		this.Height=-1;
		b_isloaded=false;
		bitmapRef=OBJECT.pWt.createBitmap(file);
		bitmapRef.setOnLoad(this);
	}
	
	public void setCallback(ImageManipulatorCallBack imageUpdatedCallback)
	{
		this.imageUpdatedCallback=imageUpdatedCallback;
	}
	
	public void makeImageInverted()
	{
		if(!b_isloaded) return;
		
		if(this.typeOfBitmap==1)
		{
			if(!useThread)
			{
				invertImage();
				imageUpdated=true;
			}
			else
				MakeThread(3);
		}		
	}
	
	/**
	 * Synchronized with MakeThread so that removing the head and starting the next thread cannot
	 * interleave with a new enqueue.
	 */
	public synchronized void StopThread(CommandThread thrd)
	{
		thrd.imageManipRef=null;
		ThreadStack.removeElementAt(0);
		if(ThreadStack.size()!=0)
		((CommandThread)ThreadStack.firstElement()).start();
	}
	
	// queues a command; only the first queued thread is started, the rest start one after another from StopThread
	private synchronized void MakeThread(int command,ImageManipulator imageCopyingFrom, int imageCopyingFromOffsetX,
					int imageCopyingFromOffsetY, int imageCopyingFromWidth, int imageCopyingFromHeight,
					int currentImageOffsetX, int currentImageOffsetY, int currentImageWidth,
					int currentImageHeight,float fade)
	{
			CommandThread thrd=new CommandThread(this,command);
			ThreadStack.addElement(thrd);
			thrd.imageCopyingFromOffsetX=imageCopyingFromOffsetX;
			thrd.imageCopyingFromOffsetY=imageCopyingFromOffsetY;
			thrd.imageCopyingFromWidth=imageCopyingFromWidth;
			thrd.imageCopyingFromHeight=imageCopyingFromHeight;
			thrd.currentImageOffsetX=currentImageOffsetX;
			thrd.currentImageOffsetY=currentImageOffsetY;
			thrd.currentImageWidth=currentImageWidth;
			thrd.currentImageHeight=currentImageHeight;
			thrd.imageCopyingFrom=imageCopyingFrom;
			imageCopyingFrom=null;
			thrd.fade=fade;
			// Started only when the queue was empty, after every field is filled; otherwise
			// StopThread starts it later.
			if(ThreadStack.size()==1)
			thrd.start();
			thrd=null;
	}
	
	/**
	 * Stops every queued thread, started or not, then drops the queue, destroys the bitmap, clears
	 * the callback and makes update return false before releasing the TBITMAP side. Exceptions are
	 * printed rather than thrown.
	 */
	public void delete()
	{
		try
		{
			if(ThreadStack!=null)
			{
				Enumeration threads=ThreadStack.elements();
				while(threads.hasMoreElements())
				{
					((CommandThread)threads.nextElement()).stop();
				}
				ThreadStack.removeAllElements();
				ThreadStack=null;
			}
			if(bitmapRef!=null)
			bitmapRef.destroy();
			bitmapRef=null;
			imageUpdatedCallback=null;
			returnValueToObj=false;
			super.delete();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void copyImage(ImageManipulator img)
	{
		copyImage(img,false);
	}	
	
	public void copyImage(ImageManipulator img,boolean forceSynchronized)
	{
		// Two blits of equal size copy element by element, queued unless forceSynchronized is
		// true. Two blits of different sizes do nothing, and any case with a WTBitmap goes through
		// copyRect(img).
		if(img.typeOfBitmap==1 && this.typeOfBitmap==1)
		{
			// can only do copy image function when they are both the same size
			
			if(img.Width==this.Width && img.Height==this.Height)
			{		
			if(useThread && !forceSynchronized)
				MakeThread(4,img,0,0,0,0,0,0,0,0,0.0f);
			else
			{
				// Iterates over this buffer's length, which relies on equal Width and Height
				// giving the source buffer the same length.
				for(int i=0;i<super.data.length;i++)
				{
				data[i]=img.data[i];
				}
				imageUpdated=true;
			}
			}
		}
		else
		{
			this.copyRect(img);
		}
	}
} // end of class
