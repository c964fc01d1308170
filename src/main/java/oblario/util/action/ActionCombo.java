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
        // Takes the world of the first added child that has one, so render events for that world
        // reach the combo.
        if(m_oWT == null)
            m_oWT = action.m_oWT;
    }

    protected void  run(Vector3D currentVector){}

    public void remove(Action action)
    {
        m_oChildren.removeElement(action);
    }
}
