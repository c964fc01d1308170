/*
 * Plays its children one after another. play stops them all and starts the first, and update,
 * called on each render event, starts the next child once the current one stops playing.
 * m_iChildIndex holds the running child, or -1 when idle, which is what isPlaying reports.
 */
package oblario.util.action;

public class Sequence extends ActionCombo
{
    private int m_iChildIndex = -1;

    public void stop()
    {    
        if(m_oChildren.isEmpty())
            return;
        for(int x = 0; x < m_oChildren.size(); x++)
        {
            Action action = (Action)m_oChildren.elementAt(x);
            action.stop();            
        }
        m_iChildIndex = -1;
    }
    
    public void play()
    {
        if(m_oChildren.isEmpty())
            return;        
        stop();
        m_iChildIndex = 0;
        ((Action)m_oChildren.elementAt(0)).play();
    }
    
    protected void update()
    {                
        if(m_iChildIndex == -1)
            return;        
        // check status of current child
        if(!((Action)m_oChildren.elementAt(m_iChildIndex)).isPlaying())
        {            
            // With three children, index 2 finishing gives -1, and only an m_iRepeat of -1 then
            // restarts from the first child.
            m_iChildIndex = (m_iChildIndex + 1) < m_oChildren.size() ? m_iChildIndex + 1 : -1;
            // check for repeat of sequence
            if(m_iChildIndex == -1 && m_iRepeat == -1)
            {
                play();
                return;
            }
            // play next child
            if(m_iChildIndex > 0)
                ((Action)m_oChildren.elementAt(m_iChildIndex)).play();
        }        
    }

    public boolean isPlaying()
    {
        if(m_iChildIndex == -1)
            return false;
        return true;
    }
}
