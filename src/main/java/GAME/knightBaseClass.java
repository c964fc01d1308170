/*
 * Loads a rigged knight through a unit manager, waits until the actor and its equipment report
 * loaded, then drives its shadow, sword trails and rendering every frame. loadManager registers
 * this object for load callbacks, onLoadComplete fetches the unit and routes its triggers back
 * here, and update keeps polling actorsAndArmorLoaded until b_isloaded turns true. Only then does
 * setup run, in this order: animation bags, scale, bones, shadow, placement, sword effects. The
 * animation bags hold indices looked up by name, and blendMotion or blendMotionAfter plays them
 * while tracking the previous index. Armor, shield and sword modifiers are cached per slot and
 * attached to the actor.
 */
package GAME;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import BaseClasses.VEC3D;
import BaseClasses.WTUnitManager;

import GUI.ImageManipulator;

import IxlaRix.ObjModifier;

import java.util.Enumeration;
import java.util.Vector;

import particleSystem.ParticleShow;
import particleSystem.Shadow;
import particleSystem.particleStacks;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;
import oblario.webdriver.WTVector3D;

/**
 * Receives two kinds of callbacks: load completion from the unit manager, and named animation
 * triggers from the unit.
 */
public class knightBaseClass implements WTUnitManager.TriggerCallBack,WTOnLoadEvent{

    /**
     * Created in loadManager; actorsAndArmorLoaded treats a null value here as not loaded yet.
     */
    public WTUnitManager unitManager;
    /**
     * Stays null until onLoadComplete finds the unit by actorName; most animation calls below need
     * it set.
     */
    public WTUnitManager.WTUnit unitRef;
    public String actorName;
    public String knightName="unknown";
    public int knightID =0;
    public Game parentGame;
    public int chrStrength=1000,chrIStrength=1000,chrGold=0,chrIGold=0,chrSpeed=1,chrAttack=1,
    chrDefense=1,chrParry=1,chrISpeed=1,chrIAttack=1,chrIDefense=1,chrIParry=1;
    public String Stats="";
    /**
     * Counts calls to blendMotion and blendMotionAfter, including calls whose animation length
     * lookup fails.
     */
    public int currentSequenceOfMovesOn=0;
    public playerSequence currentPlayerSequence=null;
    /**
     * Both blend methods reset the stopwatch to 0 and store the played animation's length, or 0 if
     * the length is unknown.
     */
    public float animationStopWatch=0,animationTimeLength=0;
    /**
     * Set only by actorsAndArmorLoaded; while false, update does no rendering and retries loading
     * instead.
     */
    public boolean b_isloaded = false;

    public WTActor actorRef;
    public VEC3D Pos=new VEC3D(0,0,0),fVec=new VEC3D(0,0,0),uVec=new VEC3D(0,0,0);
    public Vector animations_defRun=new Vector(),animations_aggRun=new Vector(),animations_tacRun=new Vector(),
    animations_defIdle=new Vector(),animations_aggIdle=new Vector(),animations_tacIdle=new Vector(),
    animations_defBlock=new Vector(),animations_aggBlock=new Vector(),animations_tacBlock=new Vector(),
    animations_attack=new Vector(),animations_hit=new Vector(),animations_specialAttack=new Vector(),
        animations_specialHit = new Vector(),
    animations_taunt=new Vector(),animations_noMusic=new Vector();
    public ImageManipulator actorFace;
    public ObjModifier[] armorEquipable,shieldEquipable,swordEquipable;
    /**
     * These start as empty modifiers, so the load check and the trail toggling can call them
     * before any equip call.
     */
    public ObjModifier armorEquipedObj = new ObjModifier(),swordEquipedObj = new ObjModifier(),shieldEquipedObj = new ObjModifier();
    /**
     * Hold the slot last passed to a successful equip call for each kind of equipment.
     */
    public int armorEquiped=0,swordEquiped=0,shieldEquiped=0;
    public float animationBlendTime=0.25f;

    //bones
    public WTGroup bone_head,bone_rightFoot,bone_leftClavicle,bone_leftHand,bone_pelvis,
    bone_rightCalf,bone_rightClavicle,bone_rightHand,bone_leftThigh,bone_rightThigh,
    bone_rightForearm,bone_leftCalf,bone_leftFoot,bone_leftForearm,
    bone_sword0,bone_rightUpperArm,bone_leftUpperArm,bone_sword1,bone_spine;

