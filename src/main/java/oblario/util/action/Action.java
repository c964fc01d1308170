/*
 * Runs timed interpolation between two Vector3D endpoints for objects in a WT world and hands each
 * frame's value to a subclass's run. Every constructed action joins a static list.
 * processRenderEvent stores the event time in RunTime and calls update on the actions of that
 * world. update waits out a delay, blends m_oAnimateFrom toward m_oAnimateTo by elapsed time over
 * duration, calls run, and then checkStatus starts a return leg, repeats or stops. Nothing moves
 * until play or playFrom sets the PLAYING bit, and an optional listener receives events 1, 2 and
 * 4.
 */
package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;
import oblario.webdriver.WT;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;

//****************************************************************
// Action | base class for WT animation actions; defines the common
// animation state and methods 
//****************************************************************
public abstract class Action
{
    // delcare states
	public static final int  ACTION_STOPPED     = 0;
	/**
	 * These are bit flags combined in m_iStatus, not exclusive states; a fresh play() sets
	 * DELAYING, FORWARDS and PLAYING, so getStatus returns 1 + 2 + 16 = 19 while the start delay
	 * runs.
	 */
	public static final int  ACTION_DELAYING    = 1<<0;
    public static final int  ACTION_FORWARDS    = 1<<1;
	public static final int  ACTION_BACKWARDS   = 1<<2;
    public static final int  ACTION_BOUNCING    = 1<<3;
    public static final int  ACTION_PLAYING     = 1<<4;
	public static final int  ACTION_PAUSED      = 1<<5;

    /**
     * Time of the latest render event, shared by every action; all delays and durations are
     * measured against it, so it is set before any update in a pass.
     */
    public static int        RunTime            = 0;
    
	// declare member vars
	protected WTObject       m_oTarget;
    protected WT             m_oWT;    
	/**
	 * 0 plays one pass and a negative value repeats forever; a value n allows n further passes, so
	 * with 2 the counter goes 0, then 1, before 2 < 2 fails, giving three passes.
	 */
	int                      m_iRepeat          = 0; 
	int                      m_iRepeatTimes     = 0; 	
	int                      m_iDuration        = 1000;
	int                      m_iStatus          = ACTION_STOPPED;
	int                      m_iDelay           = 0;  // delay before action starts
    /**
     * Wait before the backward leg of a bounce; update uses it in place of m_iDelay whenever
     * FORWARDS is clear.
     */
    int                      m_iBounceDelay     = 0;
    float                    m_fPercentComplete = 0.f;
	/**
	 * A negative value means no frame has been seen yet; playFrom and the end of a delay reset it
	 * so elapsed time counts from there.
	 */
	long                     m_lStartTime       = -1;
	boolean                  m_bBounce          = false;
    Vector3D                 m_oFrom            = new Vector3D();
    Vector3D                 m_oTo              = new Vector3D();
    private static boolean   Netscape           = false;
    private static Vector    actions            = new Vector();
    /**
     * Endpoints of the current leg: m_oFrom then m_oTo going forward, swapped going backward;
     * playFrom sets them together with PLAYING, so update never reads them before they are set.
     */
    private Vector3D         m_oAnimateFrom;
    private Vector3D         m_oAnimateTo;
    private Vector3D         m_oCurrentVector   = new Vector3D(0.f, 0.f, 0.f, 0.f, 0.f, 0.f);
    private ActionListener   m_oListener;

    // static block
    static
    {
        // test if we are using netscape
        try
        {
            // Netscape is set only when this lookup throws; with it set, processRenderEvent and
            // destroyAll treat every action as belonging to any world passed in.
            ClassLoader.getSystemResource("Netscape Programmers Are A Bunch of ...");
        }
        catch(Exception exc)
        {
            Netscape = true;
        }
    }

    public int   getDuration()
    {
        return m_iDuration;
    }

	public void stop()
	{
		// Clearing the whole status also drops PLAYING and any pending DELAYING, so update stops
		// touching the target at once; listeners then get event 2.
		m_iStatus = ACTION_STOPPED;
		m_iRepeatTimes = 0;
        notifyListener(2);
	}

    private void    checkStatus()
    {
        if (m_fPercentComplete == 1f) // done
        {
            // check if we bounce
            if (((m_iStatus & ACTION_FORWARDS) != 0) && m_bBounce && ((m_iStatus & ACTION_BOUNCING) == 0)) // are we just going forward?
            {
                // The return trip goes from m_oTo back to m_oFrom; with FORWARDS cleared, update
                // waits m_iBounceDelay instead of m_iDelay. playFrom clears BOUNCING, so it is set
                // after.
                playFrom(m_iDuration, ACTION_BACKWARDS);
                m_iStatus |= ACTION_BOUNCING;
                return;
            }

            // check if we repeat
            if (m_iRepeat != 0)
            {
                m_iStatus &= ~ACTION_BOUNCING;
                if(m_iRepeat < 0 || m_iRepeatTimes++ < m_iRepeat) // keep going
                    play();
                else // finished
                    stop();
            }
            else // done with no repeat
                stop();
        }    
    }

