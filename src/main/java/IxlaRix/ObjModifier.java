/*
 * Equips a character actor with pieces that are first queued on a stack. loadModel, loadActor and
 * loadBitmap queue the items. equip, retried from update until the target actor and its children
 * are loaded, takes that actor off the stage and hangs each model or actor under the bone whose
 * name the item carries. The orientation that equip captures is read by both attachToBone
 * overloads, so those run only after equip has set it. The constructor registers the object on the
 * shared update list, and delete tears down textures, bitmaps and stage actors and resets the
 * static armor and shield numbers. Subclasses fill in the empty hooks and override update.
 */
package IxlaRix;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;

import java.util.Enumeration;
import java.util.Vector;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;

public class ObjModifier extends OBJECT implements WTConstants {

  public int addStrength=0;
  public int addDefense=0;
  public int addAttack=0;
  public int addParry=0;
  public int addSpeed=0;


    /* bone names */
    public static String bone_chestPlate = "Bip01 Spine2";
    public static String bone_helmet = "Bip01 Head";
    public static String bone_leftFoot = "Bip01 L Foot";
    public static String bone_leftForeArm = "Bip01 L Forearm";
    public static String bone_leftShinGaurd = "Bip01 L Calf";
    public static String bone_leftShoulderGaurd = "Bip01 L Clavicle";
    public static String bone_leftThighGuard = "Bip01 L Thigh";
    public static String bone_leftUpperArm = "Bip01 L UpperArm";
    public static String bone_Pelvis = "Bip01 Pelvis";
    public static String bone_rightElbowGaurd = "Bip01 R UpperArm";
    public static String bone_rightFoot = "Bip01 R Foot";
    public static String bone_rightForeArm = "Bip01 R Forearm";
    public static String bone_rightShinGaurd = "Bip01 R Calf";
    public static String bone_rightShoulderGaurd = "Bip01 R Clavicle";
    public static String bone_rightThighGuard = "Bip01 R Thigh";
    public static String bone_rightUpperArm = "Bip01 R UpperArm";
    public static String bone_shield = "Bip01 L Hand"; // shield bone
    public static String bone_sword = "Bip01 R Hand"; // sword bone

    /**
     * Items queued by the load methods, in load order. equip walks them in this order, and that
     * order decides which model receives the shield texture (see countForShield).
     */
    public Vector itemStack = new Vector();
    /**
     * Actor the pieces are attached to. equip keeps deferring until this is set and reports itself
     * loaded with children.
     */
    public WTActor actorRef;
    public WTBitmap texture;
    public WTBitmap shieldTexture;

    /**
     * Set whenever equip returns early, so the base update calls equip again each frame until it
     * completes.
     */
    public boolean equipAtUpdate = false; // equip at an update
    public boolean loadPieces = false;
    /**
     * Reflects only the kind of the last item added: true after loadBitmap, false after loadModel
     * or loadActor. isLoadedWithChildren uses it to skip waiting for actorRef.
     */
    private boolean stackIsBitmaps = false;
    public String nameOfClass;

    /**
     * Static, so shared by every instance; delete puts both back to these starting values.
     */
    public static int armorNumber = -1; // armor number
    public static int shieldNum = 0;   // shield number

    public float universalScale = .5f;
    /**
     * Absolute up and forward vectors of actorRef, captured by equip just before attaching. Both
     * attachToBone overloads read them, so they must be called only after equip has set them.
     */
    private WTVector3D actorUp;
    private WTVector3D actorForward;
    public void CreateEffects(){}


    /**
     * Specular values passed to setMaterial for every attached model. Each colour channel starts
     * at 255.
     */
    public int RedSpec=255;
    public int GreenSpec=255;
    public int BlueSpec=255;
    public int specLevel=25;
   private boolean beenAddToUpdateList = false;

    /**
     * Counts models textured while shieldTexture is set. The first such model gets texture, and
     * every later one gets shieldTexture. It is never reset, so the count carries over between
     * equip calls.
     */
    private int countForShield = 0;

    /**
     * True from the start of equip until an attachToBone call gets past its name checks. While it
     * is set, isLoadedWithChildren reports false unless the loaded flag is already cached. equip
     * sets it even when it returns early to retry.
     */
    private boolean equiping = false;

    int test = 0;

    public void onLoadComplete(WTObject obj) {}

    /**
     * A true result is cached in b_isloaded, so once true it stays true. A null or empty stack
     * counts as loaded. Otherwise every item before the first bitmap must report loaded with
     * children. The walk returns true at the first bitmap without caching and without checking the
     * items after it.
     */
    public boolean isLoadedWithChildren() {

        if (super.b_isloaded == true) {
            return true;
        }

        if (equiping == true) {
            return false;
        }

        if (itemStack == null) {
            return true;
        } else {
            if (itemStack.size() == 0) {
                return true;
            } else {
                // Models or actors are queued but there is no target actor yet, so loading cannot
                // be complete.
                if (actorRef == null && stackIsBitmaps == false) {
                    return false;  // need to init
                }

                Enumeration items = itemStack.elements();

                while (items.hasMoreElements()) {
                    WTObject currentObj = (WTObject) items.nextElement();

                    // determine type
                    if (currentObj.getObjectType() != 258) { // not a bitmap
                        if (currentObj.isLoadedWithChildren() == false) {
                            return false; // not load yet
                        } else {
                            continue;
                        }
                    } else
                    {
                        return true; // there is no children
                    }
                }
                super.b_isloaded = true;
                return true;
            }
        }
    }

