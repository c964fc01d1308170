/*
 * Builds a fresh stage and camera for each test, drives controls by posting mouse and key events
 * to the WT and advancing frames, then checks both the controls' state and the pixels the camera
 * paints. The helpers wrap the event sequences. click presses and releases with a frame after
 * each, key posts a press and a release with no frame between them, and shown runs a frame before
 * reading the frame's rectangle back. The tests cover the select box, tab focus, colour keys, the
 * context menu, windows, the about window and text-input editing.
 */
package oblario.util.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oblario.util.gui.window.AboutWindow;
import oblario.util.gui.window.WTWindow;
import oblario.util.scene.Stage;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The controls on a stage's camera, driven as the engine does: frames of 50 ms, mouse events (6 press,
 * 2 move, 7 release, 10 context click) and key events; what they draw is read back from the camera.
 */
public class GuiControlsTest {

    WT wt;
    Stage stage;
    WTCamera camera;

    /**
     * Runs before each test, so every test gets a new WT and a black-background stage, with one 50
     * ms frame already run before any control is made.
     */
    @Before
    public void startStage() {
        wt = new WT();
        stage = new Stage(wt, Color.black);
        stage.start();
        wt.frame(50);
        camera = stage.camera.camera;
    }

    @After
    public void destroyStage() {
        // Destroys the stage after each test, so the next test starts from a new stage.
        stage.destroy();
    }

    void frame() {
        wt.frame(50);
    }

    /**
     * Presses at the point, lets a frame pass, releases at the same point and lets another frame
     * pass; no move event is posted between press and release.
     */
    void click(int x, int y) {
        wt.postMouse(6, x, y, 1);
        frame();
        wt.postMouse(7, x, y, 0);
        frame();
    }

    /**
     * Posts a press and then a release with no frame between them; the text-input tests read
     * getText straight after, without a frame.
     */
    void key(int code) {
        wt.postKey(code, 1);
        wt.postKey(code, 0);
    }

    /**
     * Keeps key 16 down around the key; the selection tests below depend on this, because typing
     * afterwards replaces text instead of inserting it.
     */
    void shifted(int code) {
        wt.postKey(16, 1);
        key(code);
        wt.postKey(16, 0);
    }

    /**
     * Each character is sent as the key code of its upper-case form; the input still ends up
     * holding lower case, since typing "hello" reads back as "hello".
     */
    void type(String text) {
        for (char c : text.toCharArray()) {
            key(Character.toUpperCase(c));
        }
    }

    /** The pixels the camera shows over the frame. */
    int[] shown(WTFrame f) {
        Point p = f.getAbsolutePosition();
        // Runs one frame so the latest changes are painted, then reads a width-by-height block row
        // by row from the frame's absolute position; a 20 by 20 frame gives 400 ints.
        frame();
        return camera.paintDrops().getRGB(p.x, p.y, f.getWidth(), f.getHeight(), null, 0, f.getWidth());
    }

    /**
     * Builds a select box at (20, 20) with Red, Green and Blue at indexes 0 to 2, records into
     * told every index the box listener reports, and runs a frame before returning.
     */
    SelectBox colours(List<Integer> told) {
        SelectBox box = new SelectBox(camera, 20, 20);
        box.addBoxListener(b -> told.add(b.getSelectedIndex()));
        box.addOption("Red");
        box.addOption("Green");
        box.addOption("Blue");
        frame();
        return box;
    }

    @Test
    public void selectBoxDropsDownAndTakesTheClickedOption() {
        List<Integer> told = new ArrayList<>();
        SelectBox box = colours(told);
        // Pixels from before any option is picked, kept to compare against the box once Blue is
        // chosen.
        int[] red = shown(box);
        // Clicks 8 pixels in from the box's right edge and 10 down, which opens the option list.
        click(box.getX() + box.getWidth() - 8, box.getY() + 10);
        ScrollFrame list = box.getOptionBox();
        assertTrue(list.isVisible());
        // The list opens at the box's x, 22 pixels below the box's top at y 20.
        assertEquals(new Point(20, 42), list.getAbsolutePosition());
        // Clicks 1 pixel in, past two 16-pixel rows, then 8 into the third row, which is index 2,
        // Blue.
        click(list.getX() + 10, list.getY() + 1 + 2 * 16 + 8);
        assertEquals(2, box.getSelectedIndex());
        assertEquals("Blue", box.getSelectedValue());
        // The listener is told exactly once, for the chosen option.
        assertEquals(List.of(2), told);
        assertFalse(list.isVisible());
        assertFalse(Arrays.equals(red, shown(box)));
    }

