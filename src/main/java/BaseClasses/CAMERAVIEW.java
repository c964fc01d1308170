/*
 * A chase camera that trails a moving target, keeps a letterboxed view rectangle, and projects
 * points between world and screen coordinates. Each update first syncs the cached window size
 * (syncToScreen). It then steps the black bars toward their goal (cameraViewResize). Only when a
 * resize was flagged does it recompute the view rectangle and projection constants
 * (checkForFOVChangeAndScreenResize). With a target, it moves position and the forward vector
 * toward points set by mode, limited by collision and the heightmap, then rebuilds world_to_view
 * and the six frustum planes. init must run first, because it creates the cameras, bar drops,
 * planes and the scratch vectors that update and screenToWorld share.
 */
package BaseClasses;

import SeldeRel.InterfaceControl;

import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTCollisionInfo;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;

public class CAMERAVIEW extends OBJECT
        implements WTConstants, WTEventCallback
{
        /**
         * Static slot for the current camera; delete clears it whichever instance is being
         * deleted.
         */
        static public CAMERAVIEW ActiveCamera;
        /**
         * Set by SetFOV so that tan(rfov/2) equals FOV in radians; for FOV 20 that is about 0.349,
         * giving a cotangent near 2.86 for the projection constants.
         */
        private float rfov;
        /**
         * Set only when a resize is processed: cScale is the larger of half-width and half-height
         * times that cotangent, and XCenter, YCenter are the pixel centre of the view rectangle.
         */
        private float XRatio, YRatio, cScale, XCenter, YCenter;

        /**
         * Smoothed point the camera turns toward; update moves it toward the look-ahead point on
         * each call.
         */
        private VEC3D lookingPosition;

        /**
         * View rectangle in pixels; mode scales the chase distance by 20 units, a positive mode
         * keeping the camera behind the target and a negative one in front.
         */
        public int top, left, width, height, mode;
        /**
         * viewport draws the scene and carries the two bar drops; suspend is a second stage camera
         * with a small blank drop, suspended in init and again once the bars settle.
         */
        public WTCamera viewport;
        public WTCamera suspend;

        /**
         * Scratch vectors reused by update and screenToWorld, so these calls must not overlap; all
         * are allocated at the end of init.
         */
        private VEC3D sp, na, nb, nc, nd, nn, vl, tp,
    	      fa, fb, fc, fd,
              pNa, pNb, pNc, pNd, r, f, u;

        /**
         * Optional heightmap; GetHeight results at or below -9000 are not used as terrain.
         */
        public IHEIGHTMAP c_world;
        /**
         * Six planes in this order: near, far, left, top, right, bottom.
         */
        public PLANE3D[] frustum;
        public float FOV, nearClip, farClip;
        public MATRIX4x3 world_to_view;

        public MOVINGOBJECT target;

    	private WTDrop dropRef;

    	/**
    	 * b_updaterect asks for the view rectangle to be rebuilt on the next update; b_suspended
    	 * stops the window-size sync.
    	 */
    	public boolean b_fullscreen, b_suspended, b_updaterect;

        /**
         * 0 shows the full window, 1 and 2 letterbox to 2.35 and 1.78 with animated bars, 3
         * applies the rectangle at once, and other nonzero values animate to a
         * minHeightAllowed-high view.
         */
        public int screenSize = 0;
        /**
         * Current heights of the top and bottom bars, stepped toward their goals by
         * cameraViewResize.
         */
        public int cLeft, cTop, cWidth, cHeight = 0;

        /**
         * Lower bound on the letterboxed view height whenever screenSize is nonzero.
         */
        public int minHeightAllowed = 250;

    	private WTBitmap blankTopBitmap;
    	private WTBitmap blankBottomBitmap;
    	private WTDrop dropTopBitmap;
    	private WTDrop dropBottomBitmap;

        /**
         * Last seen window size; starting at 0 makes the first sync flag a resize.
         */
        private int screenSizeX = 0, screenSizeY = 0;

        /**
         * cameraSuspended stops cameraViewResize until the next rectangle rebuild; cameraCount
         * counts consecutive settled calls, and the bars are final after countToRemoveCamera of
         * them.
         */
        private boolean cameraSuspended = false;
    	private int countToRemoveCamera = 10;
    	private int cameraCount = 0;

        /**
         * Resets the rectangle to the whole window; syncToScreen calls it and then flags the
         * rebuild that may shrink it to a letterbox.
         */
        public void setWidthAndHeight()
        {

            height = pWt.getHeight();
    	    width  = pWt.getWidth();

    	    top = 0;
            left = 0;

    	}

        public void onExceptionEvent( WTEvent evt )
    	{
        }

    	public void onLoadComplete( WTObject object )
        {
        	b_isloaded = true;
    	}

        /**
         * Depth is clamped to at least 1/2048 so points on or behind the camera neither divide by
         * zero nor flip sign, and y is negated because screen rows grow downward. With cScale
         * 1146, depth 10 and view x 1, the point lands 114.6 pixels right of XCenter.
         */
        public void worldToScreen( VEC3D wPosition, VEC3D sPosition )
        {
            float dz;
            worldToView( wPosition, sPosition );

            dz = Math.max(sPosition.z, 1.0f/2048.0f);

            dz = cScale/dz;
            sPosition.x = XCenter + sPosition.x*dz;
            sPosition.y = YCenter - sPosition.y*dz;
            sPosition.z = 0.0f;
    	}

        /**
         * Inverse of worldToScreen for a ray: sMouse.x and y are pixels and sMouse.z is the
         * distance along the ray. The direction is fVec times cScale plus right and up offsets
         * equal to the pixel distance from the centre, normalized. A pixel at XCenter, YCenter
         * with z 1 gives position plus fVec.
         */
        public void screenToWorld( VEC3D sMouse, VEC3D wMouse )
        {

            // Positive x means left of centre, which is why the right offset below is negated.
            float x = XCenter - sMouse.x;
            float y = YCenter - sMouse.y;

            f.x = fVec.x*cScale;
            f.y = fVec.y*cScale;
            f.z = fVec.z*cScale;

            r.x = -rVec.x*x;
            r.y = -rVec.y*x;
            r.z = -rVec.z*x;

            u.x = uVec.x*y;
            u.y = uVec.y*y;
            u.z = uVec.z*y;

            f.x += r.x + u.x;
            f.y += r.y + u.y;
            f.z += r.z + u.z;

            f.Normalize();

            wMouse.x = position.x + f.x*sMouse.z;
            wMouse.y = position.y + f.y*sMouse.z;
            wMouse.z = position.z + f.z*sMouse.z;

    	}

        /**
         * Does nothing unless b_updaterect is set, so the projection constants keep their old
         * values, even after SetFOV alone, until a resize is flagged.
         */
        public void checkForFOVChangeAndScreenResize()
    	{
            int targetheight;

    		if (b_updaterect )
    		{
                left   = Math.max(0,left);
    			top	   = Math.max(0,top);
    			width  = Math.max(1,width);
    			height = Math.max(1,height);

                b_updaterect = false;
                cameraSuspended = false;
                cameraCount = 0;


    		    // The viewport covers the whole window; letterbox areas are covered by the bar
    		    // drops, except with screenSize 3, where cameraViewResize shrinks the viewport
    		    // itself.
    		    viewport.setViewRect(0,0, pWt.getWidth(), pWt.getHeight());

    		    switch (screenSize)
    		    {
                    case 0:
                    {
                        targetheight = 0;
                    }
                    break;
                    case 1:
                    {
                        // For a 600-pixel height: 600/2.35 rounds to 255, top becomes round(172.5)
                        // = 173, and the bottom bar gets 172 pixels.
                        float f = height;
                        f = f / 2.35f;
                        targetheight = Math.round(f);
                    }
                    break;
                    case 2:
                    {
                        float f = height;
                        // For a 600-pixel height: 600/1.7778 rounds to 338, already above the 250
                        // floor.
                        f = f / 1.7777777777f;
                        targetheight = Math.round(f);
                    }
                    break;
                    default:
                    {
                        targetheight = 0;
                    }

                }

                // A nonzero screenSize without its own case reaches here with targetheight 0 and
                // so takes the floor value.
                if (screenSize != 0)
                {

                    if (minHeightAllowed>targetheight)
                        targetheight = minHeightAllowed;

                    // Centres the view vertically, so the two bars share the remaining height.
                    float f = height - targetheight;
                    f = f / 2.0f;
                    top =  Math.round(f);

                    height = targetheight;
                    pStage.setBGColor(0,0,0);

                }

    		}
    	  	else
    	  	{
    	  		return;
    		}

      		// The constants use the letterboxed height and top computed above.
      		float cot_half_fov = 1/(float)Math.tan(rfov * 0.5f);

      		XRatio = width  * 0.5f * cot_half_fov;
      		YRatio = height * 0.5f * cot_half_fov;
      		cScale = Math.max(XRatio, YRatio);
      		// For left 0 and width 800 this gives 400.
      		XCenter = left + (width-1)*0.5f + 0.5f;
      		YCenter = top  + (height-1)*0.5f + 0.5f;

    	}

        /**
         * Moves each bar 5 pixels per call toward its goal, and resets the settle count whenever
         * either bar moves.
         */
        public void cameraViewResize()
        {

            if (cameraSuspended == true)
                return;

    		if (screenSize != 3)
    		{

                // Bottom bar goal: the window height not taken by the top bar and the view
                // rectangle.
                int actualbottom = pWt.getHeight() - (height + top);

                if (cTop>top)
    		    {
                    cTop -= 5;
                    cameraCount = 0;
                }

                if (cTop< top)
                {
                    cTop += 5;
                    cameraCount = 0;
                }

                if (cHeight>actualbottom)
    		    {
                    cHeight -= 5;
                    cameraCount = 0;
                }

                if (cHeight< actualbottom)
                {
                    cHeight += 5;
                    cameraCount = 0;
                }

                // Snaps once within 5 pixels; the two opposing steps above can overshoot (cTop at
                // top+3 goes to top-2, then back to top+3), and this lands it exactly on top.
                if (cTop > (top - 5))
                    if (cTop < (top + 5))
                        cTop = top;

                if (cHeight > (actualbottom - 5))
                    if (cHeight < (actualbottom + 5))
                        cHeight = actualbottom;


                pStage.setBGColor(0, 0, 0);

                dropTopBitmap.setPosition(0,0);
                dropTopBitmap.setSize( width, cTop );



                // Anchors the bottom bar to the window's bottom edge.
                int yy = pWt.getHeight() - cHeight;

                dropBottomBitmap.setPosition( 0, yy );
                dropBottomBitmap.setSize( width, cHeight );

                InterfaceControl.refreshAllWindowsUpdate();

                // After countToRemoveCamera consecutive calls with both bars at their goals, top
                // returns to 0 and resizing stops until the next rebuild clears cameraSuspended.
                if (cHeight == actualbottom  && cTop == top)
                {
                    cameraCount++;

                    if (cameraCount>=countToRemoveCamera)
                    {
                        top = 0;
                        InterfaceControl.refreshAllWindowsUpdate();

                        suspend.suspend();
                        cameraCount = 0;
                        cameraSuspended = true;

                    }

                }

    		}
    		else
    		{

                // screenSize 3 skips the animation: the viewport itself takes the rectangle, and
                // the call suspends at once.
                viewport.setViewRect(left, top, width, height);
                cTop = top;
                cHeight = height;
                InterfaceControl.refreshAllWindowsUpdate();

                suspend.suspend();
                cameraCount = 0;
                cameraSuspended = true;

    		}
    	}

    	public void onRenderEvent( WTEvent evt )
    	{
       	}

    	public void onKeyboardEvent( WTEvent evt )
    	{
      		// check for key down
      		if( evt.getKeyState() == 1 )
      		{
          		// number keys '1'..'8' choose the camera distance and side
          		switch( evt.getKey() )
          		{
                    // Magnitude multiplies the 20-unit distance, so mode 8 places the camera 160
                    // units from the target.
                    case 49  : mode =  1;         break;
                    case 50  : mode = -1;         break;
                    case 51  : mode =  3;         break;
                    case 52  : mode = -3;         break;
                    case 53  : mode =  8;         break;
                    case 54  : mode = -8;         break;
                    case 55  : mode =  16;        break;
                    case 56  : mode = -16;        break;
          		}
       		}
    	}

     	/**
     	 * The bar step runs before the rebuild, so a rectangle computed in this call is animated
     	 * from the next call on. Always returns true.
     	 */
     	public boolean update( float f_time )
     	{

        	if (!b_suspended)
        		syncToScreen();

        	cameraViewResize();
            checkForFOVChangeAndScreenResize();


           	// v and VEC3D.tempVec[0] are the same object, so writes through either name change the
           	// same point.
           	VEC3D v = VEC3D.tempVec[0];
           	float d;
           	WTCollisionInfo collision;

           	// if we have a target, build the view from it
           	if( target != null )
           	{
                // check cover

                d = -20*mode ;
                // Desired camera spot: 20*mode units back along the target's forward vector (20
                // behind for mode 1).
                MATH.AddScaled( target.position, target.fVec, d, VEC3D.tempVec[0] );

                // The frame is swept from just above the target toward v; a hit replaces v with
                // the stopping point.
                pFrame.setPosition(target.position.x, target.position.y+2, target.position.z );
             	collision  = pFrame.checkCollision(v.x, v.y, v.z, false, 255,3);

                if( collision != null )
                    VEC3D.tempVec[0].Copy(collision.getNewPosition());
                else
                if (c_world!=null)
                {
                    float ft = c_world.GetHeight(target.position.x,target.position.z);
                    MATH.Subtract(VEC3D.tempVec[0], target.position, VEC3D.tempVec[1]);

                    VEC3D.tempVec[1].y += 2.0f;

                    int i=1;
                    do
                    {
                        // Marches 30 samples from the target toward the goal raised by 2. A sample
                        // that sits below terrain+5 by less than 5 is lifted onto it, and the
                        // march stops. With no stop, v ends at the goal plus 2 in y.
                        MATH.AddScaled( target.position, VEC3D.tempVec[1], (float)i/30, VEC3D.tempVec[0] );

                        ft=c_world.GetHeight(v.x,v.z) + 5.0f;

                        if (ft>-9000.0f)
                            if (ft>v.y)
                            if ((ft-v.y)<5)
                            {
                                v.y = ft;
                                break;
                            }

                        i++;

                    } while (i<31);

                }


                // Position closes 20% of the gap on each call: for a goal 10 units away it moves
                // 2, then 3.6, then 4.88.
                MATH.Subtract(VEC3D.tempVec[0], position, VEC3D.tempVec[0]);
                MATH.AddScaled(position, VEC3D.tempVec[0], 0.2f, VEC3D.tempVec[0]);
                position.Copy(VEC3D.tempVec[0]);
                local_matrix.SetTranslation(position);


                // Look-ahead point 20*mode units along the target's forward vector and 5 up,
                // handled like the camera goal but with 20 samples.
                d = 20*mode ;
                MATH.AddScaled( target.position, target.fVec, d, VEC3D.tempVec[0] );
                VEC3D.tempVec[0].y += 5.0f;

             	collision  = pFrame.checkCollision(v.x, v.y, v.z, false, 255,3);

                if( collision != null )
                    v.Copy(collision.getNewPosition());
                else
                if (c_world!=null)
                {
                    float ft = c_world.GetHeight(target.position.x,target.position.z);
                    MATH.Subtract(VEC3D.tempVec[0], target.position, VEC3D.tempVec[1]);

                    VEC3D.tempVec[1].y += 2.0f;

                    int i=1;
                    do
                    {
                        MATH.AddScaled( target.position, VEC3D.tempVec[1], (float)i/20, VEC3D.tempVec[0] );

                        ft=c_world.GetHeight(v.x,v.z) + 5.0f;

                        if (ft>-9000.0f)
                            if (ft>v.y)
                            if ((ft-v.y)<5)
                            {
                                v.y = ft;
                                break;
                            }

                        i++;

                    } while (i<21);

                }

                MATH.Subtract(v, lookingPosition , v);

                // The look point jumps fully to the new spot while the target is airborne, and
                // otherwise closes a third of the gap.
                if (target.in_air)
                    MATH.AddScaled(lookingPosition, v , 1.0f, lookingPosition);
                else
                    MATH.AddScaled(lookingPosition, v , 0.33f, lookingPosition);

                MATH.Subtract(lookingPosition, position, v);
                v.Normalize();

                // Forward turns halfway toward the look direction on each call, then is
                // normalized.
                MATH.Subtract(v, fVec, v);
                MATH.AddScaled(fVec, v, 0.5f, fVec);

                fVec.Normalize();
                local_matrix.SetForward(fVec);
                // Rebuilds an orthonormal basis from world up (right = up × forward, up = forward
                // × right), then reads it back after the matrix normalizes it.
                uVec.Set(0,1,0);
             	MATH.CrossProduct(uVec, fVec, rVec );
              	MATH.CrossProduct(fVec, rVec, uVec);
              	local_matrix.SetUp(uVec);
                local_matrix.SetRight(rVec);

                local_matrix.Normalize();
                local_matrix.GetForward( fVec );
                local_matrix.GetUp( uVec );
                local_matrix.GetRight( rVec );

                b_updateXform = true;

         	}

         	if( b_updateXform )
         	{
            	// world_to_view is the inverse of the camera matrix, and worldToView and
            	// worldToScreen use it.
            	MATRIX4x3.MatrixInverse( local_matrix, world_to_view );

            	pFrame.setPosition(position.x, position.y, position.z);
             	pFrame.setOrientationVector(
                        fVec.x, fVec.y, fVec.z, uVec.x, uVec.y, uVec.z);

            	// Corner rays through the view rectangle around the projection centre (a letter box
            	// sets it below the top bars) at distance 1. They are rescaled onto the near plane
            	// below.
            	sp.Set( 0, YCenter - height*0.5f, 1 );
            	screenToWorld( sp, na );

            	sp.Set( width, YCenter - height*0.5f, 1 );
            	screenToWorld( sp, nb );

            	sp.Set( 0, YCenter + height*0.5f, 1 );
            	screenToWorld( sp, nc );

            	sp.Set( width, YCenter + height*0.5f, 1 );
            	screenToWorld( sp, nd );

            	nn.Copy(fVec);

                MATH.Scale(fVec, nearClip, tp);

            	float cushion = farClip/nearClip;

            	float dot = MATH.DotProduct(nn, tp );

            	MATH.Subtract( na, position, vl );
            	// d is the distance along the top-left ray to the near plane: nearClip divided by
            	// the ray's cosine with forward. For nearClip 1 and a cosine of 0.9, d is about
            	// 1.11, and the far corner lies at d times 1000.
            	d = dot/MATH.DotProduct(nn, vl);

            	MATH.AddScaled( position, vl, d, na );
            	MATH.AddScaled( position, vl, d*cushion, fa );

            	MATH.Subtract( nb, position, vl );
            	// The same d serves each corner only while all four corner rays make the same
            	// angle with fVec, as when the rectangle is centred on XCenter, YCenter.
            	MATH.AddScaled( position, vl, d, nb );
            	MATH.AddScaled( position, vl, d*cushion, fb );

            	MATH.Subtract( nc, position, vl );
            	MATH.AddScaled( position, vl, d, nc );
            	MATH.AddScaled( position, vl, d*cushion, fc );

            	MATH.Subtract( nd, position, vl );
            	MATH.AddScaled( position, vl, d, nd );
            	MATH.AddScaled( position, vl, d*cushion, fd );

            	// compute side planes
				// compute vectors to play crossproduct with

            	// compute plane: left
              	MATH.Subtract( fa, na, vl );
              	// Each side normal is the cross product of a near-to-far edge and a near-plane
              	// edge; the operand order sets which way it points.
              	MATH.Subtract( nc, na, tp );
              	MATH.CrossProduct( vl, tp, pNa );
              	pNa.Normalize();

            	// compute plane: top
             	MATH.Subtract( nb, na, tp );
             	MATH.CrossProduct( tp, vl, pNb );
             	pNb.Normalize();

            	// compute plane: right
             	MATH.Subtract( fd, nd, vl );
              	MATH.Subtract( nb, nd, tp );
             	MATH.CrossProduct( vl, tp, pNc );
                pNc.Normalize();

            	// compute plane: bottom
             	MATH.Subtract( nc, nd, tp );
             	MATH.CrossProduct( tp, vl, pNd );
                pNd.Normalize();

            	// Near plane through na facing forward, far plane through fa facing back; the side
            	// planes use their own corners and the normals above.
            	frustum[0].calc(na, fVec );

                tp.Copy(fVec);
                MATH.Scale(tp,-1,tp);
            	frustum[1].calc(fa, tp );

            	frustum[2].calc(na, pNa );
            	frustum[3].calc(na, pNb );
            	frustum[4].calc(nd, pNc );
             	frustum[5].calc(nd, pNd );
         }

         return(true);
    }

    	/**
    	 * Flags a rebuild when either window dimension differs from the cached one; update calls
    	 * this only while not suspended.
    	 */
    	public void syncToScreen(  )
    	{
            int x,y;
            x=pWt.getWidth();
            if (screenSizeX!=x)
            {
                setWidthAndHeight();
                b_updaterect = true;
            }

            y=pWt.getHeight();
            if (screenSizeY!=y)
            {
                setWidthAndHeight();
                b_updaterect = true;
            }

            screenSizeY = y;
            screenSizeX = x;


        	b_fullscreen = pWt.getInitStatus(5);
    	}

    	public void onMouseEvent( WTEvent evt )
    	{


    	}

    	public void suspend_camera( )
   	    {
       		// if camera is already suspended, return
       		// otherwise suspend the camera value
       		if( b_suspended )
           		return;

       		b_suspended = true;
       		viewport.suspend(true);
       	}

    	/**
    	 * Stores degrees for the viewport and derives rfov; viewport must already exist, which is
    	 * why init calls this after creating it.
    	 */
    	public void SetFOV(float f_fov)
    	{

            FOV = f_fov;
        	viewport.setFieldOfView(FOV);
        	rfov = (float)(2*Math.atan( Math.PI * f_fov / 180.0 ));
   		}

   		/**
   		 * Must run before any update, screenToWorld or SetFOV, since it creates the objects they
   		 * use.
   		 */
   		public void init(  )
    	{
    	  	frustum = new PLANE3D[6];
      		frustum[0] = new PLANE3D();
      		frustum[1] = new PLANE3D();
      		frustum[2] = new PLANE3D();
      		frustum[3] = new PLANE3D();
      		frustum[4] = new PLANE3D();
      		frustum[5] = new PLANE3D();

        	lookingPosition = new VEC3D();


        	pFrame.setCollisionBox( -1, 1, -1, 1, -1, 1 );


        	suspend = pStage.createCamera();
        	suspend.setName("Active Camera");
        	pStage.addObject( suspend );

        	WTBitmap b = pWt.createBlankBitmap( 4, 4 );
        	b.setName("Camera Drop Bitmap");

        	dropRef = suspend.addDrop(b, true);
        	suspend.setClipping(1, 1);
        	suspend.suspend();


        	viewport = pStage.createCamera();

        	viewport.setName("Active Camera");


        	// 1x1 blank bitmaps stretched into the top and bottom bars; parked at -10,-10 until
        	// cameraViewResize sizes them.
        	blankTopBitmap = pWt.createBlankBitmap(1,1);
        	blankBottomBitmap = pWt.createBlankBitmap(1,1);


        	dropTopBitmap = viewport.addDrop( blankTopBitmap,true );
        	dropBottomBitmap = viewport.addDrop( blankBottomBitmap,true );
        	dropTopBitmap.setPosition(-10,-10) ;
        	dropBottomBitmap.setPosition(-10,-10) ;


            nearClip = 1.0f;
            farClip  = 1000.0f;


            viewport.setClipping(8000, nearClip*4.95f );

            SetFOV(20);

        	pFrame.addObject( viewport );

        	// the size is set later from the screen
        	left   = 0;
        	top    = 0;
        	mode   = 1;
        	height = -1;
        	width  = -1;

        	world_to_view = new MATRIX4x3();
        	// Gives worldToView a matrix before the first update.
        	MATRIX4x3.MatrixInverse( local_matrix, world_to_view );

        	OBJECT.AddObject(this);
        	IO.ActiveIO.AddListener(this);

        	na = new VEC3D( );
        	nb = new VEC3D( );
        	nc = new VEC3D( );
        	nd = new VEC3D( );
        	fa = new VEC3D( );
        	fb = new VEC3D( );
        	fc = new VEC3D( );
        	fd = new VEC3D( );
        	nn = new VEC3D( );
        	sp = new VEC3D( );
        	vl = new VEC3D( );
        	tp = new VEC3D( );
        	pNa = new VEC3D( );
        	pNb = new VEC3D( );
        	pNc = new VEC3D( );
        	pNd = new VEC3D( );
        	r = new VEC3D( );
        	f = new VEC3D( );
        	u = new VEC3D( );

    	}

    	/**
    	 * Detaches the viewport before removing the frame and the suspend camera from the stage,
    	 * then drops references; ActiveCamera is cleared even if it held another camera.
    	 */
    	public void delete(  )
    	{
        	target = null;

        	if ((pFrame != null) && (viewport != null))
            	pFrame.removeObject( viewport );
        	if (pFrame != null)
            	pStage.removeObject( pFrame );
        	if (suspend != null)
            	pStage.removeObject( suspend );

        	suspend = null;
        	dropRef = null;
        	viewport = null;
        	ActiveCamera = null;
        	target = null;
        	frustum = null;
        	super.delete();
    	}

    	/**
    	 * Unlike suspend_camera, this has no guard, so it resumes the viewport whatever its state.
    	 */
    	public void resume_camera(  )
    	{
      		b_suspended = false;
      		viewport.resume(  );
    	}

    	/**
    	 * Subtracts the camera position and then applies only the rotation part; while
    	 * b_updateXform is set, the inverse is refreshed here, so calls see the current camera
    	 * matrix.
    	 */
    	public void worldToView( VEC3D wPosition, VEC3D oPosition )
    	{
       		if( b_updateXform )
            	MATRIX4x3.MatrixInverse( local_matrix, world_to_view );

        	MATH.Subtract( wPosition, position, oPosition );
       		MATRIX4x3.Transform3x3( world_to_view, oPosition, oPosition );
       	}
}