	public void setBounce(boolean yesno)
	{
		m_bBounce = yesno;
	}


	public void setTarget( WTObject object)
	{
        m_oTarget = object;
        // A null target leaves m_oWT null, and such an action is only updated when Netscape is set
        // or a subclass assigns the world itself.
        m_oWT = (object == null) ? null : object.getCreator();
    }

	public WTObject getTarget()
	{
		return m_oTarget;
	}
    
	public Action(WTObject target)
	{
		setTarget(target);		
        actions.addElement(this);
    }    

    public void setRepeat(int repeat /*-1 = infinity */) 
    {
        m_iRepeat = repeat;
    }    

	public static void processRenderEvent(WT world, WTEvent we) // we are assuming that we will catch all RENDERS
	{  
		// check for delete... if so, world is null
		if(world == null)
			return;

        RunTime = we.getTime();  

        Action action;
        // The size is read once, so actions constructed during an update are first updated on the
        // next render event.
        int    size = actions.size();

		// loop through actions and update   
        for(int x = 0; x < size; x++)
        {
            action = (Action)actions.elementAt(x);
            if(Netscape || action.m_oWT == world)
                action.update();                
        }
	}

    public float getPercentDone()
    {
        return m_fPercentComplete;
    }

    private void destroy()
    {
        onDestroy();
        m_oTarget = null;
    }

    protected void onDestroy()
    {
    }

	public void play()
	{        
        playFrom(0, ACTION_FORWARDS);        
	}

	public void setFrom(Vector3D from)
	{
        setProperties(from, m_oTo, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce);
    }

	public void setTo(Vector3D to)
	{
        setProperties(m_oFrom, to, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce);    
	}

    public Vector3D getTo()
    {
        return m_oTo;
    }
    
	protected void update()
	{       
		if(m_lStartTime < 0)
			m_lStartTime = RunTime;
		// chagne states if it is delayed
		if( (m_iStatus & ACTION_DELAYING) != 0)
		{
			// Forward legs wait m_iDelay and backward legs m_iBounceDelay; with a delay of 500,
			// the leg starts on the first event at least 500 after playFrom.
			int delay = (m_iStatus & ACTION_FORWARDS) != 0 ? m_iDelay : m_iBounceDelay;
			if((RunTime - m_lStartTime) < delay)
				return;

			// progress to the next status
			m_iStatus &= ~ACTION_DELAYING;
			// Restarting the clock here makes the duration count from the end of the delay, so the
			// first played frame has a fraction of 0.
			m_lStartTime = RunTime;
            notifyListener(1);
		}

		if( (m_iStatus & ACTION_PLAYING) != 0)
		{
			// With duration 1000, an elapsed 250 gives 0.25, so an x going from 0 to 8 becomes 2;
			// an elapsed 1200 is clamped to 1, which lets checkStatus see the leg as done.
			m_fPercentComplete = Math.min(1f, ((float)(RunTime - m_lStartTime) / (float)m_iDuration)); // calc pecent done			

			// gen current vector
            m_oCurrentVector.x     = m_oAnimateFrom.x      + (m_fPercentComplete) * (m_oAnimateTo.x      - m_oAnimateFrom.x);
            m_oCurrentVector.y     = m_oAnimateFrom.y      + (m_fPercentComplete) * (m_oAnimateTo.y      - m_oAnimateFrom.y);
            m_oCurrentVector.z     = m_oAnimateFrom.z      + (m_fPercentComplete) * (m_oAnimateTo.z      - m_oAnimateFrom.z);
            m_oCurrentVector.angle = m_oAnimateFrom.angle  + (m_fPercentComplete) * (m_oAnimateTo.angle  - m_oAnimateFrom.angle);
            // Forward and up are blended only when both endpoints carry them; otherwise the reused
            // vector keeps whatever it held before.
            if(m_oAnimateFrom.forward != null && m_oAnimateTo.forward != null)
            {
                m_oCurrentVector.forward.x = m_oAnimateFrom.forward.x  + (m_fPercentComplete) * (m_oAnimateTo.forward.x  - m_oAnimateFrom.forward.x);
                m_oCurrentVector.forward.y = m_oAnimateFrom.forward.y  + (m_fPercentComplete) * (m_oAnimateTo.forward.y  - m_oAnimateFrom.forward.y);
                m_oCurrentVector.forward.z = m_oAnimateFrom.forward.z  + (m_fPercentComplete) * (m_oAnimateTo.forward.z  - m_oAnimateFrom.forward.z);
                m_oCurrentVector.up.x      = m_oAnimateFrom.up.x       + (m_fPercentComplete) * (m_oAnimateTo.up.x       - m_oAnimateFrom.up.x);
                m_oCurrentVector.up.y      = m_oAnimateFrom.up.y       + (m_fPercentComplete) * (m_oAnimateTo.up.y       - m_oAnimateFrom.up.y);
                m_oCurrentVector.up.z      = m_oAnimateFrom.up.z       + (m_fPercentComplete) * (m_oAnimateTo.up.z       - m_oAnimateFrom.up.z);
            }

			// be safe
			try
            {
    			run(m_oCurrentVector); // must be implemented by the child class
            }
            catch(Exception exc)
            {
            }

            // check status (i.e.- if DONE...)
            checkStatus();

            // This is tested after checkStatus, so event 4 is skipped on the frame that stops the
            // action but is still sent when a bounce or repeat restarts it.
            if(m_oListener != null && ((m_iStatus & ACTION_PLAYING) != 0))
                m_oListener.onActionEvent(this, 4);
		}
	}