    /**
     * Three slots are allocated, but setShadows fills only index 0 and every use in this class
     * touches only that index.
     */
    Shadow[] shadows;
    /**
     * -1 means nothing has played yet, so blendMotion skips stopping a previous animation.
     */
    private int lastAnimation = -1;
    /**
     * Both flags start true. So if a setting is off on the first loaded frame, the matching remove
     * or hide runs once, and if it is on, nothing is added until after a removal.
     */
    private boolean shadowOnStage = true;
    private boolean trailsShowing = true;


    public  knightBaseClass(){
    }


    public void init() {
    }

    /**
     * Always returns true. On a frame where loading finishes, setup runs but rendering waits for
     * the next call.
     */
    public boolean update(float TimeDiff) {
        if(!b_isloaded)
        actorsAndArmorLoaded();
        else
        {
        // The shadow follows the pelvis bone, so it is only moved once getBones has found that
        // bone.
        if(Game.activeGame.shadows){
            if(bone_pelvis!= null){
                // shadowOnStage and trailsShowing record the current on-stage and visible state.
                // Because of that, add, remove or hide runs only once per toggle of the game
                // setting, not every frame.
                if(!shadowOnStage){
                    shadowOnStage = true;
                    shadows[0].addToStage();
                }
                WTVector3D pos = bone_pelvis.getAbsolutePosition();
                WTVector3D ori = bone_pelvis.getAbsoluteOrientationVector();
                // Pins the shadow to the pelvis x and z at a fixed height of 0.5 and flattens its
                // facing into the ground plane with up as 0,1,0, so it lies flat whatever the
                // pose.
                shadows[0].setAbsolutePosition(pos.getX(),0.5f,pos.getZ());
                shadows[0].setAbsoluteOrientation(ori.getX(),0,ori.getZ(),0,1,0);
            }
        }else{
            if(shadowOnStage){
                shadowOnStage = false;
                shadows[0].removeFromStage();
            }
        }
        if(Game.activeGame.swordTrails){
            if(!trailsShowing){
                swordEquipedObj.hideEffects(false);
                trailsShowing = true;
            }
        }else{
            if(trailsShowing){
                trailsShowing = false;
                swordEquipedObj.hideEffects(true);
            }
        }
        // Advances the unit's animation by the elapsed time given to update.
        unitRef.Render(TimeDiff);
        }
        return true;
    }

    /**
     * These setters only change the stored vectors; setActor is what copies them onto the actor.
     */
    public void setForward(float a,float b,float c){
        fVec.Set(a, b, c);
    }
    public void setForward(VEC3D a){
        fVec.Copy(a);
    }
    public void setUp(float a,float b,float c){
        uVec.Set(a, b, c);
    }
    public void setUp(VEC3D a){
        uVec.Copy(a);
    }
    public void setPosition(VEC3D a) {
        Pos.Copy(a);
    }
    public void setPosition(float a,float b,float c){
        Pos.Set(a, b, c);
    }


    private Integer getRandomAnimation(Vector bag){
        // The bag must not be empty: with size 0 the index becomes -1 and elementAt throws.
        // Truncating random()*size gives each slot the same chance; a float product that comes
        // out at size is pulled back to the last slot. With 4 entries, 0.9 gives 3.6, which is 3.
        int index=(int)((float)(Math.random()*(bag.size())));
        if(index==bag.size())
            index-=1;
        return (Integer)bag.elementAt(index);
    }

