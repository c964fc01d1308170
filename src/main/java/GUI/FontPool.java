/*
 * Builds bitmap fonts from a cfg script and renders text into images with them. loadFontFile reads
 * the script. When it has loaded, onLoadComplete starts an asynchronous load of each font sheet
 * the script lists. ImageManipulatorLoaded then cuts each finished sheet into per-letter images,
 * files them in the static fontLetters vector and records their index and width in a per-font
 * fontPackage. Once every listed sheet reports loaded, the static fontFileLoaded flag is set;
 * until then, and again after delete, every giveSentence overload returns null. giveSentence wraps
 * one line of text to a width and draws its glyphs onto a new canvas, and giveSentenceWithBreaks
 * stacks one such image per newline-separated part.
 */
package GUI;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Script;

import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * The glyphs, the font table and the loaded flag are static, so all instances share them. The
 * constructor replaces the glyph vector and font table, so a new FontPool discards whatever an
 * earlier one loaded.
 */
public class FontPool extends OBJECT implements WTOnLoadEvent,ImageManipulator.ImageManipulatorCallBack
{
    private static Vector fontLetters;  //the gfxs
    /**
     * Maps a lowercase font name to its fontPackage; an entry is created by the first cut that
     * names the font.
     */
    private static Hashtable fonts;
    /**
     * Sheet images still loading; used to find which cfg section a loaded image belongs to and to
     * tell when all sheets are done.
     */
    private Vector imagesToRemove;

    //.cfg file handling
    private Script scriptFile;
    /**
     * Set only once every tracked sheet has loaded and cleared by delete; every render call checks
     * it first.
     */
    private static boolean fontFileLoaded = false;

    /**
     * Splits on newlines, renders each part with giveSentence and stacks the parts top to bottom.
     * StringTokenizer drops empty tokens, so consecutive newlines add no blank gap. Returns null
     * when no part renders.
     */
    public static ImageManipulator giveSentenceWithBreaks(String sentence,String font,int maxWidth)
    {                               //remember we use the maxwidth to break
                                    //the TEXTS into parts and then break the
                                    //string into words
         StringTokenizer st = new StringTokenizer(sentence,"\n");
         ImageManipulator temp = null;

         ImageManipulator slice = null,old = null;

         int y = 0;
         while(st.hasMoreElements() )
         {
             slice = giveSentence(st.nextToken(),font,maxWidth);

             if (slice != null)
             {
                 // Each round rebuilds the accumulated image: the previous result is copied into
                 // old, y takes its height as the offset for the new slice, and temp is freed
                 // before a taller canvas replaces it. Example: slices 20 and 30 high give a
                 // second canvas 50 high, with the second slice drawn at y = 20.
                 if (temp != null)
                 {
                      if (old != null)
                          old.delete();
                      old = null; //lets dunt other copy the reference


                      //copy the temp into the new sized image
                      old = new ImageManipulator();
                      old.useThread = false;
                      old.createBlankBlit(temp.Width,temp.Height);
                      old.copyImageSegment(temp,0,0,temp.Width,temp.Height,0,0);
                      y = temp.Height;


                      //clear the temp
                      temp.delete();
                      temp = null;
                 }


                 //now copy the current image into temp so its the largest
                 temp = new ImageManipulator();
                 if (slice != null)
                 {
                      // The canvas is maxWidth wide, or as wide as the widest slice so far when a
                      // word is wider, and its height is the height so far plus the new slice.
                      if (slice.Width > maxWidth)
                           maxWidth = slice.Width;
                      temp.createBlankBlit(maxWidth,y+slice.Height);

                      if (old != null)
                      {
                          if (old.data != null)
                          {
                               // maxWidth only grows, so old is never wider than the new canvas.
                               temp.copyImageSegment(old,0,0,old.Width,old.Height,0,0);
                          }
                      }

                      temp.copyImageSegment(slice,0,0,slice.Width,slice.Height,0,y);
                 }


                 if (old != null)
                        old.delete();

                 old = null;
            }


         }

         return temp;
    }
    /**
     * The name is matched case-insensitively; an unknown name gives a null package, for which the
     * four-argument overload returns null.
     */
    public static ImageManipulator giveSentence(String text, String fontname,int maxWidth)
    {
        if (fontFileLoaded == false)
             return null;

        return giveSentence(text,giveFontPackage(fontname),maxWidth);
    }

    public static ImageManipulator giveSentence(String text, String fontname)
    {
        if (fontFileLoaded == false)
             return null;

        return giveSentence(text,giveFontPackage(fontname));
    }