	public Vector3D getFrom()
    {
        return m_oFrom;        
    }

	public boolean isPlaying()
	{
		// PLAYING stays set during delays, so a delayed action counts as playing before it moves.
		if((m_iStatus & ACTION_PLAYING) == 0)
			return false;
		return true;
	}    

    private void notifyListener(int event)
    {
        if(m_oListener != null)
            m_oListener.onActionEvent(this, event);
    } 

    public void setListener(ActionListener listener)
    {
        m_oListener = listener;
    }

    public static void    destroyAll(WT world)
    {
        for(int x = 0; x < actions.size(); x++)
        {
            Action action = (Action)actions.elementAt(x);
            if(Netscape || action.m_oWT == world)
            {
                action.destroy();                
                actions.removeElement(action);
                // Removal shifts later elements down, so the scan restarts from index 0 after each
                // removal.
                x = -1;
            }
        }
    }

    public void setProperties(Vector3D from, Vector3D to, int duration, int delay, int bounceDelay, int repeat, boolean bounce)
    {
		// The vectors themselves are kept, so later changes to them move this action's endpoints;
		// a playing action is restarted forward from m_oFrom, even mid backward leg.
		m_oFrom         = from;
        m_oTo           = to;
        // Negative delays clamp to 0; the duration, like setDuration, is at least 1, since each
        // frame divides by it.
        m_iDuration     = Math.max(1,duration);
        m_iDelay        = Math.max(0,delay);
        m_iBounceDelay  = Math.max(0,bounceDelay);
        m_bBounce       = bounce; 
        m_iRepeat       = repeat;
        // reset to and from
        if((m_iStatus & ACTION_PLAYING) != 0) // if we are running, reset to from
            play();
    }

    public int getStatus()
    {
        return m_iStatus;
    }

    public void playFrom(int offset, int direction)
    {
        // reset state and add in direction
        m_iStatus &= ~(ACTION_BOUNCING | ACTION_FORWARDS | ACTION_BACKWARDS);
        // Old direction and bounce bits are cleared first, so exactly one direction is set; any
        // direction other than FORWARDS animates from m_oTo to m_oFrom.
        m_iStatus |= (ACTION_PLAYING | ACTION_DELAYING | direction);
        m_oAnimateFrom = (direction == ACTION_FORWARDS) ? m_oFrom : m_oTo;
        m_oAnimateTo = (direction == ACTION_FORWARDS) ? m_oTo : m_oFrom;
        m_lStartTime    = RunTime;
    }

    public void     setVectors(Vector3D from, Vector3D to)
    {
        setProperties(from, to, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce);
    }

    public void     setDelay(int f, int b)
    {
        setProperties(m_oFrom, m_oTo, m_iDuration, f, b, m_iRepeat, m_bBounce);
    }

	protected abstract void run(Vector3D currentVector);

    void  out(String s)
    {
        WT world = (m_oWT == null) ? m_oTarget.getCreator() : m_oWT;            
        world.debugWindow(true);
        world.outDebugString(s);
    }

    public Vector3D  getCurrentVector()
    {
        return m_oCurrentVector;
    }

	public void   setDuration(int duration)
	{
		// Unlike setProperties, this does not restart a playing action; update divides by the new
		// length from the next frame on.
		m_iDuration = Math.max(1,duration);
	}
}