    /**
     * The actor and its shadow are taken off the stage before their references are dropped.
     * Afterwards the bags, vectors and bones are null, so update and the bag methods can't be used
     * again.
     */
    public void delete(){
        // shadows is still null if the knight never finished loading.
        if(shadows!=null)shadows[0].removeFromStage();
        shadows = null;
        parentGame = null;
        OBJECT.pStage.removeObject(actorRef);
        actorRef = null;
        animations_defRun.removeAllElements();animations_defRun=null;
        animations_aggRun.removeAllElements();animations_aggRun=null;
        animations_tacRun.removeAllElements();animations_tacRun=null;
        animations_aggBlock.removeAllElements();animations_aggBlock=null;
        animations_attack.removeAllElements();animations_attack=null;
        animations_defBlock.removeAllElements();animations_defBlock=null;
        animations_tacBlock.removeAllElements();animations_tacBlock=null;
        animations_specialAttack.removeAllElements();animations_specialAttack=null;
        animations_hit.removeAllElements();animations_hit=null;
        animations_noMusic.removeAllElements();animations_noMusic=null;
        animations_taunt.removeAllElements();animations_taunt=null;
        armorEquipable = null;shieldEquipable=null;swordEquipable=null;
        animations_specialHit.removeAllElements();animations_specialHit = null;
        Pos=null;fVec=null;uVec=null;
        bone_head=null;bone_rightFoot=null;bone_leftClavicle=null;bone_leftHand=null;bone_pelvis=null;
        bone_rightCalf=null;bone_rightClavicle=null;bone_rightHand=null;bone_leftThigh=null;bone_rightThigh=null;
        bone_rightForearm=null;bone_leftCalf=null;bone_leftFoot=null;bone_leftForearm=null;
        bone_sword0=null;bone_rightUpperArm=null;bone_leftUpperArm=null;bone_sword1=null;bone_spine=null;
    }

    public void getStats(){
    }

    public void loadFacePictureNow(){
    }
    /**
     * Each call makes a new image holder and replaces any earlier face picture.
     */
    public void getActorPicture(String a){
        actorFace=new ImageManipulator();
        actorFace.aLoadImage(a);
    }
    /**
     * unitFile is handed to the unit manager and unitName is the unit name later used by
     * onLoadComplete.
     * Registering this object as a callback is what leads to onLoadComplete.
     */
    public void loadManager(String unitFile,String unitName){
        // actorName is kept so onLoadComplete can ask the manager for this unit once loading ends.
        actorName=unitName;
        unitManager=new WTUnitManager(unitFile);
        unitManager.AddObjectToCallBack(this);
    }
    /**
     * -1 means leave the current rate alone; any other value, including 0, is written straight to
     * the unit.
     */
    public void setActorSpeed(float rate){
        if(rate!=-1){
            unitRef.AnimationRate=rate;
        }
    }
    /**
     * A null index returns 1 and leaves all state unchanged. An unknown length returns -1 after
     * the counter and stopwatch have already changed. Otherwise the previous animation is stopped
     * into the new one. With lastAnimation 3 and an argument of 5, it calls StopAnimation(3,5) and
     * then DoAnimation(5), stores 5, and returns the length of 5.
     */
    public float blendMotion(Integer animation){
        int Index;
        if(animation==null) {
            System.out.println("Couldn't blend because index was null!");
            return 1;
        }
        else {
            Index=animation.intValue();
        }
        animationStopWatch=0;
        animationTimeLength=unitRef.GetAnimationLength(Index);
        currentSequenceOfMovesOn++;
        if(animationTimeLength == -1){
            animationTimeLength=0;
            System.out.println("Unable to get motion ");
            return -1;
        }
        else{
        if(lastAnimation != -1)
        unitRef.StopAnimation(lastAnimation,Index);
        unitRef.DoAnimation(Index);
        lastAnimation = Index;
        }
        return animationTimeLength;
    }
    /**
     * Same checks and return values as blendMotion, but the new animation is stacked on the
     * previous one instead of replacing it. lastAnimation is passed even while it is still -1.
     */
    public float blendMotionAfter(Integer animation){
        int Index;
        if(animation==null) {
            System.out.println("Couldn't blend because index was null!");
            return 1;
        }
        else {
            Index=animation.intValue();
        }
        animationStopWatch=0;
        animationTimeLength=unitRef.GetAnimationLength(Index);
       currentSequenceOfMovesOn++;
        if(animationTimeLength == -1){
            animationTimeLength=0;
            System.out.println("Unable to get motion ");
            return -1;
        }
        else{
        unitRef.StackAnimationOn(Index,lastAnimation);
        lastAnimation = Index;
        }
        return animationTimeLength;
    }
    /**
     * Does nothing when the game's dust setting is off. The effect frame is parented to the bone
     * at a zero offset, so it starts at the bone and moves with it.
     */
    private void createEffect(WTGroup bone, String baseEffectName){
        if(!Game.activeGame.dust) return;
        ParticleShow particleEffect = particleStacks.doParticleShow(0.5F, 0.75F, baseEffectName);
        bone.addObject(particleEffect.pFrame);
        particleEffect.pFrame.setPosition(0,0,0);
        particleEffect.addToStage();
    }