    public static ImageManipulator giveSentence(String text, FontPool.fontPackage font)
    {
        if (fontFileLoaded == false)
             return null;

        return giveSentence(text,font,20000); //remember there is a limit
                                              //on the maximum width; a word wider
                                              //than it widens the canvas
    }
    /**
     * Works in two passes. First it measures space-delimited tokens and inserts a break marker
     * before any token that brings the running width to maxWidth or beyond, counting one line
     * height per break. Then it draws the marked text glyph by glyph. Returns null for null text
     * or font, for a negative width, or before fonts are loaded.
     */
    public static ImageManipulator giveSentence(String text, FontPool.fontPackage font, int maxWidth)
    {
        boolean noMaxWidth = false;
        // A width of 0 turns wrapping off; the canvas then is as wide as the whole text.
        if (maxWidth == 0)
            noMaxWidth = true;  //no maximum width

        if (fontFileLoaded == false)
             return null;

        if (text == null)
             return null;

        if (font == null)
             return null;


        if (maxWidth < 0)
             return null;

        // Spaces come back as their own tokens, so they are measured too and can be the token a
        // line breaks before.
        StringTokenizer st = new StringTokenizer(text," ",true); //remember return delimiters !!!
        String newText = "";

        String temp = "";
        int currentWidth = 0;

        char c = 0;
        int l = 0;

        int newLine = 0xFFFF; // the break marker: a noncharacter, so no text holds it
        // One line's height; each break adds another.
        int canvasHeight = font.fontAverageHeight + font.spacing;

        while(st.hasMoreTokens())
        {
             temp = st.nextToken();


             // A char with no glyph, or one of 256 and above, counts as fontAverageWidth +
             // kerning. Example: average 10, kerning 2, glyphs 8 and 9 for "ab": "ab" is 17, " "
             // is 12, so "ab cd" passes 30 at "cd" (46) and breaks before it.
             l = getLengthOfWord(temp,font); //slow
                                             //may need to implement a better algorithm better

             if ( l > maxWidth)
                      maxWidth = l;  //no first word is less then the width
                                     //must suit


             currentWidth += l;
             // On a break, the new line starts out with just this token's width.
             if ((currentWidth >= maxWidth) && !noMaxWidth)
             {
                  currentWidth = l;
                  newText += (char)newLine;


                  canvasHeight += font.fontAverageHeight + font.spacing;
             }

             newText += temp;
        }

        // With wrapping off no break is made, so the canvas is as wide as the sum of all token
        // widths.
        if (noMaxWidth)
             maxWidth = currentWidth;

        ImageManipulator canvas = new ImageManipulator();
        canvas.createBlankBlit(maxWidth,canvasHeight);


        // Second pass: draws from the top left and moves down one line height per marker.
        int cursorX = 0, cursorY = 0;
        int i = 0;
        for(i = 0; i < newText.length();i++)
        {
             c = newText.charAt(i);

             if (c == newLine)
             {
                   cursorY += (font.fontAverageHeight + font.spacing);
                   cursorX = 0;
                   // A marker is always followed by the token it was inserted before, so i+1 is in
                   // range. When that token is a space it is skipped, so the new line does not
                   // start with a gap.
                   if (newText.charAt(i+1) == ' ')
                        i++;

                   continue;
             }


             // A space moves the cursor by the average width without drawing, whatever width the
             // measuring pass gave it.
             if (c == ' ')
                 cursorX += font.fontAverageWidth;
             else
             {
                 try
                 {
                     // lookup gives the glyph's index in the shared fontLetters vector. A char
                     // with no glyph (-1), or one of 256 and above, throws here; the catch prints
                     // an error and the cursor does not move for that char.
                     ImageManipulator letter = (ImageManipulator)(fontLetters.elementAt(font.lookup[c]));
                     letter.decompress();  //remember all fonts have to share the vector !!!


                   canvas.copyImageSegment(letter,0,0,letter.Width,letter.Height,cursorX,cursorY);
                       cursorX += letter.Width;
                 }
                 catch(Exception e)
                 {
                      System.out.println("ERROR: in letter " + c);
                 }
             }

        }



        if (newText == "")
                 return null;

        return canvas;
    }

