/*
 * Moves an object one frame per update call. update levels the forward vector, turns the move
 * flags into acceleration, splits velocity into right, up and forward parts that are damped and
 * clamped, and proposes a position in svec. It then settles svec against the c_world height map
 * and runs collision passes through pFrame that reflect velocity off hit surfaces before
 * committing. The flags in_air, on_bsp, above_ground and falling carry over between frames and
 * steer the next ground probe and gravity.
 */
package BaseClasses;

import oblario.webdriver.WTCollisionInfo;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Vectors and arrays are allocated in init(), which must run before update(). update() also needs
 * c_world and pFrame set.
 */
public class MOVINGOBJECT extends OBJECT implements WTOnLoadEvent {
    
    private float idistance;
    /**
     * Counts down while in the air; falling is set once it reaches 0.
     */
    private float c_air_time;
    
    public IHEIGHTMAP      c_world;
    
    public boolean enable_listen;
    public boolean in_world;
    public boolean in_air;
    /**
     * Set when the downward probe 2 units below the previous position hits something; it stops
     * terrain checks from declaring the object airborne.
     */
    public boolean on_bsp;
    public boolean above_ground;
    public boolean move_forward;
    public boolean move_backward;
    public boolean move_left;
    public boolean move_right;
    public boolean move_up;
    public boolean move_down;
    public boolean move_jump;
    public boolean falling;
    
    public VEC3D    l_velocity;
    public VEC3D    l_force;
    public VEC3D    l_dampen;
    public float[]  l_max_vel;
    public float[]  l_accel;
    /**
     * Added to terrain height, so the object rests this far above the surface.
     */
    public float    h_offset;
    public float    max_vel;
    public float    min_force;  
    public float    jump_force;
    public float    gravity;
    public float    air_time;
    
    /**
     * Proposed next position; also borrowed to hold the terrain face normal while bouncing.
     */
    private VEC3D   svec;
    private VEC3D   c_fvec;
    private VEC3D   c_uvec;
    private VEC3D   c_rvec;
    private VEC3D   ipoint;
    private VEC3D   impactPoint;
    private VEC3D   impactNormal;
    private VEC3D   impactDistance;
    
    /**
     * Creates a new moving object.
     */
    public MOVINGOBJECT() {
        h_offset = 7.5f;
        jump_force = 100;
        air_time = 0.1f;
     }
    