    // triggers starting with "T" are ignored; 0 notifies the game, 1-12 spawn dust at a bone
    public void onTriggerEvent(String triggerName) {
        if(triggerName.startsWith("T"))return;
         else {
            // A name that is not a number and does not start with T makes Integer.valueOf throw.
            // Numbers outside 0 to 12 match no case and are ignored.
            switch(Integer.valueOf(triggerName)){
            case 0:{
                // knightID tells the game which knight reached the trigger.
                parentGame.triggerCallBack(knightID,0);
                    break;
            }
            case 1:{
                createEffect(bone_leftFoot, "DustParticles");break;
            }
            case 2:{
                createEffect(bone_rightFoot, "DustParticles");break;
            }
            case 3:{
                createEffect(bone_leftCalf, "DustParticles");break;
            }
            case 4:{
                createEffect(bone_rightCalf, "DustParticles");break;
            }
            case 5:{
                createEffect(bone_leftThigh, "DustParticles");break;
            }
            case 6:{
                createEffect(bone_rightThigh, "DustParticles");break;
            }
            case 7:{
                createEffect(bone_leftHand, "DustParticles");break;
            }
            case 8:{
                createEffect(bone_rightHand, "DustParticles");break;
            }
            case 9:{
                createEffect(bone_leftForearm, "DustParticles");break;
            }
            case 10:{
                createEffect(bone_rightForearm, "DustParticles");break;
            }
            case 11:{
                createEffect(bone_pelvis, "DustParticles");break;
            }
            case 12:{
                createEffect(bone_head, "DustParticles");break;
            }
        }}

    }

    /**
     * Copies the stored position, forward and up vectors onto the actor; it needs actorRef, so it
     * only works after loading.
     */
    public void setActor(){
      actorRef.setAbsolutePosition(Pos.x,Pos.y,Pos.z);
      actorRef.setAbsoluteOrientationVector(fVec.x,fVec.y,fVec.z,uVec.x,uVec.y,uVec.z);
    }

    //equip armor utilities
    public void equipArmor(int slot,boolean equip){
        // With armor, slot 2 builds a modifier for the armor class named for slot 2. Equipping
        // slot 2 again with false reuses that cached modifier and unequips it.
        ObjModifier aObj = null;
        // The slot array is made lazily with 10 entries, so slot must be 0 to 9. A modifier already
        // made for a slot is reused. If creation returns null, nothing else changes.
        if(armorEquipable!=null)
        aObj = armorEquipable[slot];
        else
        armorEquipable = new ObjModifier[10];
        if(aObj==null)
        aObj = CONFIGURATION.createModifier(CONFIGURATION.getArmorClassName(slot));
        if(aObj!=null){
            armorEquipedObj=aObj;
            armorEquipable[slot] = aObj;
            armorEquipedObj.actorRef=actorRef;
            armorEquiped=slot;
            if(equip)armorEquipedObj.equip();
            else armorEquipedObj.unequip();
        }
    }
    /**
     * Works like equipArmor, using the shield class names and the shield cache.
     */
    public void equipShield(int slot,boolean equip){
        ObjModifier aObj = null;
        if(shieldEquipable!=null)
        aObj = shieldEquipable[slot];
        else
        shieldEquipable = new ObjModifier[10];
        if(aObj==null)
        aObj = CONFIGURATION.createModifier(CONFIGURATION.getShieldClassName(slot));
        if(aObj!=null){
            shieldEquipedObj=aObj;
            shieldEquipable[slot]=aObj;
            shieldEquipedObj.actorRef=actorRef;
            shieldEquiped=slot;
            if(equip)shieldEquipedObj.equip();
            else shieldEquipedObj.unequip();
        }
    }
    /**
     * Works like equipArmor for swords. update hides or shows trails on whichever sword modifier
     * was set last.
     */
    public void equipSword(int slot,boolean equip){
        ObjModifier aObj = null;
        if(swordEquipable!=null)
        aObj = swordEquipable[slot];
        else
        swordEquipable = new ObjModifier[10];
        if(aObj==null)
        aObj = CONFIGURATION.createModifier(CONFIGURATION.getSwordClassName(slot));
        if(aObj!=null){
            swordEquipedObj=aObj;
            swordEquipable[slot]=aObj;
            swordEquipedObj.actorRef=actorRef;
            swordEquiped=slot;
            if(equip)swordEquipedObj.equip();
            else swordEquipedObj.unequip();
        }
    }