    /**
     * Registration happens here and the flag is set, so init does not add the object to the update
     * list a second time.
     */
    public ObjModifier() {

        OBJECT.AddObject(this);
        beenAddToUpdateList = true;
    }

    public void hideEffects(boolean value)
    {

    }
    public void HitWeapon()
    {

    }

    /**
     * Queues a bitmap and marks the stack as bitmaps. equip leaves bitmaps on the stack without
     * attaching them.
     */
    public void loadBitmap(String fileName) {

         itemStack.addElement(pWt.createBitmap(fileName, 2));

        loadPieces = false; // already loaded
        stackIsBitmaps = true; // dealing with bitmaps

    }



    /**
     * Takes every non-bitmap item off the stage but keeps them on the stack, so a later equip can
     * attach the same items again.
     */
    public void unequip() {

        // remove items from stage

        WTObject currentObj;


        Enumeration items = itemStack.elements();

        while (items.hasMoreElements()) {
            currentObj = (WTObject) items.nextElement();
            if (currentObj.getObjectType() != 258) { // not a bitmap
                pStage.removeObject((WTContainer) currentObj);
            }
        }

    }

    public boolean update(float deltaTime) {
        if (equipAtUpdate) {
            equip();
        }
        return true;
    }

    /**
     * Hangs an actor item under the bone of actorRef named by the item's own name, which loadActor
     * set. A null or empty name returns without clearing equiping. A name with no matching bone
     * only prints a message, and equiping is still cleared.
     */
    public void attachToBone(WTActor actorToAttach) {

        if (actorRef == null) {
          System.out.println("actorRef is null!");
            return;
        }

        if (actorToAttach == null) {
         System.out.println("actorToAttach is null");
            return;
        }

        // get actorToAttach bone name
        String boneName = actorToAttach.getName();

        // get bone
        if (boneName == null) {
            System.out.println("Bone not found.");
            return;
        }
        else
        {
           if (boneName.equals("")) {
            System.out.println("Bone name not given.");
            return;
           }

        }
        // The lookup result is cast, so the named object is expected to be a group.
        WTGroup bone = (WTGroup) actorRef.getObjectByName(boneName);

        if (bone != null) {
            // attach to bone

            bone.addObject(actorToAttach);
            // Orientation and position are set only after the piece joins the bone, so they apply
            // to it as that bone's child. The zero position puts it at the bone's origin.
            actorToAttach.setAbsoluteOrientationVector(actorForward.getX(),  actorForward.getY(), actorForward.getZ(), actorUp.getX(), actorUp.getY(), actorUp.getZ());
            actorToAttach.setPosition(0, 0, 0); // do not center
        } else {
            System.out.println("Trying to attach actor to bone " + boneName + " but was unable to get bone.");
        }

        equiping = false;

    }


    /**
     * Queues an actor whose name records the bone it will hang from once equip runs.
     */
    public void loadActor(String fileName,String nameToBone) {

        WTObject actor = pWt.createActor(fileName, 2);
        actor.setName(nameToBone); // bone to attach to
        
        itemStack.addElement(actor);
        

        loadPieces = false; // already loaded
        stackIsBitmaps = false; // adding actor to stack


    }


    /**
     * Same name checks as the actor overload. It then textures and materials the model and wraps
     * it in a new group; the group, not the model, joins the bone and takes the captured
     * orientation.
     */
    public void attachToBone(WTModel actorToAttach) {

        if (actorRef == null) {
          System.out.println("actorRef is null!");
            return;
        }

        if (actorToAttach == null) {
         System.out.println("actorToAttach is null");
            return;
        }

        // get actorToAttach bone name
        String boneName = actorToAttach.getName();

        // get bone
        if (boneName == null) {
            System.out.println("Bone not found.");
            return;
        }
        else
        {
           if (boneName.equals("")) {
            System.out.println("Bone name not given.");
            return;
           }

        }
        WTGroup bone = (WTGroup) actorRef.getObjectByName(boneName);

        if (bone != null) {
            // attach to bone

            // check texture
            WTGroup groupToAdd = null;

            if (shieldTexture == null)
            {
              actorToAttach.setTexture(texture);
            }
            else
            {
                // Example: with shieldTexture set and models A and B queued in that order, A gets
                // texture and B gets shieldTexture. A third model would also get shieldTexture.
                if (countForShield == 0)
                {
                   actorToAttach.setTexture(texture);
                   
                }
                else
                {
                   actorToAttach.setTexture(shieldTexture);
                }
               countForShield ++;
            }
            actorToAttach.setMaterial(0, 0, 0, specLevel,RedSpec,GreenSpec, BlueSpec);

            // make group from  actor and set its absolute orienation vectors
            groupToAdd = pWt.createGroup();
            groupToAdd.attach(actorToAttach);
            bone.addObject(groupToAdd);
            groupToAdd.setAbsoluteOrientationVector(actorForward.getX(),  actorForward.getY(), actorForward.getZ(), actorUp.getX(), actorUp.getY(), actorUp.getZ());
            groupToAdd.setPosition(0, 0, 0); // do not center

        } else {
            System.out.println("Trying to attach actor to bone " + boneName + " but was unable to get bone.");
        }

        equiping = false;

    }