    /**
     * Update moving bounding box physics and dynamics
     * 
     * @param dt - time delta
     */
    public boolean update(float dt) {
	float a = 0;
	float t = 0;
	float height = 0;
	int count;
	
	// Reset frame force!
	l_force.Reset();
	// The real orientation is saved here and restored before collisions. pFrame keeps the levelled
	// orientation set below.
	c_fvec.Copy(super.fVec);c_uvec.Copy(super.uVec);c_rvec.Copy(super.rVec);
	super.fVec.y = 0;
	super.fVec.Normalize();
	super.uVec.Set(0,1,0);
	MATH.CrossProduct(super.uVec, super.fVec, super.rVec);
	super.pFrame.setOrientationVector(super.fVec.x,super.fVec.y,super.fVec.z,super.uVec.x,super.uVec.y,super.uVec.z);
      	
	// Check user control!
	if(move_forward){MATH.AddScaled(l_force,super.fVec,l_accel[0]*dt,l_force);}
	if(move_backward){MATH.AddScaled(l_force,super.fVec,l_accel[1]*dt,l_force);}
	if(move_up){MATH.AddScaled(l_force,super.uVec,l_accel[4]*dt,l_force);}
	if(move_down){MATH.AddScaled(l_force,super.uVec,l_accel[5]*dt,l_force);}
	if(move_right){MATH.AddScaled(l_force,super.rVec,l_accel[2]*dt,l_force);}
	if(move_left){MATH.AddScaled(l_force,super.rVec,l_accel[3]*dt,l_force);}
	
	MATH.Add(l_velocity,l_force,l_velocity);
	
	// Only when not rising and not airborne; svec still holds last frame's final position here.
	if(l_velocity.y <= 0 && !in_air)
	{
	    WTCollisionInfo collision_info = super.pFrame.checkCollision(svec.x,svec.y - 2,svec.z,false,0xFF,3);
	    if ( collision_info != null) {
	    	super.position.Copy(collision_info.getNewPosition());
		in_air = false;
		on_bsp = true;
	    }
	    else
		on_bsp = false;
	}
	else
	    on_bsp = false;
	
	svec.Copy(super.position);
	// User jump control!
	if(move_jump){if(!in_air){l_velocity.y = jump_force;}in_air = true;}
	// Gravity control!
	if(in_air){l_velocity.y -= 1;}
	
	
	t = l_velocity.Length();
	if(t > 0.001f)
	{
	    a = t; // Velocity Length
	    
	    // Velocity becomes a unit direction; projecting it onto the axes and scaling by a yields
	    // local components. Example: velocity (3,0,4) with rVec (1,0,0) and fVec (0,0,1) gives
	    // (3,0,4).
	    t = 1 / t;
	    l_velocity.x *= t;l_velocity.y *= t;l_velocity.z *= t;
	    
	    l_force.x = MATH.DotProduct(l_velocity,super.rVec) * a;
	    l_force.y = MATH.DotProduct(l_velocity,super.uVec) * a;
	    l_force.z = MATH.DotProduct(l_velocity,super.fVec) * a;
            
	    // Dampen ground!
	    if(l_force.x >= 0){l_force.x -= l_dampen.x*dt;if(l_force.x > l_max_vel[2]){l_force.x = l_max_vel[2];}if(l_force.x < 0){l_force.x = 0;}}
	    else{l_force.x += l_dampen.x*dt;if(l_force.x < l_max_vel[3]){l_force.x = l_max_vel[3];}if(l_force.x > 0){l_force.x = 0;}}
	    
	    if(l_force.y >= 0){l_force.y -= l_dampen.y*dt;if(l_force.y > l_max_vel[4]){l_force.y = l_max_vel[4];}if(l_force.y < 0){l_force.y = 0;}}
	    else{l_force.y += l_dampen.y*dt;if(l_force.y < l_max_vel[5]){l_force.y = l_max_vel[5];}if(l_force.y > 0){l_force.y = 0;}}
	    
	    if(l_force.z >= 0){l_force.z -= l_dampen.z*dt;if(l_force.z > l_max_vel[0]){l_force.z = l_max_vel[0];}if(l_force.z < 0){l_force.z = 0;}}
	    else{l_force.z += l_dampen.z*dt;if(l_force.z < l_max_vel[1]){l_force.z = l_max_vel[1];}if(l_force.z > 0){l_force.z = 0;}}
	    
	    MATH.Scale(super.rVec,l_force.x,l_velocity);
	    MATH.AddScaled(l_velocity,super.uVec,l_force.y,l_velocity);
	    MATH.AddScaled(l_velocity,super.fVec,l_force.z,l_velocity);
	    
	    if(in_air){l_velocity.y -= gravity*dt;}
	    	    
	    // New position!
	    MATH.AddScaled(super.position,l_velocity,dt,svec);
	    
	    height = c_world.GetHeight(svec.x,svec.z) + h_offset;
	    // A height at or below -9000 counts as no terrain; forcing t and height to 10000 sends
	    // control into the branch below.
	    if(height <= -9000){t = 10000; height = 10000; above_ground = false;}
	    else
		t = height - svec.y;
	    
	    // The proposed point lies more than 5 below the surface while the current point is under
	    // it too.
	    if(t  > 5 && super.position.y < height)
	    {
		in_air = !on_bsp;
	    }
	    else
	    {
		above_ground = true;
		
		if(height > svec.y && !move_jump)
		{
		    svec.Copy(c_world.GetFaceNormal());
		    if(svec.y < 1) // Different angles cause different bounce!
		    {
			// Factor 2 − 2·ny: a flat face (ny = 1) skips this, ny = 0.5 reflects with factor 1.
			MATH.ReflectVector(l_velocity,svec,(2 - svec.y*2),l_velocity);
		    }
		    
		    l_velocity.y = 0;
		    
		    // New position centered!
		    MATH.AddScaled(super.position,l_velocity,dt,svec);
		    
		    height = c_world.GetHeight(svec.x,svec.z) + h_offset;
		    svec.y = height;
		    in_air = false;
		}
		else if(!on_bsp && height + 1 < svec.y)
		{
		    in_air = true; // High air check!
		}
		else if(l_velocity.y <= 0) // Corrects bouncing object!
		{
		    svec.y = height;
		    in_air = false;
		}
	    }
	    
	    move_jump = false;
	  
	}
	else
	{
	    l_velocity.x = l_velocity.z = l_velocity.y = 0;
	}
	
	super.fVec.Copy(c_fvec);
	super.rVec.Copy(c_rvec);
	super.uVec.Copy(c_uvec);

	count = 9; // Up to ten collision passes
	MATH.Subtract(svec,super.position,impactDistance);
	height = impactDistance.Length();
	t = height;
	if(height > 0){
            do
	    {
		WTCollisionInfo info = super.pFrame.checkCollision(svec.x,svec.y,svec.z,false,0xFF,3);
		if ( info == null) {break;}
		above_ground = false;
		impactPoint.Copy(info.getNewPosition());
		impactNormal.Copy(info.getImpactNormal());
		// A normal with y above 0.707 counts as floor: grounds the object and stops vertical
		// motion.
		if(impactNormal.y > 0.707f)
		{
		    in_air = false; l_velocity.y = 0;
		}
		
		MATH.ReflectVector(l_velocity,impactNormal,1,l_velocity);
		
		MATH.Subtract(svec,impactPoint,impactDistance);
		idistance = impactDistance.Length();
		
		// New impact point!
		t -= idistance;
		svec.Copy(impactPoint);
		super.pFrame.setPosition(svec.x, svec.y, svec.z);
		
		// If there is no more distance!
		if(height <= 0) // Avoids division by zero!
		    break;
		
		// Adjust new position!
		MATH.AddScaled(svec,l_velocity,dt * (1 - (t/height)),svec);
	    } while(--count >= 0);
        }
	
            // Air Time!
	    if(in_air)
	    {
		c_air_time -= dt;
		// Example: with air_time 0.1 and dt 0.05, falling turns true on the second airborne frame.
		if(c_air_time <= 0)
		{
		    falling = true; // Says we are in fact falling!
		}
	    }
	    else
	    {
		c_air_time = air_time;
		falling = false;
	    }
	    
	setPosition(svec.x,svec.y,svec.z);
	super.pFrame.setPosition(super.position.x,super.position.y,super.position.z);
        return true;
    }
    
