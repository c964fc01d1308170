package particleSystem;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import BaseClasses.VEC3D;
import BaseClasses.interpolation;

import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTVector3D;

/**
 * Two-edged ribbon drawn between two moving groups. Each edge keeps a short history of past
 * positions, and a patch is bent along it.
 */
public class MovingSmoothTrail extends Particle
{
	private WTGroup pos1Group;
	private WTGroup pos2Group;	
	
	private VEC3D rightHandPoints[];
	private VEC3D leftHandPoints[];
	private WTModel patchItem;		
	
	private int red=175;
	private int green=200;
	private int blue=255;
	
	private float timeToFollow;	
	private float countOfFollow;
	private float timeToReset;
	
	public int startingOpacity=150;
	
	public int MaxiumumSeqments=3;//at least 3 make more smooth
	public int MaxiumumPatchPoints=10;
		
	public interpolation interpolations=new interpolation();
	
	public String defaultSwordGraphic="swordswingAlphed";
	public String defaultOrginalImage="swordswing";
	public String defaultOrginalAlpha="swordswingalpha";
	
	private int pointsFoundSoFar=0;	
	boolean valueToReturn=true;
	
	private VEC3D tempRightPoints[];
	private VEC3D tempLeftPoints[];
	
	public void setColor(int redVal, int greenVal, int blueVal)
	{
		red=redVal;
		green=greenVal;
		blue=blueVal;		
	}
	
	/**
	 * Copies MasterList[begin] onwards into StudentList. begin plus the target length must not
	 * exceed MasterList's length.
	 */
	private void copyArray(VEC3D StudentList[], VEC3D MasterList[], int begin)
	{
		for(int i=0; i<StudentList.length; i++)
		{
			StudentList[i]=MasterList[i+begin];
		}				
		return;
	}	
	
	/**
	 * Grows the used range by one slot from the bottom, down to index 0. Each point moves one slot
	 * lower, so once full the oldest point at index 0 is dropped.
	 */
	private void addPointsToList()
	{
		pointsFoundSoFar--;
		if(pointsFoundSoFar<0)pointsFoundSoFar=0;
		
		for(int i=pointsFoundSoFar; i<(MaxiumumSeqments-1); i++)
		{
			if(rightHandPoints[i]==null)rightHandPoints[i]=new VEC3D();
			if(leftHandPoints[i]==null)	leftHandPoints[i]=new VEC3D();		
			
			rightHandPoints[i].Copy(rightHandPoints[i+1]);
			leftHandPoints[i].Copy(leftHandPoints[i+1]);
		}		
	}
	
	/**
	 * The last slot always holds the live position of the two groups, refreshed every update.
	 */
	private void setFirstPoint()
	{
		if(rightHandPoints[MaxiumumSeqments-1]==null)rightHandPoints[MaxiumumSeqments-1]=new VEC3D();
		if(leftHandPoints[MaxiumumSeqments-1]==null)leftHandPoints[MaxiumumSeqments-1]=new VEC3D();		
		
		rightHandPoints[MaxiumumSeqments-1].Copy(pos1Group.getAbsolutePosition());		
		leftHandPoints[MaxiumumSeqments-1].Copy(pos2Group.getAbsolutePosition());	
	}
	
	/**
	 * The patch is built once and kept when the trail is reused, but texture and opacity are
	 * applied on every call. The update(0) call places the patch points before the first frame.
	 */
	private void createPatch(VEC3D newPoint, VEC3D oldPoint)
	{
		if(patchItem==null)
		{	
			patchItem = OBJECT.pWt.createPatch(MaxiumumPatchPoints, 1, 1,1, 0,0,  true);
			pFrame.attach(patchItem);//attache to root	
			patchItem.setMaterial(255,255,255,0,255,255,255);//can have white trails/fire or a fire thats as sword			
		}
		patchItem.setTexture(getImage(defaultSwordGraphic,defaultOrginalImage,defaultOrginalAlpha).bitmapRef);//many to choose from
		patchItem.setOpacity(startingOpacity);//change here for stacking items
		
		addToStage();		
		
		update(0);//run once to set up points		
	}	
	
	public void createTrail( float timeOut, float timeToFollow, WTGroup pos1Group, WTGroup pos2Group  , WTGroup copyPos1Group, WTGroup copyPos2Group)	
	{		
		if(pos1Group==null || pos2Group==null)
		{
			valueToReturn=false;
			return;
		}
		
		VEC3D newPoint;
		VEC3D oldPoint;
		
		WTVector3D wtPoint1=pos1Group.getAbsolutePosition();
		WTVector3D wtPoint2=pos2Group.getAbsolutePosition();
		
		newPoint=new VEC3D(wtPoint1.getX(),wtPoint1.getY(),wtPoint1.getZ());
		oldPoint=new VEC3D(wtPoint2.getX(),wtPoint2.getY(),wtPoint2.getZ());
		
		createTrail(timeOut,timeToFollow, newPoint, oldPoint, copyPos1Group, copyPos2Group);			
	}
	