    /**
     * Runs when the cfg script has loaded. Each child of /fonts is read as /fonts/image<i>/file;
     * for example, i = 2 gives /fonts/image2/file. Each named sheet loads asynchronously with this
     * object as its callback, so ImageManipulatorLoaded follows for each sheet.
     */
    public void onLoadComplete(WTObject o)
    {
        String cfgFontPath = "/fonts";
        String cfgImagePath = "/image";
        String newPath;
        ImageManipulator temp = null;
        String file = "";
        int childCount = scriptFile.getScriptChildCount(cfgFontPath);
        for(int i = 0; i < childCount; i++)
        {
            newPath = cfgFontPath + cfgImagePath + i + "/file";
            file = scriptFile.GetStringValue(newPath);
            if (file == null)
                   continue;

            temp = new ImageManipulator();
            temp.setCallback(this);
            temp.imageName = cfgFontPath + cfgImagePath + i;
            temp.aLoadImage(file);
            // An entry is only added when a file is found; each image keeps its cfg section in
            // imageName.
            imagesToRemove.addElement(temp);

            temp = null;
            file = "";
        }
    }

    public FontPool()
    {
        AddObject(this);
        fontLetters = new Vector();
        fonts = new Hashtable();
        imagesToRemove = new Vector();
    }


    /**
     * Returns null for a name that no cut has registered.
     */
    public static fontPackage giveFontPackage(String name)
    {
        name = name.toLowerCase();
        return (fontPackage)(fonts.get(name));
    }



    /**
     * Nothing to do per frame; always reports true.
     */
    public boolean update(float _timeElapsed)
    {
        return true;
    }
    /**
     * Sums per-character widths. A char with no recorded width, or one of 256 and above, counts as
     * fontAverageWidth + kerning; chars with a glyph add no kerning.
     */
    private static int getLengthOfWord(String word,FontPool.fontPackage font)
    {                                                                        //find width of the STRING !!!

         int totalWidth = -1;

         int i;
         int current;
         totalWidth = 0;
         for(i = 0;i < word.length();i++)
         {
              current = (word.charAt(i) < font.width.length) ? font.width[word.charAt(i)] : -1;
              if (current == -1)
                        current = font.fontAverageWidth + font.kerning;

              totalWidth += current;

         }
         return totalWidth;
    }
    /**
     * Compresses every glyph; giveSentence calls decompress on each glyph before drawing it.
     */
    public static void compressAll()
    {
        Enumeration e = fontLetters.elements();
        while(e.hasMoreElements() )
        {
               ((ImageManipulator)e.nextElement()).compress();
        }
    }

    public void ImageUpdatedCallBack(ImageManipulator currentCaller)
    {
    }
    public void init()
    {
    }