    /**
     * The flag is set true first and cleared by each unmet condition. Missing image pool, manager,
     * actor or actor children return at once. The other failures let the remaining checks run, but
     * the flag is still false, so setup is skipped until a later update call.
     */
    public void actorsAndArmorLoaded(){
      b_isloaded=true;
      if(!CONFIGURATION.imagePoolLoaded){
          b_isloaded=false;
          return;}
      if(unitManager==null){
          b_isloaded=false;
          return;}
      if(!unitManager.ConfigurationHasOccured){
          b_isloaded=false;}
      if(unitRef!=null){
            if(unitRef.Actor!=null)
              actorRef=unitRef.Actor;
              else b_isloaded=false;
      }
      else{b_isloaded=false;}
      if(actorRef==null){
          b_isloaded=false;
          return;}
      if(!actorRef.isLoadedWithChildren()){
          b_isloaded=false;
          return;}
      // Equip calls made before loading could have stored a null actorRef, so all three modifiers
      // are linked to the actor again here.
      if(armorEquipedObj!=null ){
          armorEquipedObj.actorRef  = actorRef;
          shieldEquipedObj.actorRef = actorRef;
          swordEquipedObj.actorRef = actorRef;
          if(!armorEquipedObj.isLoadedWithChildren()){b_isloaded=false;}
          if(!swordEquipedObj.isLoadedWithChildren()){b_isloaded=false;}
          if(!shieldEquipedObj.isLoadedWithChildren()){b_isloaded=false;}
      }
      if(b_isloaded){
        unitRef.fastestBlend=0.3f;
        unitRef.slowestBlend=0.15f;
        // The add methods resolve names through unitRef, which is why bags are filled only after
        // the unit and actor are confirmed.
        setAnimations();
        actorRef.setScale(0.5f);
        // Bones must be found before the shadow is used and before sword effects are created,
        // since update reads bone_pelvis once b_isloaded is true.
        getBones();
        setShadows();
        setActor();
        swordEquipedObj.CreateEffects();

      }
    }

    /**
     * Ignores its argument. Once unitRef is set, later callbacks do nothing. If GetUnit returns
     * null, unitRef stays null and the next callback tries again.
     */
    public void onLoadComplete(WTObject a){
        if(unitRef==null){
          unitRef=unitManager.GetUnit(actorName);
          if(unitRef==null)System.out.println("ERROR: error loading actor from unitmanager.");
          else unitRef.setTriggerEvent(this);
      }
    }



    public void removeActorFromStage(){
      if(actorRef==null){
          System.out.println("Unable to remove actor from stage.");
          return;
      }
      // The actor must already be loaded; a null actorRef is only logged. Its shadow goes with it.
      OBJECT.pStage.removeObject(actorRef);
      if(shadows!=null)shadows[0].removeFromStage();
    }
    /**
     * Puts the shadow back along with the actor whenever one was created, whatever the game's
     * shadow setting is.
     */
    public void addActorIntoStage(){
      if(actorRef==null){
          System.out.println("So I tried adding the actor to the stage but the actor was null.");
          return;
      }
      OBJECT.pStage.addObject(actorRef);
      if(shadows!=null)shadows[0].addToStage();
    }