    @Test
    public void selectBoxAsAListTakesTheClickedRow() {
        List<Integer> told = new ArrayList<>();
        SelectBox box = colours(told);
        // A size of 3 shows the options as a three-row list, so a row can be clicked without
        // opening anything first.
        box.setSize(3);
        frame();
        // Clicks 2 pixels in, past the 16-pixel first row, then 8 into the second row, which is
        // index 1, Green.
        click(box.getX() + 10, box.getY() + 2 + 16 + 8);
        assertEquals("Green", box.getSelectedValue());
        assertEquals(List.of(1), told);
    }

    @Test
    public void selectBoxRemovingTheSelectedFirstRowShowsTheNext() {
        List<Integer> told = new ArrayList<>();
        SelectBox box = colours(told);
        box.setSelectedIndex(1);
        // Green's pixels are captured while Green sits at index 1, before the removal moves it to
        // index 0.
        int[] green = shown(box);
        box.setSelectedIndex(0);
        // told is cleared so only what the removal reports is checked.
        told.clear();
        box.removeOptionAt(0);
        // With index 0 selected and then removed, the selection stays at index 0, which now holds
        // Green, and the listener is told 0; the box paints exactly as it did when Green was
        // chosen at index 1.
        assertEquals("Green", box.getSelectedValue());
        assertEquals(List.of(0), told);
        assertArrayEquals(green, shown(box));
    }

    @Test
    public void tabReachesALoneFrameAndFocusGoesBackToThePreviousFrame() {
        WTFrame first = new WTFrame(camera, 10, 10, 20, 20);
        // Each frame turns on focus notification before tab is expected to reach it.
        first.setNotifyFocus(true);
        frame();
        // With the first frame as the only one, key 9 gives it focus.
        key(9);
        frame();
        assertEquals(first, WTFrame.getFocusedFrame());
        WTFrame second = new WTFrame(camera, 40, 10, 20, 20);
        second.setNotifyFocus(true);
        // Key 9 moves focus from the first frame on to the frame just added.
        key(9);
        frame();
        assertEquals(second, WTFrame.getFocusedFrame());
        // focusPreviousFrame takes the WT and hands focus back to the frame that held it before.
        WTFrame.focusPreviousFrame(wt);
        frame();
        assertEquals(first, WTFrame.getFocusedFrame());
    }

    @Test
    public void colourKeyCanBeRemoved() {
        WTFrame frame = new WTFrame(camera, 10, 10, 20, 20);
        // Pixels with the frame's default colour key in place.
        int[] keyed = shown(frame);
        frame.setColorKey(null);
        // With the key removed, the top-left pixel is magenta, and setting magenta as the key
        // again brings back the keyed pixels exactly.
        assertEquals(Color.magenta.getRGB(), shown(frame)[0]);
        frame.setColorKey(Color.magenta);
        assertArrayEquals(keyed, shown(frame));
        // This part only has to run without throwing: it removes the colour key from an
        // ImageButton after a 4 by 4 blank image has been set on it.
        ImageButton button = new ImageButton(camera, (String) null, 0);
        button.setImages(new WTBitmap[] { wt.createBlankBitmap(4, 4) });
        button.setColorKey(null);
    }

    /**
     * Builds a menu with Cut (id 10), a listing with no text and id 0, and Paste (id 30); the
     * callback records whether the frame it gets is target, followed by the id.
     */
    ContextMenu editMenu(WTFrame target, List<String> told) {
        ContextMenu menu = new ContextMenu(camera, (f, id) -> told.add((f == target ? "target " : "other ") + id));
        menu.addListing("Cut", 10);
        menu.addListing(null, 0);
        menu.addListing("Paste", 30);
        target.setContextMenu(menu);
        return menu;
    }

