package Objects;

import BaseClasses.OBJECT;
import BaseClasses.VEC3D;

import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class Sky extends OBJECT implements WTConstants, WTOnLoadEvent
{
  /**
   * True while pFrame is attached to pStage; update re-adds the frame whenever this is false.
   */
  private boolean added = false;

  public WTModel[] skyPlane = null;
   private WTGroup [] skyGroups = null;
  public WTBitmap[] skyTexture = null;
  public WTBitmap skyAlpha = null;//alpha map
  public VEC3D skyPosition = null;
  public String skyImage = "";
  public String alphaImage = "";
  public float planeWidth = 8000;
  public float planeHeight = 8000;
  public int planeSegments = 1;
  /**
   * Static, so it is shared by every Sky; while it is false, each instance detaches its frame on
   * every update.
   */
  public static boolean skyGone = true;

  public float ScrollCloudU = 0.00005f; //The actual U scrolling speed
  public float ScrollCloudV = 0.00012f; //The actual V scrolling speed

  private float u, v;

  public int red = 150;
  public int green = 175;
  public int blue = 255;

  private boolean skyIsHidden = false;

  public void onLoadComplete(WTObject event)
  {
	int i = 0;
	// Every bitmap calls this when it loads. Textures are applied once all five report loaded;
	// the call that finds them so registers the sky with OBJECT, and later calls return.
	if (b_isloaded) return;
	while ( i < 5)
	{
	  if(skyTexture[i].isLoaded() == false ) return;
	  skyPlane[i].setTexture(skyTexture[i]);
	  i++;
	}


	OBJECT.AddObject(this);

    b_isloaded = true;
    return;
  }


  public boolean update(float deltaTime)
  {

    if(skyGone == false)
    {
      pStage.removeObject(pFrame);
      skyIsHidden = true;
    }

    // Reattaching is armed only after the sky was hidden and skyGone turned true again; the check
    // below then adds the frame on the same update.
    if(skyIsHidden == true && skyGone == true)
    {
      skyIsHidden = false;
      added = false;
    }

    if(added == false)
    {
      added = true;
      pStage.addObject(pFrame);
    }

    return true;
  }


  public void setPosition( float x, float y, float z )
  {
    // The arguments only set skyPosition; the frame itself is placed at a fixed (0, 1600, 0).
    skyPosition = new VEC3D(x,y,z);
	pFrame.setAbsolutePosition(0,1600,0);
  }


  public void init()
  {
	  int i=0;

	  // create the skybox
	  skyPlane = new WTModel[5];

	  // create the groups
	  skyGroups = new WTGroup[5];
		i=0;

		skyGroups[i] = pWt.createGroup(); // top group
		skyGroups[i].setOrientationVector(0, 1, 0, 0, 0, 1);
		skyGroups[i++].setRotation(0, 0, 1, 180);

		skyGroups[i++] = pWt.createGroup(); // front group
		skyGroups[i] = pWt.createGroup(); // right group
		skyGroups[i++].setRotation(0, 1, 0, 90);
		skyGroups[i] = pWt.createGroup(); // back group
		skyGroups[i++].setRotation(0, 1, 0, 180);
		skyGroups[i] = pWt.createGroup(); // left group
		skyGroups[i++].setRotation(0, 1, 0, 270);
	
	  // create the planes
	  i=0;
	  // All five planes share one size; the groups below push each one out by half that size plus
	  // 10, e.g. 8000 / 2 + 10 = 4010 units from the centre.
	  skyPlane[i++] = pWt.createPlane(planeWidth, planeHeight, true, 0, 0, 1);
	  skyPlane[i++] = pWt.createPlane(planeWidth, planeHeight, true, 0, 0, 1);
	  skyPlane[i++] = pWt.createPlane(planeWidth, planeHeight, true, 0, 0, 1);
	  skyPlane[i++] = pWt.createPlane(planeWidth, planeHeight, true, 0, 0, 1);
	  skyPlane[i] = pWt.createPlane(planeWidth, planeHeight, true, 0, 0, 1);

	  // add planes to groups and added groups to sky object
	  i = 0;
	  do
	  {
		skyGroups[i].attach(skyPlane[i]);
		super.pFrame.addObject(skyGroups[i]);
		skyPlane[i++].setMaterial(255,255,255,0,255,255,255);
	  }
	  while (i < 5);

	  // offset the groups from the centre of the box
	  i =0;
	  skyGroups[i++].setPosition(0,planeHeight/2+10, 0); // top plane
	  skyGroups[i++].setPosition(0,0, planeHeight/2+10); // front plane
	  skyGroups[i++].setPosition(planeWidth/2+10,0,0); // right plane
	  skyGroups[i++].setPosition(0,0, (planeHeight/2)*-1-10); // back plane
	  skyGroups[i].setPosition((planeWidth/2)*-1-10, 0, 0); // left plane

	  super.pFrame.setAbsolutePosition(0, 0, 0);

	  // create the sky textures
	  skyTexture = new WTBitmap[5];
	  // Bitmaps are stored by group index (0 top, 1 front, 2 right, 3 back, 4 left) to match
	  // skyPlane[i] in onLoadComplete, not in file order.
	  skyTexture[0] = pWt.createBitmap("resources/sky/simple_UP.wjp");
	  skyTexture[3] = pWt.createBitmap("resources/sky/simple_BK.wjp");
	  skyTexture[2] = pWt.createBitmap("resources/sky/simple_LF.wjp");
	  skyTexture[1] = pWt.createBitmap("resources/sky/simple_FR.wjp");
	  skyTexture[4] = pWt.createBitmap("resources/sky/simple_RT.wjp");

	  // set the on load event
	  for (i = 0; i < 5; i++)
		skyTexture[i].setOnLoad(this);

	  v = u = 0;
  }

  public void delete() {
	if ( super.pFrame != null )
	  pStage.removeObject(super.pFrame);

	// init() must have run first, because the arrays are indexed without null checks.
	int i=0;
	do {
	  if ( skyTexture[i] != null ) {
		skyTexture[i].destroy();
	  }
	  if ( skyGroups[i] != null ) {
		pStage.removeObject(skyGroups[i]);
	  }
	  skyGroups[i] = null;
	  skyPlane[i] = null;
	} while (++i < 5);

	skyTexture = null;
	super.delete();
  }


  public void setFogColor(int r, int g, int b)
  {
    red = r;
    green = g;
    blue = b;
  }

}
