package oblario.util.example;

import java.awt.Color;

import oblario.util.gui.ContextMenu;
import oblario.util.gui.SelectBox;
import oblario.util.gui.Text;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.window.WTWindow;
import oblario.util.scene.SceneApplet;

/**
 * A scene applet using the library: a window with a text input, a select box and a button that
 * writes a greeting, a context menu on the greeting, and the page's cookies keeping the name.
 * The page loads it like any scene applet (see the README for the page launcher).
 */
public class ControlsExample extends SceneApplet
	implements WTFrameMouseListener, SelectBoxListener, ContextMenuOperator
{
	static final String[] COLOUR_NAMES = { "Black", "Red", "Blue" };
	static final Color[] COLOURS = { Color.black, new Color(176, 0, 0), new Color(0, 0, 176) };
	static final int MENU_BOLD = 1, MENU_CLEAR = 2;

	TextInput m_oName;
	SelectBox m_oColour;
	WindowButton m_oGreet;
	Text m_oGreeting;
	ContextMenu m_oMenu;

	protected void loadAssets()
	{
		// The stage's camera holds the 2D windows; the stage passes them the engine's events.
		WTWindow oWindow = new WTWindow(stage.camera.camera, "Library example", null,
			WTWindow.WTWINDOWTITLEBUTTON_CLOSE, 40, 40, 260, 160);

		new Text(oWindow, "Name:").setPosition(8, 12);
		m_oName = new TextInput(oWindow, 60, 8, 180);
		m_oName.setText(getCookie("name"));

		new Text(oWindow, "Colour:").setPosition(8, 42);
		m_oColour = new SelectBox(oWindow, 60, 38);
		for (int i = 0; i < COLOUR_NAMES.length; i++)
			m_oColour.addOption(COLOUR_NAMES[i]);
		m_oColour.addBoxListener(this);

		m_oGreet = new WindowButton(oWindow, 60, 68, 75, 22, "Greet");
		m_oGreet.setMouseListener(this);

		// The greeting sits on a white panel; a context click on the panel opens the menu.
		WTFrame oPanel = new WTFrame(oWindow, 8, 98, 234, 24);
		oPanel.setColor(Color.white);
		m_oGreeting = new Text(oPanel, "");
		m_oGreeting.setPosition(4, 6);
		m_oGreeting.setNotifyMouseEvent(false);

		m_oMenu = new ContextMenu(stage.camera.camera, this);
		m_oMenu.addListing("Bold", MENU_BOLD);
		m_oMenu.addListing(null, 0);
		m_oMenu.addListing("Clear", MENU_CLEAR);
		oPanel.setContextMenu(m_oMenu);
	}

	// the Greet button was clicked
	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent)
	{
		if (oFrame == m_oGreet && oEvent.type == 20)
		{
			m_oGreeting.setText("Hello, " + m_oName.getText() + "!");
			setCookie("name", m_oName.getText());
		}
	}

	// another colour was chosen
	public void onItemChange(SelectBox oBox)
	{
		m_oGreeting.setTextColor(COLOURS[oBox.getSelectedIndex()]);
	}

	// a listing of the context menu was chosen
	public void onContextOperation(WTFrame oFrame, int iID)
	{
		if (iID == MENU_BOLD)
		{
			m_oMenu.setListingChecked(MENU_BOLD, !m_oMenu.isListingChecked(MENU_BOLD));
			m_oGreeting.setBold(m_oMenu.isListingChecked(MENU_BOLD));
		}
		else if (iID == MENU_CLEAR)
			m_oGreeting.setText("");
	}
}