    @Test
    public void contextMenuOpensOnAContextClickAndReportsTheChosenListing() {
        WTFrame target = new WTFrame(camera, 300, 300, 100, 50, 8, 0);
        List<String> told = new ArrayList<>();
        ContextMenu menu = editMenu(target, told);
        frame();
        assertFalse(menu.isVisible());
        // Event 10 is the context click; the menu opens with its top-left corner at the click
        // point (320, 310).
        wt.postMouse(10, 320, 310, 0);
        frame();
        assertTrue(menu.isVisible());
        assertEquals(new Point(320, 310), menu.getAbsolutePosition());
        // Clicks 4 pixels in, past the 19-pixel Cut row and the 9-pixel empty listing, then 9
        // pixels into the Paste row.
        click(menu.getX() + 30, menu.getY() + 4 + 19 + 9 + 9);
        frame();
        // The callback gets the frame the menu was opened on, so the entry reads "target" followed
        // by Paste's id, 30.
        assertEquals(List.of("target 30"), told);
        assertFalse(menu.isVisible());
    }

    @Test
    public void contextMenuChecksListingsByTheirId() {
        ContextMenu menu = editMenu(new WTFrame(camera, 300, 300, 100, 50, 8, 0), new ArrayList<>());
        // Listings are checked by id, not by position; id 30 is Paste.
        menu.setListingChecked(30, true);
        assertTrue(menu.isListingChecked(30));
        assertFalse(menu.isListingChecked(10));
        menu.setVisible(true);
        frame();
        // the check mark is drawn at the start of the Paste row only
        int[] shown = camera.paintDrops().getRGB(menu.getX() + 4, menu.getY() + 4, 19, 47, null, 0, 19);
        assertFalse(Arrays.equals(Arrays.copyOfRange(shown, 0, 19 * 19), Arrays.copyOfRange(shown, 28 * 19, 47 * 19)));
        menu.setListingChecked(30, false);
        assertFalse(menu.isListingChecked(30));
    }

    @Test
    public void windowTitleBarButtonsTellItsListenerAndCloseIt() {
        WTWindow window = new WTWindow(camera, "Lists", null, 7, 100, 100, 200, 150);
        List<Integer> told = new ArrayList<>();
        // Each event number the window listener receives is recorded, in order.
        window.setWindowListener((w, event) -> told.add(event));
        int[] shown = shown(window);
        // Pixel (10, 10) inside the window, at index 10 times the width of 200 plus 10, lies on
        // the title bar.
        Color bar = new Color(shown[10 * 200 + 10]);
        assertTrue("title bar is blue: " + bar, bar.getBlue() > 100 && bar.getRed() < 50);
        // right is 296, 4 pixels in from the window's right edge at 300; each button is clicked 8
        // pixels in from 36, 20 and 2 pixels left of that, and 13 pixels below the window's top.
        int right = 100 + 200 - 4;
        click(right - 36 - 8, 100 + 4 + 9);
        click(right - 20 - 8, 100 + 4 + 9);
        assertEquals("minimize, maximize", List.of(3, 2), told);
        told.clear();
        click(right - 2 - 8, 100 + 4 + 9);
        // The close button reports 6 and then 1, and it hides both the window and its drop.
        assertEquals("hidden, closed", List.of(6, 1), told);
        assertFalse(window.isVisible());
        assertFalse(window.getDrop().isVisible());
    }

    @Test
    public void windowMovesWithItsTitleBar() {
        WTWindow window = new WTWindow(camera, "Lists", null, WTWindow.WTWINDOWTITLEBUTTON_CLOSE, 100, 100, 200, 150);
        frame();
        // Presses at (150, 110), 10 pixels below the window's top, and drags to (180, 130).
        wt.postMouse(6, 150, 110, 1);
        frame();
        wt.postMouse(2, 180, 130, 1);
        frame();
        wt.postMouse(7, 180, 130, 0);
        frame();
        // The drag moved 30 right and 20 down, so the window goes from (100, 100) to (130, 120),
        // and its drop follows.
        assertEquals(new Point(130, 120), window.getAbsolutePosition());
        assertEquals(130, window.getDrop().getX());
    }

