/*
 * Implements a single-line text field: a white inner frame holds a Text child that draws the value
 * (or one asterisk per character in password mode) and a thin frame that serves as the caret. Key
 * presses edit the value through updateText, key releases handle Home/End, mouse events place the
 * caret or select text, and each render tick blinks the caret and repeats a held key. The caret
 * index and the selection pair are shared by all of these paths. Every move goes through
 * positionCursor, which clamps the index, places the caret and scrolls the text.
 */
package oblario.util.gui;

import java.awt.Color;

import oblario.util.Util;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTEvent;

public class TextInput extends MasterFrame implements WTFrameKeyListener, WTFrameFocusListener
{
    private boolean m_bPassword = false;

	/**
	 * Key code of the key held down, or -1 when none is; the render handler reads it to repeat the
	 * key.
	 */
	private int m_iPressedKey = -1;
	private int m_iCursorIndex = 0;
	private int m_iMaxLength = -1;
	/**
	 * Selection anchor and moving end; they can be in either order, and equal values mean there is
	 * no selection.
	 */
	private int m_iSelectStart = -1;
    private int m_iSelectEnd = -1;
	private long m_lLastBlinkTime = 0;
	private long m_lLastKeyPressTime = 0;

	private String m_oValue = "";

	private WTFrame m_oCarat;
	private Text m_oText;

	/**
	 * Set by mouse handling so that the next focus gain does not select all the text.
	 */
	private boolean m_bMouseClick = false;

    public TextInput(WTCamera camera, int x, int y, int width)
    {
	this((Object)camera, x, y, width);
    }

    public TextInput(WTFrame parentFrame, int x, int y, int width)
    {
	this((Object)parentFrame, x, y, width);
    }

    private TextInput(Object parent, int x, int y, int width)
    {
		  super(parent, x, y, width, 22);
		  
		  setState(2);

	    setInnerPadding(2, 2);

		  m_oInnerFrame.setColor(Color.white);
		  m_oInnerFrame.setNotifyFocus(true);
		  m_oInnerFrame.setNotifyMouseEvent(true);
		  // Key, focus and mouse events from the inner frame are handled here, because the Text
		  // child ignores the mouse.
		  m_oInnerFrame.setKeyListener(this);
		  m_oInnerFrame.setFocusListener(this);
		  m_oInnerFrame.setMouseListener(this);

		  m_oText = new Text(this, null);
		  m_oText.setPosition(1,4);
		  m_oText.setNotifyMouseEvent(false);

		  m_oCarat = new WTFrame(this,2,1,1,16);
		  m_oCarat.setColor(Color.black);
		  // Hidden until the field gains focus.
		  m_oCarat.setVisible(false);

		  setNotifyRender(true);
    }

	  // implements WTFrameKeyListener
    public void onKeyEvent(WTFrame frame, WTEvent event)
    {
	int key = event.getKey();

	// shift and control alone are ignored
	if(key == 16 || key == 17) return;

	switch(event.getKeyState())
	{
	case 0: // key released

	    // Only the matching release ends key repeat, so releasing some other key does not stop it.
	    if(key == m_iPressedKey) m_iPressedKey = -1;

	    // home / end
	    if(key == 35 || key == 36)
	    {
		// Key 36 moves the caret to the start and key 35 moves it to the end; shiftCheck turns the
		// move into a selection when Shift is held.
		int index = key == 36 ? 0 : m_oValue.length();

		shiftCheck(index - m_iCursorIndex);

		positionCursor(index);
	    }

	    break;

	case 1: // key pressed

	    // Key repeat is timed from this press, not from the last repeat.
	    m_lLastKeyPressTime = RunTime;

	    m_iPressedKey = key;

	    updateText(key);

	    break;
	}

	// Every event except a lone Shift or Control is passed on to any outer listener.
	if(m_oKeyListener != null) m_oKeyListener.onKeyEvent(this, event);
    }

    public void setMaxLength(int len)
    {
		  m_iMaxLength = len;
    }

    private int getMouseCursorIndex(int xPos)
    {
		  // Example: with 7px glyphs and "abc", an xPos of 10 fails at i=0 (0px) and i=1 (7px),
		  // then matches at i=2 (14px) and returns 1.
		  xPos -= m_oText.m_oBounds.x;

		  String text = m_bPassword ? getPassword() : m_oValue;

	    for(int i=0; i < text.length(); i++)
	    {
		      if(getFontWidth(text.substring(0,i)) >= xPos) return Math.max(0, i - 1);
		  }

      return text.length();
    }