    //CREATION OF UTILITIES FOR ANIMATION BAGS
    public void setAnimations(){

    }
    /**
     * Also marks the animation as not looping, so a special hit plays once. The name is looked up
     * twice, and a failed lookup still stores -1 in the bag.
     */
    public void addSpecialHit(String a){
        animations_specialHit.addElement(getIntAnimation(a));
        unitRef.SetAnimationNotToLoop(getIntAnimation(a).intValue());
    }
    public void removeSpecialHit(String a){
        removeAnimation(getIntAnimation(a),animations_specialHit);
    }
    public Integer getRandomSpecialHit(){
        return getRandomAnimation(animations_specialHit);
    }
    /**
     * Every add method appends even if the index is already there, so duplicates raise its odds.
     * With [2,2,5], getRandomAggRun picks 2 two times in three.
     */
    public void addAggRun(String a){
        animations_aggRun.addElement(getIntAnimation(a));
    }
    /**
     * Removes only one copy, the last match, so [2,5,2] becomes [2,5].
     */
    public void removeAggRun(String a){
        removeAnimation(getIntAnimation(a),animations_aggRun);
    }
    public Integer getRandomAggRun(){
        return getRandomAnimation(animations_aggRun);
    }

    public void addTacRun(String a){
        animations_tacRun.addElement(getIntAnimation(a));
    }
    public void removeTacRun(String a){
        removeAnimation(getIntAnimation(a),animations_tacRun);
    }
    public Integer getRandomTacRun(){
        return getRandomAnimation(animations_tacRun);
    }

    public void addDefRun(String a){
        animations_defRun.addElement(getIntAnimation(a));
    }
    public void removeDefRun(String a){
        removeAnimation(getIntAnimation(a),animations_defRun);
    }
    public Integer getRandomDefRun(){
        return getRandomAnimation(animations_defRun);
    }

    public void addDefIdle(String a){
        animations_defIdle.addElement(getIntAnimation(a));
    }
    public void removeDefIdle(String a){
        removeAnimation(getIntAnimation(a),animations_defIdle);
    }
    public Integer getRandomDefIdle(){
        return getRandomAnimation(animations_defIdle);
    }

    public void addAggIdle(String a){
        animations_aggIdle.addElement(getIntAnimation(a));
    }
    public void removeAggIdle(String a){
        removeAnimation(getIntAnimation(a),animations_aggIdle);
    }
    public Integer getRandomAggIdle(){
        return getRandomAnimation(animations_aggIdle);
    }

    public void addTacIdle(String a){
        animations_tacIdle.addElement(getIntAnimation(a));
    }
    public void removeTacIdle(String a){
        removeAnimation(getIntAnimation(a),animations_tacIdle);
    }
    public Integer getRandomTacIdle(){
        return getRandomAnimation(animations_tacIdle);
    }

    public void addDefBlock(String a){
        animations_defBlock.addElement(getIntAnimation(a));
    }
    public void removeDefBlock(String a){
        removeAnimation(getIntAnimation(a),animations_defBlock);
    }
    public Integer getRandomDefBlock(){
        return getRandomAnimation(animations_defBlock);
    }

    public void addAggBlock(String a){
        animations_aggBlock.addElement(getIntAnimation(a));
    }
    public void removeAggBlock(String a){
        removeAnimation(getIntAnimation(a),animations_aggBlock);
    }
    public Integer getRandomAggBlock(){
        return getRandomAnimation(animations_aggBlock);
    }

    public void addTacBlock(String a){
        animations_tacBlock.addElement(getIntAnimation(a));
    }
    public void removeTacBlock(String a){
        removeAnimation(getIntAnimation(a),animations_tacBlock);
    }
    public Integer getRandomTacBlock(){
        return getRandomAnimation(animations_tacBlock);
    }

    public void addAttack(String a){
        animations_attack.addElement(getIntAnimation(a));
    }
    public void removeAttack(String a){
        removeAnimation(getIntAnimation(a),animations_attack);
    }
    public Integer getRandomAttack(){
        return getRandomAnimation(animations_attack);
    }

    public void addHit(String a){
        animations_hit.addElement(getIntAnimation(a));
    }
    public void removeHit(String a){
        removeAnimation(getIntAnimation(a),animations_hit);
    }
    public Integer getRandomHit(){
        return getRandomAnimation(animations_hit);
    }