    @Test
    public void aboutWindowShowsItsTextFileUntilOk() {
        AboutWindow about = new AboutWindow(camera, "About", null, "oblario/util/mark.wjp", "oblario/util/about.txt", 300);
        about.setVisible(true);
        frame();
        assertTrue(about.isVisible());
        Text text = null;
        WTFrame ok = null;
        // Walks the children of the inner frame's first child, keeping the last Text and the last
        // WindowButton found.
        for (WTFrame f : about.getInnerFrame().getChildren()[0].getChildren()) {
            text = f instanceof Text ? (Text) f : text;
            ok = f instanceof WindowButton ? f : ok;
        }
        assertEquals("A small library of controls.\nMade for the stand-in engine.\n", text.getText());
        Rectangle b = about.getBounds();
        // Once shown, the window is centred at (320, 240), within 1 pixel either way.
        assertEquals(320, b.x + b.width / 2, 1);
        assertEquals(240, b.y + b.height / 2, 1);
        Point p = ok.getAbsolutePosition();
        // A click 10 pixels into the OK button hides the window.
        click(p.x + 10, p.y + 10);
        assertFalse(about.isVisible());
    }

    /**
     * Makes a TextInput at (20, 100), 150 wide, clicks at (123, 110) to focus it and types text,
     * which leaves the caret after the last character.
     */
    TextInput focusedInput(String text) {
        TextInput input = new TextInput(camera, 20, 100, 150);
        frame();
        click(21 + 2 + 100, 110);
        type(text);
        return input;
    }

    @Test
    public void textInputTakesTypedText() {
        TextInput input = new TextInput(camera, 20, 100, 150);
        // Pixels of the empty input, kept to compare once text has been typed.
        int[] empty = shown(input);
        click(21 + 2 + 100, 110);
        type("hello");
        assertEquals("hello", input.getText());
        // Two moves left put the caret between "hel" and "lo", so "x" lands there.
        key(37);
        key(37);
        type("x");
        assertEquals("helxlo", input.getText());
        assertFalse(Arrays.equals(empty, shown(input)));
    }

    @Test
    public void textInputTypesOverALeftwardShiftSelection() {
        TextInput input = focusedInput("hello");
        // Two shift-left presses select "lo", and typing "x" replaces it, giving "helx".
        shifted(37);
        shifted(37);
        type("x");
        assertEquals("helx", input.getText());
        // Shift with key 36 selects back to the start, covering all of "helx", which "y" replaces.
        shifted(36);
        type("y");
        assertEquals("y", input.getText());
        // Key 39 alone leaves the caret after "y"; shift-left then selects "y", and "z" replaces
        // it.
        key(39);
        shifted(37);
        type("z");
        assertEquals("z", input.getText());
    }

    @Test
    public void textInputTypesOverALeftwardDrag() {
        TextInput input = focusedInput("hello");
        // Text starts at x 24: the input's x of 20 plus 2, 1 and 1 pixels before the first
        // character.
        int left = 20 + 2 + 1 + 1;
        // Presses after "hel", drags left to after "h" and releases there, which selects "el";
        // typing "a" turns "hello" into "halo".
        wt.postMouse(6, left + WTFrame.getFontWidth("hel"), 110, 1);
        frame();
        wt.postMouse(2, left + WTFrame.getFontWidth("h"), 110, 1);
        frame();
        wt.postMouse(7, left + WTFrame.getFontWidth("h"), 110, 0);
        frame();
        type("a");
        assertEquals("halo", input.getText());
    }

    @Test
    public void textInputBackspaceAndDelete() {
        TextInput input = focusedInput("hello");
        // Key 8 removes the character before the caret, the final "o".
        key(8);
        assertEquals("hell", input.getText());
        // Key 36 moves the caret to the start, and key 46 removes the character after it, the "h".
        key(36);
        key(46);
        assertEquals("ell", input.getText());
        // The caret moves past "e", shift-right selects the next "l", and key 46 removes that
        // selection.
        key(39);
        shifted(39);
        key(46);
        assertEquals("el", input.getText());
        // Key 35 goes to the end, shift with 36 selects everything back to the start, and key 8
        // clears the whole selection, leaving an empty string.
        key(35);
        shifted(36);
        key(8);
        assertEquals("", input.getText());
    }

    @Test
    public void textInputKeysWithoutACharacterKeepTheSelection() {
        TextInput input = focusedInput("hello");
        // Selects "lo" as before; keys 10 and 38, and presses of 36 and 35 posted without a
        // release, all leave the text unchanged.
        shifted(37);
        shifted(37);
        key(10);
        key(38);
        wt.postKey(36, 1);
        wt.postKey(35, 1);
        assertEquals("hello", input.getText());
        // The selection survived all of those keys: "p" replaces "lo", giving "help".
        type("p");
        assertEquals("help", input.getText());
    }
}