	//if have these point for the joiner trail will be same parent as joiner and to make flow follow model for grip	
	public void createTrail( float timeOut, float timeToFollow,   VEC3D newPoint, VEC3D oldPoint , WTGroup pos1Group , WTGroup pos2Group )			
	{						
		this.pos1Group=pos1Group;
		this.pos2Group=pos2Group;		
		
		super.timeOut=timeOut;
		super.timeIn=0;	
		valueToReturn=true;
		
		countOfFollow=0;
		this.timeToFollow=timeToFollow;		
		// MaxiumumSeqments must be at least 2 for a non-zero divisor. Example: timeToFollow 1.0
		// with 3 segments gives 0.5 seconds per segment.
		timeToReset=timeToFollow/(MaxiumumSeqments-1); //time per segment
		
		// Starting full makes the first update shift at once, so the trail begins with two points.
		countOfFollow=timeToFollow; //should stay full
		
		if(rightHandPoints!=null)SUPPORT.cleanArray(rightHandPoints);		
		if(leftHandPoints!=null)SUPPORT.cleanArray(leftHandPoints);		
		
		rightHandPoints=new VEC3D[MaxiumumSeqments]; //arrays to store points
		leftHandPoints=new VEC3D[MaxiumumSeqments];
		
		// Only the last slot is in use at the start.
		pointsFoundSoFar=MaxiumumSeqments-1;
		
		createPatch(newPoint, oldPoint);		
	}
		
	public MovingSmoothTrail()
	{
		
	}	

	public boolean update(float delta)
	{
		if(inStage) //if is not in stage then function has already run it
		{
			countOfFollow+=delta;
			
			setFirstPoint();							
			
			float followOffset=countOfFollow/timeToFollow;
			
			// Reaching 1 means one segment's time has passed, so the history shifts by one point.
			float checkTime=countOfFollow/timeToReset;//has it been long enough
			if(checkTime>=1)
			{
				countOfFollow=0;//can restart still appear to flow from joiner
				followOffset=0; 
				addPointsToList();//could also be a for-loop (if taking input from multiple joining peints (left eye, right eye, breath etc...)				
			}
			
			// Example: with 3 segments and pointsFoundSoFar 1, slots 1 and 2 are used, so 2
			// holders.
			int neededListHolders=MaxiumumSeqments-pointsFoundSoFar; //min size of holder
			
			if(tempRightPoints!=null) SUPPORT.cleanArray(tempRightPoints);
			if(tempLeftPoints!=null) SUPPORT.cleanArray(tempLeftPoints);
			
			tempRightPoints=new VEC3D[neededListHolders];
			tempLeftPoints=new VEC3D[neededListHolders];
			
			copyArray(tempRightPoints, rightHandPoints, pointsFoundSoFar);
			copyArray(tempLeftPoints, leftHandPoints, pointsFoundSoFar);						
						
		  //if can grow as time passes (like a tail) then can go above a segment count and grow to start
			
			for (int i=0; i<MaxiumumPatchPoints; i++)
			{				
				// Example: i 5 of 10 patch points with followOffset 0.25 gives 0.75.
				float iterationCount=((float)i/MaxiumumPatchPoints)+ followOffset; //only changes the start
				// newPos is shared, so each result is read before the next cspline call overwrites
				// it.
				interpolations.cspline(1,  iterationCount, tempRightPoints, newPos);
				patchItem.setPatchPtPos(i,0,newPos.x, newPos.y, newPos.z);
				
				interpolations.cspline(1,  iterationCount, tempLeftPoints, newPos);
				patchItem.setPatchPtPos(i,1,newPos.x, newPos.y, newPos.z);				
			}
			
			if(valueToReturn==true)
			{
				valueToReturn=super.update(delta);
			}
			
			// On expiry the trail puts itself back on the particle stack and leaves the stage. It
			// returns true either way.
			if(valueToReturn==false)
			{
				particleStacks.addParticleMovingSmoothTrails(this);
				removeFromStage();
			}		
			
			return true;
		}
		
		return true;
	}
		
	public void delete()
	{	
		if(patchItem!=null)
		{
			patchItem=null;
		}
		if(rightHandPoints!=null)SUPPORT.cleanArray(rightHandPoints);	
		
		rightHandPoints=null;
		if(leftHandPoints!=null)SUPPORT.cleanArray(leftHandPoints);	
		leftHandPoints=null;
		
		if(tempRightPoints!=null)SUPPORT.cleanArray(tempRightPoints);	
		tempRightPoints=null;
		if(tempLeftPoints!=null)SUPPORT.cleanArray(tempLeftPoints);	
		tempLeftPoints=null;
				
		pos1Group=null;
		pos2Group=null;
		
		interpolations=null;
		super.delete();			
	}
	
	private VEC3D newPos= new VEC3D();	
}