	  // implements WTFrameFocusListener
	  public void onFocusFrame(WTFrame frame, boolean bFocused)
	  {
		    // Losing focus removes the highlight; gaining focus by keyboard selects everything.
		    if(!bFocused)
		        m_oText.selectText(false);
		    else if(!m_bMouseClick)
		        selectAll();

		    m_bMouseClick = false;

		    // A key held while focus moves away is released elsewhere, so it no longer repeats.
		    m_iPressedKey = -1;

		    m_lLastBlinkTime = RunTime;

		    m_oCarat.setVisible(bFocused);
    }

    public void setPassword(boolean set)
    {
		  m_bPassword = set;
    }



    private void updateText(int key)
    {
		  m_lLastBlinkTime = RunTime;

		  m_oCarat.setVisible(true);

		  switch(key)
		  {
		  case 8: // backspace
	        // Without a selection, "abc" with the caret at 2 moves the caret to 1 and removes the
	        // 'b', giving "ac".
	        if(m_iCursorIndex > 0 || m_iSelectStart != m_iSelectEnd)
	        {
				      if(!checkSelect(m_iSelectStart < m_iSelectEnd, -1))
	            {
					        m_iCursorIndex--;
				      }

                  // A one-character value is simply emptied.
                  m_oValue = m_oValue.length() > 1 ?
					      m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex + 1) : "";
		        }

		        break;

	      case 46: // delete

		        checkSelect(m_iSelectStart < m_iSelectEnd, -1);

		        // Delete leaves the caret in place and removes the character after it.
		        if(m_iCursorIndex < m_oValue.length())
	        {
                  m_oValue = m_oValue.length() > 1 ?
					      m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex + 1) : "";
		        }

		        break;

		        // right arrow
		    case 39:

			      shiftCheck(1);

			      positionCursor(1 + m_iCursorIndex);
		        // Arrows return early because the value is unchanged and setText is not needed.
		        return;

		        // left arrow
		    case 37:

			      shiftCheck(-1);

			  positionCursor(m_iCursorIndex - 1);
		        return;

		  default:

	        // A key with no character (Enter, arrows, Home/End) leaves the value, selection and
	        // caret as they are.
	        String nkey = Util.getKeyPressValue(key,
					                                  SHIFT_DOWN) == 0 ? ""
					                  : Util.getKeyPressValue(key,
									                                          SHIFT_DOWN) + "";
	        if(nkey.length() == 0) return;

	        // Typed text replaces any selection, with the caret moved to the selection's start.
	        checkSelect(true, 0);