    /**
     * Called once per finished sheet. It matches the image against the tracked sheets and reads
     * each cut under that sheet's section, such as /fonts/image0/cut3/x1, copying that rectangle
     * into a new glyph image. The glyph is stored under the first character of name, in the font
     * named by fontName. A cut is skipped if any value is -1, if name or fontName is missing, or
     * if its size is not positive.
     */
    public void ImageManipulatorLoaded(ImageManipulator image)
    {
        if (imagesToRemove == null)
        {
            System.out.println("An error occured while trying to load fonts.  System thought all fonts where loaded.");
            return;
        }

        String subpath;
        String cutPath = "/cut";

        String letter = "";
        String fontName = "";
        int fontSize = 0;
        int x1,y1;
        int w,h;
        int childCount;

        boolean allLoaded = true;
        Enumeration e = imagesToRemove.elements();
        while (e.hasMoreElements() != false)
        {
            //the loaded image names its cfg section
            if (image == e.nextElement())
            {
                 childCount = scriptFile.getScriptChildCount(image.imageName);
                 for(int cfgPosition = 0; cfgPosition < childCount; cfgPosition++)
                 {
                      subpath = image.imageName + cutPath + cfgPosition;
                      letter = scriptFile.GetStringValue(subpath + "/" + "name");
                      fontName = scriptFile.GetStringValue(subpath + "/" + "fontName");
                      fontSize = scriptFile.GetIntValue(subpath + "/" + "fontSize");
                      x1 = scriptFile.GetIntValue(subpath + "/" + "x1");
                      y1 = scriptFile.GetIntValue(subpath + "/" + "y1");
                      w = scriptFile.GetIntValue(subpath + "/" + "width");
                      h = scriptFile.GetIntValue(subpath + "/" + "height");



                      //set some default values
                      if (fontSize == -1)
                            fontSize = 24;


                      //ok now create the image and copy 'safely'
                      if ( (x1 != -1) && (y1 != -1) && (w != -1) && (h != -1) && (letter != null) && (fontName != null) && (w > 0) && (h > 0))
                      {
                             ImageManipulator mi = new ImageManipulator(1);
                             mi.createBlankBlit(w,h);
                             mi.copyImageSegment(image,x1,y1,w,h,0,0);
                             mi.useThread = false;

                              //need to get a font pack
                             fontPackage temp = (fontPackage)fonts.get(fontName.toLowerCase());
                             if (temp == null)
                             {
                                  temp = new fontPackage(fontName.toLowerCase());
                                  fonts.put(fontName.toLowerCase(),temp);
                             }

                                // A second cut for the same letter and font overwrites the lookup
                                // and width entries; the earlier glyph stays in fontLetters and
                                // still counts in the font's averages.
                                fontLetters.addElement(mi);
                                temp.lookup[letter.charAt(0)] = fontLetters.size() -1; //lookup

                                temp.width[letter.charAt(0)] = w;

                                // Folds this glyph's size into the font's running averages and
                                // maxima.
                                temp.setupKerning(w,h);

                       }
                 }
            }
        }

        // Loading is complete only when every tracked sheet reports b_isloaded; only then is
        // fontFileLoaded set and rendering enabled.
        e = imagesToRemove.elements();

        allLoaded = true;
        while(e.hasMoreElements())
        {
             if (!((ImageManipulator)e.nextElement()).b_isloaded)
                         allLoaded = false;
        }

        if (allLoaded)
        {
            SUPPORT.cleanVector(imagesToRemove);
            fontFileLoaded = true;
            super.b_isloaded  = true;
        }
    }
    /**
     * Clears the static tables and the loaded flag, so rendering returns null for every caller
     * until fonts are loaded again. A later ImageManipulatorLoaded call finds imagesToRemove null
     * and only prints a message.
     */
    public void delete()
    {
        if (fontLetters != null)
             SUPPORT.cleanVector(fontLetters);
        fontLetters = null;

        if (imagesToRemove != null)
             SUPPORT.cleanVector(imagesToRemove);
        imagesToRemove = null;

        if (fonts != null)
        {
             Enumeration fontEnum = fonts.elements();

             while(fontEnum.hasMoreElements() )
             {
                   FontPool.fontPackage fp = ((FontPool.fontPackage)fontEnum.nextElement());
                   fp.lookup = null;
                   fp.width = null;
                   fp = null;
             }
             fonts.clear();
        }

        fonts = null;
        fontFileLoaded = false;

        scriptFile = null;
    }

    /**
     * Reports the shared static flag, not this instance's own b_isloaded.
     */
    public boolean isloaded()
    {
        return fontFileLoaded;
    }

    /**
     * Starts loading the cfg script; onLoadComplete runs when it finishes. The instance must
     * already be constructed, because loading fills tables the constructor creates.
     */
    public void loadFontFile(String s)
    {
        scriptFile = new Script();
        scriptFile.addScriptFile(OBJECT.pWt,s,this);
    }

    /**
     * Per-font metrics: lookup maps a char code from 0 to 255 to its glyph index in fontLetters,
     * and width maps it to the glyph's pixel width; -1 means no glyph.
     */
    public class fontPackage
    {
        /**
         * Keeps running averages with integer truncation: widths 8 then 11 sum to 19 over 2
         * glyphs, so fontAverageWidth is 9.
         */
        public void setupKerning(int w,int h)
        {
             fontCount++;

             averageWidth += w;
             averageHeight += h;

             fontAverageWidth = (int)(averageWidth / fontCount);
             fontAverageHeight = (int)(averageHeight / fontCount);

             if (h > fontMaxHeight)
                     fontMaxHeight = h;

             if (w > fontMaxWidth)
                      fontMaxWidth = w;
        }
        public int fontAverageWidth;
        public int fontAverageHeight;
        public int fontMaxWidth;
        public int fontMaxHeight;

        private float averageWidth;
        private float averageHeight;
        public int fontCount;

        /**
         * Added to the average width when measuring a char that has no glyph.
         */
        public int kerning = 2; //the space between each character
        /**
         * Extra pixels between lines, added to fontAverageHeight for each line.
         */
        public int spacing = 2;

        public int[] lookup;
        public int[] width;
        public String fontName;
        /**
         * Starts with no glyphs: every lookup and width entry is -1.
         */
        public fontPackage(String name)
        {
             lookup = new int[256];
             width = new int[256];
             fontMaxHeight = fontMaxWidth = fontCount = 0;
             averageHeight = averageWidth = 0;
             fontAverageHeight = fontAverageWidth = 0;

             fontName = name;


             int i = 0;
             do
             {
                 lookup[i] = -1;
                 width[i] = -1;

                 i++;
             }
             while(i < lookup.length);
        }

    }
}