    public void addSpecialAttack(String a){
        animations_specialAttack.addElement(getIntAnimation(a));
    }
    public void removeSpecialAttack(String a){
        removeAnimation(getIntAnimation(a),animations_specialAttack);
    }
    public Integer getRandomSpecialAttack(){
        return getRandomAnimation(animations_specialAttack);
    }

    public void addNoMusic(String a){
        animations_noMusic.addElement(getIntAnimation(a));
    }
    public void removeNoMusic(String a){
        removeAnimation(getIntAnimation(a),animations_noMusic);
    }
    public Integer getRandomNoMusic(){
        return getRandomAnimation(animations_noMusic);
    }

    public void addTaunt(String a){
        animations_taunt.addElement(getIntAnimation(a));
    }
    public void removeTaunt(String a){
        removeAnimation(getIntAnimation(a),animations_taunt);
    }
    public Integer getRandomTaunt(){
        return getRandomAnimation(animations_taunt);
    }

    //section for additional animation bag utilities
    private Integer getIntAnimation(String animationName){
        int index=unitRef.GetIndexNumber(animationName);
        if(index==-1){
            System.out.println("Error getting animation " + animationName);
        }
        return new Integer(index);
    }
    // removes the last entry equal to the given animation index
    private void removeAnimation(Integer animation,Vector bag){
        // i is one-based and lastMatch keeps the latest match, hence the -1 below. Removing 5
        // from [5,7,5] gives lastMatch 3, so index 2 goes. If nothing matches, lastMatch stays -1
        // and the bag is unchanged.
        Enumeration e=bag.elements();int i=0;int lastMatch=-1;
        while( e.hasMoreElements() ){
                i++;
                if( ((Integer)e.nextElement()).intValue() == animation.intValue() )
                lastMatch=i;
            }
        if( lastMatch != -1 )
            bag.removeElementAt(lastMatch-1);
    }

//Bipped body
    private void getBones(){
        // Each bone is found by name on the actor. A name that is not found leaves that field as
        // whatever the lookup returned. update only checks bone_pelvis, and dust triggers use the
        // other bones as they stand.
        if( actorRef == null ) return;
        bone_pelvis = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 Pelvis");
            bone_leftThigh = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Thigh");
                bone_leftCalf = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Calf");
                    bone_leftFoot = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Foot");
            bone_rightThigh = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Thigh");
                bone_rightCalf = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Calf");
                    bone_rightFoot = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Foot");
            bone_head = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 Head");


        bone_leftClavicle = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Clavicle");
            bone_rightClavicle = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Clavicle");
                bone_leftUpperArm = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L UpperArm");
                bone_rightUpperArm = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R UpperArm");
                    bone_leftForearm = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Forearm");
                    bone_rightForearm = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Forearm");
                        bone_leftHand = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 L Hand");
                        bone_rightHand = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 R Hand");

bone_spine = (WTGroup)SUPPORT.getObjectFromWTGroup(actorRef, "Bip01 Spine2");
           // The sword bones come from the currently equipped sword modifier, not from the actor's
           // skeleton.
           getSwordBones();
    }
    private void getSwordBones(){
        // Only the bottom bone is checked and logged; a missing top bone leaves bone_sword1 null
        // without a message.
        bone_sword0 = (WTGroup)swordEquipedObj.getBone("SwordBottom");
        bone_sword1 = (WTGroup)swordEquipedObj.getBone("SwordTop");
        if(bone_sword0 == null) System.out.println("Yo didn't get bone from sword!");
    }

    private void setShadows(){
        // The sizes and patch offset passed to the shadow are fixed here. Because the shadow is
        // built afresh on each successful load, any earlier shadow object is dropped.
        shadows = new Shadow[3];

        shadows[0] = new Shadow();
        shadows[0].createShadow(70,110);
        shadows[0].setPatchPosition(-35,0,55);
    }



    /**
     * Holds parallel arrays of length a for attack names and timings, with the same index in both
     * for one step. A negative a throws when the arrays are allocated.
     */
    public static class playerSequence{
        int typeOfAttack=0;
        String[] attackSeq;
        int[] timeSeq;
        public playerSequence(int a){
            attackSeq=new String[a];
            timeSeq=new int[a];
        }
    }
}