		        // A max length of -1 means no limit; at the limit the key is ignored.
		        if(m_iMaxLength == -1 || (m_iMaxLength > -1 && m_oValue.length() < m_iMaxLength))
		        {
				          m_oValue = m_oValue.length() > 0 ?
						          m_oValue.substring(0, m_iCursorIndex) + nkey + m_oValue.substring(m_iCursorIndex) : nkey;

	            m_iCursorIndex++;
		            m_iSelectEnd = m_iSelectStart = m_iCursorIndex;
		        }
	    }

		  setText(m_oValue);
    }

    private String getPassword()
    {
		  if(m_oValue == null)
        {
	        return "";
		  }

        String pass = "";

		  for(int i=0; i < m_oValue.length(); i++) pass += "*";

		  return pass;
    }

    // remove the selected text, if any, and clear the selection
    private boolean checkSelect(boolean bAdvance, int shiftOffset)
    {
		  // Returns true only when a selection was removed; bAdvance moves the caret to its
		  // start.
		  if(m_iSelectStart != m_iSelectEnd)
        {
	        // Example: "hello" with the selection 1..3 and offset 0 gives "h"+"lo" = "hlo".
	        m_oValue = m_oValue.substring(0, Math.min(m_iSelectStart, m_iSelectEnd)) +
				                 m_oValue.substring(Math.max(m_iSelectStart, m_iSelectEnd) + shiftOffset);

		        m_iCursorIndex = bAdvance ? Math.min(m_iSelectStart, m_iSelectEnd) : m_iCursorIndex;

		        m_oText.selectText(m_iSelectEnd = m_iSelectStart = -1, -1);

		        return true;
	    }

        return false;
    }

    public void setTextColor(Color color)
    {
	    m_oText.setTextColor(color);
	}


    private void positionCursor(int nextIndex)
    {
		  positionCursor(nextIndex, nextIndex);
    }

    private void positionCursor(int nextIndex, int maxNextIndex)
    {
	    String text = m_bPassword ? getPassword() : m_oValue;

	    // Clamped to 0..length, so callers may pass -1 or length+1 from the arrow keys.
	    m_iCursorIndex = Math.max(0, Math.min(text.length(), maxNextIndex));

	    m_oCarat.setPosition(m_oText.getX() + getFontWidth(text.substring(0,m_iCursorIndex)), 1);
	    m_oCarat.setVisible(m_oInnerFrame.hasFocus());

			  int relX = m_oCarat.getX() + 1;

			  // scroll the text so the cursor stays inside the frame
			  if(relX <= 1 || relX >= m_oInnerFrame.getWidth())
			  {
				    m_oText.moveBy(relX <= 1 ? -relX + 4 : m_oInnerFrame.getWidth() - relX - 2,0);

				    m_oCarat.setPosition(m_oText.getX() + getFontWidth(text.substring(0,m_iCursorIndex)), 1);
		    }
    }

    public void setCursorColor(Color color)
    {
	m_oCarat.setColor(color);
    }


    private void selectAll()
    {
	m_iSelectStart = 0;
	// An x far past any text makes getMouseCursorIndex return the full length.
	m_iSelectEnd = getMouseCursorIndex(1000000);
	positionCursor(m_iSelectEnd);
	m_oText.selectText(true);
    }

    private void shiftCheck(int shiftOffset)
    {
	if(!SHIFT_DOWN)
	{
	    // Without Shift, any selection collapses to the target index.
	    if(m_iSelectStart != m_iSelectEnd) m_oText.selectText(m_iSelectStart = m_iSelectEnd = -1, -1);

	    m_iSelectStart = m_iSelectEnd = m_iCursorIndex + shiftOffset;
	}
	else
	{
	    // With Shift and no selection yet, the current caret becomes the anchor.
	    if(m_iSelectStart == m_iSelectEnd) m_iSelectStart = m_iCursorIndex;

	    m_iSelectEnd = Math.max(0, Math.min(m_oValue.length(), m_iCursorIndex + shiftOffset));

	    m_oText.selectText(Math.min(m_iSelectStart, m_iSelectEnd), Math.max(m_iSelectStart, m_iSelectEnd));
	}
    }

	  protected void onRenderEvent(WTEvent event)
	  {
		    if(!m_oInnerFrame.hasFocus()) return;

		    // The caret toggles after 500ms without a key press or focus change, because both of
		    // these reset the timer.
		    if((RunTime - m_lLastBlinkTime) >= 500)
	    {
			      m_lLastBlinkTime = RunTime;

			      m_oCarat.setVisible(!m_oCarat.isVisible());
		    }

		    // key repeat while a key is held down
		    if(m_iPressedKey > -1 && (RunTime - m_lLastKeyPressTime) > 500)updateText(m_iPressedKey);
	  }

	// mouse events of the inner frame
    public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
    {
	// Events from child frames are ignored.
	if(frame != m_oInnerFrame) return;

	switch(event.type)
	{
	case 6: // place the cursor

	    m_bMouseClick = true;

	    m_oText.selectText(false);

	    int startIndex = getMouseCursorIndex(event.localX);

	    // A click collapses the selection onto the clicked index, which a later extend event uses
	    // as its anchor.
	    positionCursor(m_iSelectStart = m_iSelectEnd = startIndex);

	    return;

	case 5: // select all

	    m_bMouseClick = true;

	    selectAll();

	    break;


	case 21: // extend the selection

	    // Dragging moves only the selection end and the caret, keeping the anchor from the click.
	    positionCursor(m_iSelectEnd = getMouseCursorIndex(event.localX));

	    m_oText.selectText(Math.min(m_iSelectStart, m_iSelectEnd), Math.max(m_iSelectStart, m_iSelectEnd));

	    return;
	}
    }

    public	String getText()
    {
	if(m_oValue == null)
        {
	    return "";
	}

	return m_oValue;
    }

    public void setText(String txt)
    {
		  // Text longer than a non-negative max length is cut to that length.
		  m_oValue = m_iMaxLength > -1 &&
		                      txt.length() > m_iMaxLength ? txt.substring(0, m_iMaxLength) : txt;

		  m_oText.setText(m_bPassword ? getPassword() : m_oValue);

	    // A caret index of -10 puts the caret at the end; any other index is kept, clamped to the
	    // new length.
	    positionCursor(m_iCursorIndex == -10 ? m_oValue.length() : m_iCursorIndex);
    }
}
