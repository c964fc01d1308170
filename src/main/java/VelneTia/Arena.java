/*
 * Keeps a static list of arena groups loaded from files, counts the loads still pending, and
 * tracks one active arena that can be put on the stage and searched by name. loadArena returns the
 * list index that removeArena, addToStage and setActiveArena take. onLoadComplete counts each
 * finished load back down, so isLoadedWithChildren becomes true once every load has completed. The
 * list and the active arena are static, so all Arena instances share them.
 */
package VelneTia;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;

import java.util.Vector;

import oblario.webdriver.WTConstants;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class Arena extends OBJECT implements WTOnLoadEvent, WTConstants {

    public static Vector Arenas = null;
    private static int arenasLoaded = 0;
    private static boolean loadedAlready = false;
    public static WTGroup activeArena;

    /**
     * activeArena must already be set by addToStage or setActiveArena.
     */
    public static void setAbsolutePosition(float x, float y, float z) {
        activeArena.setAbsolutePosition(x, y, z);
    }

    public void onLoadComplete(WTObject arena) {
        Arena.arenasLoaded--;
    }

    public static boolean isLoadedWithChildren() {
        if (Arena.arenasLoaded == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each new instance replaces the shared list and zeroes the pending count.
     */
    public Arena() {
        Arenas = new Vector();
        Arena.arenasLoaded = 0;
        AddObject(this);
    }

    public int loadArena(String strLocation) {
        WTObject arena = pWt.createGroupFromFile(strLocation);
        arena.setOnLoad(this);
        // The returned index stays valid only until removeArena removes an earlier entry, because
        // Vector shifts later elements down.
        Arenas.addElement(arena);
        Arena.arenasLoaded++;
        return Arenas.size() - 1;
    }

    public static void setVisiablityOfArenaObject(String strObject, boolean bVisible) {
    }

    public boolean update(float fTime) {
        return true;
    }

    /**
     * Depth-first search. Children whose type is 54 are searched as groups, and their own names
     * are not compared. Other children must match the name exactly. The first hit in child order
     * wins; with no hit the result is null.
     */
    private static WTObject getObjectFromBSP(WTGroup group, String name)                                                       // Private Method used internally to scroll through the ArenaBSP.
    {
        for (int i = 0; i < group.getChildCount(); i++) {
            WTObject child = group.getChildByIndex(i);
            if (child.getObjectType() == 54) {
                WTObject result = Arena.getObjectFromBSP((WTGroup) child, name);
                if (result != null) {
                    return result;
                }
            } else if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    public void setPosition(float a, float b, float c) {
        if (activeArena == null) {
            return;
        }
        activeArena.setPosition(a, b, c);
    }

    public void removeArena(int index) {
        if (Arenas == null) {
            return;
        }

        WTGroup arena = (WTGroup) Arenas.elementAt(index);
        if (arena == null) {
            return;
        }


        SUPPORT.CleanGroup(arena);

        pStage.removeObject(arena);

        Arenas.removeElementAt(index);
    }

    public static void addToStage(int index) {
        try {

            // If elementAt or the cast throws, the message is printed and activeArena keeps its
            // old value.
            activeArena = (WTGroup) Arenas.elementAt(index);
            pStage.addObject(activeArena);

        } catch (Exception e) {
            System.out.println("Active arena was not set!");
        }
    }

    public static WTObject getObjectFromArena(String strName) {
        if (activeArena == null) {
            return null;
        }
        // Searches only below the first child of the active arena, and that child must be a
        // WTGroup.
        return getObjectFromBSP((WTGroup) activeArena.getChildByIndex(0), strName);
    }

    /*

    Collects all the objects whose name contains the given word

     */
    public static Vector getObjectsWithName(String strName, int index) {
        if (activeArena == null) {
            return null;
        }

        WTGroup element = ((WTGroup) activeArena.getChildByIndex(0));
        Vector results = new Vector();
        // Matches on substrings over the direct children of that first child only, with no
        // recursion.
        for (int i = 0; i < element.getChildCount(); i++) {
            WTObject childObject = element.getChildByIndex(i);
            if (childObject.getName().indexOf(strName) != -1) {
                results.addElement(childObject);
            }
        }

        // Returns null, not an empty Vector, when nothing matches.
        if (results.size() == 0) {
            return null;
        }



        return results;

    }

    public static void setActiveArena(int index) {
        activeArena = (WTGroup) Arenas.elementAt(index);
    }

    public void init() {
    }

    public void delete() {



        // Any exception from cleaning or removing the active arena is ignored, so the static reset
        // below still runs.
        try {
            if (activeArena != null) {
                SUPPORT.CleanGroup(activeArena);
            }
            pStage.removeObject(activeArena);
        } catch (Exception e) {
        }

        arenasLoaded = 0;
        loadedAlready = false;


        if (Arenas != null) {


            // Removes from the back so that the indices still to visit are not shifted by earlier
            // removals.
            for (int i = Arenas.size() - 1; i >= 0; i--) {
                removeArena(i);
            }

            Arenas.removeAllElements();
        }


        Arenas = null;

        activeArena = null;

        super.delete();
    }
}