    /**
     * Moving object on load complete
     */
    public void onLoadComplete(WTObject obj) {
    }
    
    /**
     * Moving object init
     */
    public void init() {
	svec = new VEC3D();    c_fvec = new VEC3D();    c_uvec = new VEC3D();
	c_rvec = new VEC3D();      ipoint = new VEC3D();
     
	// Contact info variables!
	impactPoint = new VEC3D();    impactNormal = new VEC3D();
	impactDistance = new VEC3D();
	
	// Force variables!
    	l_velocity = new VEC3D();    l_force = new VEC3D();    l_dampen = new VEC3D();
	
   	l_dampen.x = 100;    l_dampen.y = 1;    l_dampen.z = 100;
	
   	l_accel = new float[6];
   	// Index order used by update: 0 forward, 1 backward, 2 right, 3 left, 4 up, 5 down; l_max_vel
   	// pairs 0/1 with forward, 2/3 with right and 4/5 with up.
   	l_accel[0] = 500; 	l_accel[1] = -500;
   	l_accel[2] = 175; 	l_accel[3] = -175;    
   	l_accel[4] = 0;	l_accel[5] = -0;
	
   	l_max_vel = new float[6];
   	l_max_vel[0] = 50; 	l_max_vel[1] = -50;
   	l_max_vel[2] = 30;	l_max_vel[3] = -30;
   	l_max_vel[4] = 500;	l_max_vel[5] = -500;
   	
   	gravity = 75;
	
	in_air = true;
	falling = true;
	above_ground = true;
	c_air_time = air_time;
	
	// Add object to global list
        OBJECT.AddObject(this);
    }
    
    /**
     * Deletes moving object
     */
    public void delete() {
	
	// Class variable NULL
	c_world = null;
	
	// After this c_world is null, so update must not be called again.
	super.delete();
    }
}
