/*
 * Wraps content in an inner frame inset from the outer frame's edges. Outer size is kept at inner
 * size plus twice the inner offset on each axis: resizing the outer frame resizes the inner one to
 * fit, and resizing the inner one resizes the outer one around it.
 */
package oblario.util.gui;

import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTCamera;

public class MasterFrame extends WTFrame implements WTFrameResizeListener
{
	protected WTFrame m_oInnerFrame = new WTFrame(this, 4, 4);
		
	public MasterFrame(WTCamera oCamera, int x, int y, int w, int h)
	{
		this((Object) oCamera, x, y, w, h);
	}
	
	public MasterFrame(WTFrame oHostFrame, int x, int y, int w, int h)
	{
		this((Object) oHostFrame, x, y, w, h);
	}
	
	protected MasterFrame(Object oHostFrameOrCamera, int x, int y, int w, int h)
	{
		super(oHostFrameOrCamera, x, y, w, h, 1, 0);
		
		m_oInnerFrame.setAlign(17, 4, 4);
		m_oInnerFrame.setResizeListener(this);
		
		setSize(w, h, true);
	}
	
	public void setInnerPadding(int paddingX, int paddingY)
	{
		m_oInnerFrame.setAlign(17, paddingX, paddingY);
		setSize(m_oBounds.width, m_oBounds.height, true);
	}
	
	protected WTFrame getAddToFrame()
	{
		// The field initializer runs only after the superclass constructor returns, so a call made
		// before then finds null and falls back to this frame.
		if (m_oInnerFrame != null)
		{
			return m_oInnerFrame;
		}
		
		return this;
	}
	
	public void fitWindowContents()
	{
		m_oInnerFrame.fitWindowContents();
		// For example, an inner frame at 4,4 that fits to 100 by 20 gives an outer size of 108 by
		// 28.
		setSize(m_oInnerFrame.m_oBounds.width + (m_oInnerFrame.m_oBounds.x * 2), m_oInnerFrame.m_oBounds.height + (m_oInnerFrame.m_oBounds.y * 2), true);
	}
	
	public WTFrame getInnerFrame()
	{
		return m_oInnerFrame;
	}
	
	protected void onResize()
	{
		m_oInnerFrame.setSize(m_oBounds.width - (m_oInnerFrame.m_oBounds.x * 2), m_oBounds.height - (m_oInnerFrame.m_oBounds.y * 2));
	}

	public void onResizeFrame(WTFrame oFrame)
	{
		setSize(m_oInnerFrame.m_oBounds.width + (m_oInnerFrame.m_oBounds.x * 2), m_oInnerFrame.m_oBounds.height + (m_oInnerFrame.m_oBounds.y * 2));
	}
}
