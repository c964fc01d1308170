/*
 * Groups actions so that play, stop and isPlaying apply to every child at once, with isPlaying
 * true while any child plays. The combo's own status and run stay idle. It adopts the world of the
 * first added child that has one, so processRenderEvent updates it for that world.
 */
package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;

public class ActionCombo extends Action
{
    protected Vector      m_oChildren = new Vector();
    
    public ActionCombo()
    {
        super(null);
    }

    public void add(Action action)
    {
        m_oChildren.addElement(action);
        if(m_oWT == null)
            m_oWT = action.m_oWT;
    }

    protected void  run(Vector3D currentVector){}

    /**
     * The children play together; the combo plays while any of them does.
     */
    public void play()
    {
        for(int x = 0; x < m_oChildren.size(); x++)
            ((Action)m_oChildren.elementAt(x)).play();
    }

    public void stop()
    {
        for(int x = 0; x < m_oChildren.size(); x++)
            ((Action)m_oChildren.elementAt(x)).stop();
    }

    public boolean isPlaying()
    {
        for(int x = 0; x < m_oChildren.size(); x++)
            if(((Action)m_oChildren.elementAt(x)).isPlaying())
                return true;
        return false;
    }

    public void remove(Action action)
    {
        m_oChildren.removeElement(action);
    }
}
