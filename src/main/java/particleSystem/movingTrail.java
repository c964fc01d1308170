package particleSystem;

import BaseClasses.VEC3D;

import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTVector3D;

// Particle trail, used with two hand points on a plane, each line draw is another point.
public class movingTrail extends Particle {

	private WTGroup		pos1Group,			// Groups whose positions the leading edge of the trail follows.
						pos2Group;
	private WTModel		patchItem;			// Patch to create

	private int	red							= 175;					// Brightness of color
	private int	green						= 200;					// Brightness of color
	private int	blue						= 255;					// Brightness of color
	public int	startingOpacity						= 50;					// Opacity at the start of the trail
	private float		timeToStopGettingPoint		= 0;					// Time to stop getting new spine position

	public int	MaxiumumSeqments					= 10;					// Maxiumum segments
	public boolean	CreatedChild					= false;				// Created child yet
	public VEC3D			lastPosition[];								// Copy of the two positions (two segments for taper)

	private boolean		errorLoading				= false;

	public void createTrail(float maxPoint, float timeOut, WTGroup StartGroup, WTGroup EndGroup, WTGroup position1Group,
			WTGroup position2Group)
	{

		// Marks the trail as failed so update returns false on every call; no patch is built.
		if ((StartGroup == null) || (EndGroup == null))
		{
			errorLoading = true;
			return;
		}

		WTVector3D absPos1 = StartGroup.getAbsolutePosition();

		WTVector3D absPos2 = EndGroup.getAbsolutePosition();


		createTrail(maxPoint, timeOut, new VEC3D(absPos1.getX(), absPos1.getY(), absPos1.getZ()), new VEC3D(absPos2.getX(), absPos2
				.getY(), absPos2.getZ()), position1Group, position2Group);
	}

	// Create a trail patch between two points that follows the two groups.
	public void createTrail(float timeToStopFollowing, float timeOut, VEC3D StartPoint, VEC3D endPoint, WTGroup position1Group,
			WTGroup position2Group)
	{
		pos1Group = position1Group;
		pos2Group = position2Group;
		super.timeOut = timeOut;
		// The leading edge follows the groups while timeIn is at most this value.
		timeToStopGettingPoint = timeToStopFollowing;

		createPatch(StartPoint, endPoint);
	}

	public movingTrail()
	{
		// Create the array so we can change 1/2
		lastPosition = new VEC3D[2];
		// Allocated once so update can copy positions into them in place each frame.
		lastPosition[0] = new VEC3D();
		lastPosition[1] = new VEC3D();
	}

	// Set trail color for effect
	public void setColor(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	// Create patch used for drawing with two possible points
	private void createPatch(VEC3D vPoint1, VEC3D vPoint2)
	{

		patchItem = pWt.createPatch(1, 1, 100, 100, 0, 0, true);

		patchItem.setTexture(getImage("swordswingAlphed", "swordswing", "swordswingalpha").bitmapRef);

		patchItem.setOpacity(startingOpacity);

		// Row 0 is the leading edge that update moves; row 1 keeps the creation points as the
		// trailing edge. Both rows start equal, so the patch has no area until the groups move.
		patchItem.setPatchPtPos(0, 0, vPoint1.x, vPoint1.y, vPoint1.z);
		patchItem.setPatchPtPos(1, 0, vPoint2.x, vPoint2.y, vPoint2.z);
		patchItem.setPatchPtPos(0, 1, vPoint1.x, vPoint1.y, vPoint1.z);
		patchItem.setPatchPtPos(1, 1, vPoint2.x, vPoint2.y, vPoint2.z);

		pFrame.attach(patchItem);

		patchItem.setMaterial(255, 255, 255, 0, red, green, blue);

		addToStage();
		// Applies the starting opacity and snaps the leading edge to the groups at once.
		update(0);
	}

	// Update trail position at the endpoints.
	public boolean update(float elapsed)
	{
		if (errorLoading == true)
			return false;

		// Fade out opacity over the lifetime of the trail.
		int alpha = startingOpacity
				- Math.round((startingOpacity * (timeIn / timeOut)));
				// alpha = 50 - round(50 * timeIn / timeOut); timeIn 0.5 and timeOut 2 give 50 - 13
				// = 37. Past timeOut it is held at 0.
				if (alpha < 0)
					alpha = 0;
				if (patchItem != null)
					patchItem.setOpacity(alpha);

		boolean result = super.update(elapsed);

		if (patchItem != null)
		{
			if (timeToStopGettingPoint >= timeIn)
			{
				WTVector3D absPosFollow = pos1Group.getAbsolutePosition();
				WTVector3D absPosLook = pos2Group.getAbsolutePosition();
				// Get new position points, as necessary and change the patch.
				lastPosition[0].Copy(absPosFollow);

				lastPosition[1].Copy(absPosLook);

				patchItem.setPatchPtPos(0, 0, lastPosition[0].x, lastPosition[0].y,	lastPosition[0].z);
				patchItem.setPatchPtPos(1, 0, lastPosition[1].x, lastPosition[1].y,	lastPosition[1].z);
			}
			else
			{
				// Create a child until MaxiumumSeqments has been reached
				if ((result) && (CreatedChild == false) && (MaxiumumSeqments > 1))
				{
					// After following stops, one child starts at the last leading edge with one
					// segment fewer, so 10 allows at most 10 trails in the chain.
					movingTrail newChild = new movingTrail();
					newChild.MaxiumumSeqments = MaxiumumSeqments - 1;
					newChild.setColor(red, green, blue);
					newChild.startingOpacity = startingOpacity;
					newChild.createTrail(timeToStopGettingPoint, timeOut, lastPosition[0], lastPosition[1], pos1Group, pos2Group);

					CreatedChild = true;
				}
			}
		}
		return result;
	}

	// Delete trail of references.
	public void delete()
	{
		patchItem = null;

		lastPosition[0] = null;
		lastPosition[1] = null;
		lastPosition = null;

		pos1Group = null;
		pos2Group = null;

		super.delete();
	}

}
