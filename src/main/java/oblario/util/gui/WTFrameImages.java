/*
 * Builds small WTBitmap glyphs for window buttons by creating a fixed-size blank bitmap and
 * drawing hard-coded coordinate tables onto it. getBitmap picks the bitmap size, the background or
 * color key and the tables by type number. It passes each table to draw, which sets the pen color
 * once and then makes one line, pixel or filled-rectangle call per row. The locked flag only
 * chooses the pen color c, gray instead of black, and only cases that hand c to draw use it.
 */
package oblario.util.gui;

import java.awt.Color;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

public class WTFrameImages 
implements WTFrameConstants, ImageConstants
{
	/**
	 * Selectors for draw; each one decides how many values of a row are read and which WTBitmap
	 * call they feed.
	 */
	static final int DRAW_LINE = 0;
	static final int DRAW_PIXEL = 1;
	static final int DRAW_RECT = 2;
	
	/**
	 * Sets the pen once from the RGB of c, then draws the rows in order, so later rows paint over
	 * earlier ones. Line rows are x1,y1,x2,y2, pixel rows use only their first two values, and
	 * rectangle rows pass four values unchanged to drawFillRect. An empty array draws nothing, and
	 * an unknown iDrawType only changes the color. A row shorter than the chosen shape needs
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static void draw(WTBitmap bmp, int[][] arrayPoints, Color c, int iDrawType)
	{
		bmp.setDrawColor(c.getRed(), c.getGreen(), c.getBlue());
		switch(iDrawType)
		{
		case DRAW_LINE:
			for(int x = 0; x < arrayPoints.length; x++)
				bmp.drawLine(arrayPoints[x][0],arrayPoints[x][1], arrayPoints[x][2], arrayPoints[x][3]);
			return;
		case DRAW_PIXEL:
			for(int x = 0; x < arrayPoints.length; x++)
				bmp.drawPixel(arrayPoints[x][0],arrayPoints[x][1]);
			return;
		case DRAW_RECT:
			for(int x = 0; x < arrayPoints.length; x++)
				bmp.drawFillRect(arrayPoints[x][0],arrayPoints[x][1],arrayPoints[x][2],arrayPoints[x][3]);
			return;
		}
	}
	
	// Builds the built-in image for the given button type; unknown types give null.
	public static WTBitmap getBitmap(WT wt, int iType, boolean bLocked)
	{
		WTBitmap wtBitmap = null;
		// WindowButton.setType passes false here, so its glyphs get black.
		Color c = bLocked ? Color.gray : Color.black;
		int[][] arrayPoints = null;

		// Each case creates its own blank bitmap before drawing, sized per type, for example 8x4
		// for the vertical arrows and 5x7 for the horizontal ones.
		switch(iType)
		{
		case 0:
			// Rows narrow from the seven-pixel base at y=3 up to x=3; the last row is a vertical
			// line at x=3 through the whole height.
			wtBitmap = wt.createBlankBitmap(8,4);
			wtBitmap.setColor(191, 191, 191);
			// arrow pointing up
			arrayPoints = new int[][] {
				{0,3,6,3},
				{1,2,5,2},
				{2,1,4,1},
				{3,0,3,3}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 1:
			wtBitmap = wt.createBlankBitmap(8,4);
			wtBitmap.setColor(191, 191, 191);
			// arrow pointing down
			arrayPoints = new int[][] {
				{0,0,6,0}, 
				{1,1,5,1},
				{2,2,4,2},
				{3,3,3,3}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 2:
			wtBitmap = wt.createBlankBitmap(5,7);
			wtBitmap.setColor(191, 191, 191);
			// arrow pointing left
			arrayPoints = new int[][] {
				{3,0,3,6},
				{2,1,2,5},
				{1,2,1,4},
				{0,3,1,3}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 3:
			wtBitmap = wt.createBlankBitmap(5,7);
			wtBitmap.setColor(191, 191, 191);
			// arrow pointing right
			arrayPoints = new int[][] {
				{0,0,0,6},
				{1,1,1,5},
				{2,2,2,4},
				{2,3,3,3}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 4:
			wtBitmap = wt.createBlankBitmap(12,10);
			wtBitmap.setColor(191, 191, 191);
			// No setDrawColor has run yet in this case, so this rectangle uses the new bitmap's
			// starting pen color, and the 191 gray rectangle then paints over its inside.
			wtBitmap.drawFillRect(1, 0, 9, 9);
			wtBitmap.setDrawColor(191, 191, 191);
			// inner square
			wtBitmap.drawFillRect(2, 2, 7, 6);
			break;
		case 5:
			wtBitmap = wt.createBlankBitmap(12,10);
			wtBitmap.setColor(191, 191, 191);
			wtBitmap.drawFillRect(2, 7, 6, 2);
			break;
		case 6:
			// Two hollow squares overlap: the back one at (3,0) is filled and hollowed first, then
			// the black front one at (1,3) covers its lower-left part.
			wtBitmap = wt.createBlankBitmap(12,10);
			wtBitmap.setColor(191, 191, 191);
			wtBitmap.drawFillRect(3, 0, 6, 6);
			wtBitmap.setDrawColor(191, 191, 191);
			// inner square
			wtBitmap.drawFillRect(4, 2, 4, 3);
			// outer square
			wtBitmap.setDrawColor(0, 0, 0);
			wtBitmap.drawFillRect(1, 3, 6, 6);
			// inner square
			wtBitmap.setDrawColor(191, 191, 191);
			wtBitmap.drawFillRect(2, 5, 4, 3);
			break;
		case 7:
			// Each pair of diagonals is offset by one pixel in x, so the cross from (2,1)-(9,7)
			// and (2,7)-(9,1) is two pixels thick.
			arrayPoints = new int[][] {
					{2,1,8,7},
					{3,1,9,7},
					{2,7,8,1},
					{3,7,9,1}
			};
			wtBitmap = wt.createBlankBitmap(12,10);
			wtBitmap.setColor(191, 191, 191);
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 8:
			wtBitmap = wt.createBlankBitmap(13,13);
			wtBitmap.setColor(191, 191, 191);
			// Every line ends on x=11 or y=11; the white lines at offsets 0, 4 and 8 sit just
			// before the gray pairs at 1-2, 5-6 and 9-10, which gives three stripes.
			arrayPoints = new int[][] {
				{0,11,11,0},
				{4,11,11,4},
				{8,11,11,8}
			};
			draw(wtBitmap, arrayPoints, Color.white, DRAW_LINE);
			draw(wtBitmap, 
				new int[][] {
					{1,11,11,1},	{2,11,11,2},	
					{5,11,11,5},	{6,11,11,6},	
					{9,11,11,9},	{10,11,11,10}
				}, 
				new Color(127, 127, 127),
				DRAW_LINE
			);
			break;
		case 10:
			wtBitmap = wt.createBlankBitmap(17, 22);
			// No background is filled here; the border is drawn in 10,10,10, which differs from
			// the 0,0,0 color key, and white rectangles then fill the inside.
			wtBitmap.setColorKey(0, 0, 0);
			arrayPoints = new int[][] {
					// Border
					{0,11,2,13},	{2,14,3,15},
					{3,16,4,17},	{4,18,5,19},
					{5,20,5,21},	{6,21,14,21},
					{14,20,14,19},	{15,18,15,16},
					{16,15,16,9},	{15,8,13,7},
					{13,8,13,10},	{12,6,10,6},
					{10,7,10,9},	{9,5,8,5},
					{7,9,7,1},		{6,0,5,0},
					{4,1,4,13},		{3,10,2,9},
					{2,9,0,9},		{0,10,0,11}
			};
			draw(wtBitmap, arrayPoints, new Color(10, 10, 10), DRAW_LINE);
			// Background
			arrayPoints = new int[][] {
					{1,10,2,2},		{2,11,2,2},
					{3,13,1,2},		{4,14,11,3},
					{5,17,10,2},	{6,19,8,2},
					{14,9,2,7},		
					{5,10,9,4},		{5,1,2,9},
					{8,6,2,4},		{11,7,2,3}
			};
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			break;
		case 11:
			wtBitmap = wt.createBlankBitmap(17,17);
			// The color key and the fill color are both 255,0,255, and the two lines cross at
			// (8,8), the center of the 17x17 bitmap.
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			wtBitmap.drawLine(8,0,8,16);
			wtBitmap.drawLine(0,8,16, 8);
			break;
		case 12:
			wtBitmap = wt.createBlankBitmap(9,18);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			// White rectangles give a top and a bottom bar 9 wide and a 3-wide stem at x=3; dark
			// lines then trace a one-pixel shape over them, centered on x=4.
			arrayPoints = new int[][] {
					{0,0,9,3},
					{3,3,3,12},
					{0,15,9,3}
			};
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			arrayPoints = new int[][] {
					{1,1,3,1},		{5,1,7,1},
					{4,2,4,15},
					{1,16,3,16},	{5,16,7,16}
			};
			draw(wtBitmap, arrayPoints, new Color(10, 10, 10), DRAW_LINE);
			break;
		case 13:
			// White blocks form a thick band from bottom-left to top-right: a 6x6 block at each
			// end and a staircase of 3x3 blocks between them. The lines then draw corner hooks and
			// the diagonal (3,11)-(11,3) over it in c.
			arrayPoints = new int[][] {
					{0,9,6,6},
					{0,8,3,1},
					{6,12,1,3},
					{4,8,3,3},
					{5,7,3,3},
					{6,6,3,3},
					{7,5,3,3},
					{8,4,3,3},
					{9,0,6,6},
					{8,0,1,3},
					{12,6,3,1}
			};
			wtBitmap = wt.createBlankBitmap(15,15);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			arrayPoints = new int[][] {
					{1,9,1,13},		{1,13,5,13},
					{2,10,2,12},	{2,12,4,12},
					{3,11,11,3},
					{9,1,13,1},		{13,1,13,5},
					{10,2,12,2},	{12,2,12,4}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE); 
			break;
		case 14:
			// Mirrors case 13 on the other diagonal: the blocks step from (0,0) to (9,9), and the
			// drawn diagonal runs from (3,3) to (11,11).
			arrayPoints = new int[][] {
					{0,0,6,6},
					{0,6,3,1},
					{6,0,1,3},
					{4,4,3,3},
					{5,5,3,3},
					{6,6,3,3},
					{7,7,3,3},
					{8,8,3,3},
					{9,9,6,6},
					{8,12,1,3},
					{12,8,3,1}
			};
			wtBitmap = wt.createBlankBitmap(15,15);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			arrayPoints = new int[][] {
					{1,1,1,5},		{1,1,5,1},
					{2,2,2,4},		{2,2,4,2},
					{3,3,11,11},
					{9,13,13,13},	{13,9,13,13},
					{12,10,12,13},	{12,12,10,12}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE); 
			break;
		case 15:
			// The white outline is a 3-wide shaft from y=0 to y=20 with stepped heads at both
			// ends; the lines in c then draw a one-pixel shaft at x=4 with matching heads.
			arrayPoints = new int[][] {
					{0,3,9,3},
					{1,2,7,1},
					{2,1,5,1},
					{3,0,3,20},
					{0,14,9,3},
					{1,17,7,1},
					{2,18,5,1}
			};
			wtBitmap = wt.createBlankBitmap(9,20);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			arrayPoints = new int[][] {
					{4,1,4,18},
					{2,3,6,3},		{1,4,7,4},
					{3,2,5,2},
					{1,15,7,15},	{2,16,6,16},
					{3,17,5,17}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 16:
			// Horizontal form of case 15 in a 20x9 bitmap: the shaft runs along y=4 and the heads
			// step across x=2..4 and x=15..17.
			arrayPoints = new int[][] {
					{1,2,1,5},
					{2,1,1,7},
					{3,0,3,9},
					{0,3,20,3},
					{14,0,3,9},
					{17,1,1,7},
					{18,2,1,5}
			};
			wtBitmap = wt.createBlankBitmap(20,9);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			draw(wtBitmap, arrayPoints, Color.white, DRAW_RECT);
			arrayPoints = new int[][] {
					{2,3,2,5},		{3,2,3,6},
					{4,1,4,7},		{1,4,18,4},
					{15,1,15,7},	{16,2,16,6},
					{17,3,17,5}
			};
			draw(wtBitmap, arrayPoints, c, DRAW_LINE);
			break;
		case 17:
			// Each leg is three strokes, each shifted down one pixel: a short leg from (3,5) to
			// (5,7) and a longer one from (6,6) up to (9,3); this case draws in black whatever
			// bLocked is.
			arrayPoints = new int[][] {
					{3,5,5,7},	{3,6,5,8},	{3,7,5,9},
					{6,6,9,3},	{6,7,9,4},	{6,8,9,5}
			};
			wtBitmap = wt.createBlankBitmap(13,13);
			wtBitmap.setColorKey(255, 0, 255);
			wtBitmap.setColor(255, 0, 255);
			draw(wtBitmap, arrayPoints, Color.black, DRAW_LINE);
			break;
		// Types without a case, 9 among them, leave wtBitmap null.
		default: break;
		}

		return wtBitmap;
	}
}
