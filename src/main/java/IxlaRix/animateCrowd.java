/*
 * Makes the arena crowd look animated by swapping each of ten crowd actors between two
 * colour-keyed bitmaps, chosen at random, every tenth update. init loads both bitmaps onto the
 * inherited stack and creates the ten-slot array. update waits until the game is loaded and an
 * arena is active, then looks up the crowd actors by name. init must run before update, because
 * update writes into the array that init creates.
 */
package IxlaRix;

import BaseClasses.CONFIGURATION;

import VelneTia.Arena;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTBitmap;

public class animateCrowd extends ObjModifier {
  private WTActor[] crowd ;
  private WTBitmap cheerBitmap0;
  private WTBitmap cheerBitmap1;

  private int renderCount=0;

   private boolean crowdLoaded = false;

    public animateCrowd() {
      super.nameOfClass = "animateCrowd";
   }

     public boolean update(float deltaTime)
     {
       if (CONFIGURATION.gameIsLoaded() &&  crowdLoaded == false && CONFIGURATION.activeArena != null)
       {
          crowdLoaded = true;
          crowd[0] = (WTActor)Arena.getObjectFromArena("1Crowd");
          crowd[1] = (WTActor)Arena.getObjectFromArena("2Crowd");
          crowd[2] = (WTActor)Arena.getObjectFromArena("3Crowd");
          crowd[3] = (WTActor)Arena.getObjectFromArena("4Crowd");
          crowd[4] = (WTActor)Arena.getObjectFromArena("5Crowd");
          crowd[5] = (WTActor)Arena.getObjectFromArena("6Crowd");
          crowd[6] = (WTActor)Arena.getObjectFromArena("7Crowd");
          crowd[7] = (WTActor)Arena.getObjectFromArena("8Crowd");
          crowd[8] = (WTActor)Arena.getObjectFromArena("9Crowd");
          crowd[9] = (WTActor)Arena.getObjectFromArena("10Crowd");
          // Starting at 1000 means the next step gives 1001, which is at least 10, so the first
          // swap happens in this same update.
          renderCount = 1000;
       }

       if (crowdLoaded)
       {
          renderCount = renderCount + 1;
          if (renderCount >= 10)
          {
             renderCount = 0;

             for (int i=0;i<crowd.length;i++)
             {
                if (crowd[i] != null)
                  {
                     // Math.random()*1 lies in [0,1), so rounding gives 0 below 0.5 and 1
                     // otherwise: an even choice between the two bitmaps.
                     int choice = Math.round((float)(Math.random()*1));
                     if (choice == 0)
                     {
                        crowd[i].setMaterial(cheerBitmap0);
                     }
                     else
                     {
                        crowd[i].setMaterial(cheerBitmap1);
                     }
                   }
             }



             return true;
         }
       }
      return true;
    }


   public void init()
   {
        super.init();
        loadBitmap("resources/arenas/arena1/ActiveCrowdA.wpg");
        loadBitmap("resources/arenas/arena1/ActiveCrowdB.wpg");
        // The bitmaps are read back by position, so the two loads above must be the first items on
        // the stack.
        cheerBitmap0 = (WTBitmap)super.itemStack.elementAt(0);
        cheerBitmap0.setColorKey(255,0,255);
        cheerBitmap1 = (WTBitmap)super.itemStack.elementAt(1);
        cheerBitmap1.setColorKey(255,0,255);
        crowd = new WTActor[10];
   }

   public void delete() {
       if (crowd != null)
        {
           for (int i=0;i<crowd.length;i++)
            {
               crowd[i] = null;
            }
        }
       crowd = null;
       super.delete();
   }

}