    /**
     * Searches each model or actor on the stack as a group and returns the first match, or null if
     * no item holds boneName. Bitmaps are skipped.
     */
    public WTObject getBone(String boneName) {

        WTObject currentObject = null;

        WTObject boneObj;

        Enumeration items = itemStack.elements();

        while (items.hasMoreElements()) {
            currentObject = (WTObject) items.nextElement();
            if (currentObject.getObjectType() == 258) continue; // a bitmap holds no bones

            boneObj = SUPPORT.getObjectFromWTGroup((WTGroup)currentObject,boneName);

            if (boneObj != null)
            {
               return boneObj;
                
            }

        }

      return null;


    }

    /**
     * Returns early, leaving equipAtUpdate set, while the stack is null or empty, actorRef is
     * unset, or actorRef's children are still loading; update then calls it again. Once ready, it
     * captures the orientation, takes actorRef off the stage and attaches each queued item by
     * type.
     */
    public void equip() {
equiping = true;
        if (itemStack == null) {
            equipAtUpdate = true; // equip at update
            loadPieces = true; // need to load pieces into actor
            return;
        }

        if (itemStack.size() == 0) {
            equipAtUpdate = true; // equip at update
            loadPieces = true; // need to load pieces into actor
            return;
        }

        if (actorRef == null) {
            // no actor to attach to yet
            equipAtUpdate = true; // equip at update
            return;
        }

        // next make sure all children of actorRef are loaded

        if (actorRef.isLoadedWithChildren() == false) {
            equipAtUpdate = true; // equip at update

            return;
        }

        equipAtUpdate = false; // not attaching at an update

        WTObject currentObj;
        // Captured before any attach because both attachToBone overloads read these vectors.
        actorUp =  actorRef.getAbsoluteOrientationUp();
        actorForward = actorRef.getAbsoluteOrientationVector();

        Enumeration items = itemStack.elements();

        // actorRef leaves the stage before its bones receive the pieces.
        pStage.removeObject(actorRef);

        while (items.hasMoreElements()) {
            currentObj = (WTObject) items.nextElement();

            // determine type
            switch (currentObj.getObjectType()) {
                    // Type codes follow the labels in the branch comments. Bitmaps and any other
                    // type stay on the stack unattached.
                    case 514: // model
                        attachToBone((WTModel)currentObj);
                       break;
                    case 262198: // actor
                        // name was saved in the name of the actor
                        attachToBone((WTActor)currentObj);
                        break;
                    case 258: // bitmap
                        break;
                    default:
                }
        }

    }
    
    public void load() {


    }

    public void HitShield()
    {

    }

    public void action() {
    }





    public void SpecialAttack() {
    }


    /**
     * Since the constructor already set beenAddToUpdateList, this branch does not run for objects
     * built through it.
     */
    public void init() {


        // add this object to the updt list
        if (beenAddToUpdateList == false) {
            OBJECT.AddObject(this);
        }


    }

    /**
     * Resets the static armor and shield numbers for all instances. Stage actors are removed and
     * bitmaps destroyed, while models are dropped only along with the stack. Textures are
     * destroyed and every reference is nulled before the base delete, so the object is not usable
     * afterwards.
     */
    public void delete() {


armorNumber = -1;
shieldNum=0;

        if (itemStack != null) {

            Enumeration items = itemStack.elements();

            WTObject currentObj;
            while (items.hasMoreElements()) {
                currentObj = (WTObject) items.nextElement();

                // determine type
                if (currentObj.getObjectType() == 262198) // actor
                {
                   OBJECT.pStage.removeObject((WTActor)currentObj);
                }
                if (currentObj.getObjectType() == 258) // bitmap
                {
                  ((WTBitmap) currentObj).destroy();
                }
            }
            itemStack.removeAllElements();
        }

        if (texture != null)
        {
          texture.destroy();
        }
        if (shieldTexture != null)
        {
          shieldTexture.destroy();
        }

        shieldTexture = null;
        texture = null;

        actorRef = null;
        actorUp = null;
        actorForward = null;
        itemStack = null;
        super.delete();
    }

    public void loadModel(String fileName, String nameToBone)
    {
        // load the model
        WTObject model = pWt.createModel(fileName, 2);
        model.setName(nameToBone); // bone to attach to

        itemStack.addElement(model);

        loadPieces = false; // already loaded
        stackIsBitmaps = false; // adding model to stack
    }

    public void Attacking()
    {

    }

    public void HitPerson()
    {

    }


}
