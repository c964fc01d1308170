/*
 * Runs a two-knight sword fight whose pace follows a music visualizer and which advances one frame
 * at a time through update. Each frame, update checks loading until the arena, camera path, round
 * girl and knights are ready. It then waits for music, then picks a random exchange and times it
 * by the lengths of the motions it blends. Animation events reach triggerCallBack, which applies
 * damage, particles and the defender's shield counter; when a knight's strength reaches zero,
 * ShowEnd shows the round girl and the strengths are later restored. After a special hit,
 * rotatingObjectDone and then movingObjectDone walk the hit knight back and reset both knights.
 */
package evdarel;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import BaseClasses.IO;
import BaseClasses.MATH;
import BaseClasses.VEC3D;

import VelneTia.Arena;
import VelneTia.SetCameraPath;

import GAME.Game;
import GAME.knightBaseClass;

import Knights.RoundGirl;

import SeldeRel.InterfaceControl;
import SeldeRel.SwordInterface;

import IxlaRix.MoveObjectOverTime;
import IxlaRix.RotateObjectOverTime;

import particleSystem.particleStacks;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTActor;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;

public class knightGameVisualizer extends GAME.Game implements visualizer.valueChangeFromVis, MoveObjectOverTime.MoveObjectInterface, WTEventCallback, RotateObjectOverTime.RotateObjectInterface, WTConstants{

    /**
     * Upper limit on the frame interval for hit trails and explosions; frames slower than 1/0.075,
     * about 13.3 per second, skip them.
     */
    public float defaultFrameRate = 0.075f;
    public float speedOfAnimation = 1.0f;
    /**
     * actorTimeLimit, actorTimeLimitShort and actorTimeSeq share one clock: actorTimeSeq counts up
     * from zero at each exchange, and the limits are the lengths of the longer and shorter motions
     * started for it.
     */
    public float actorTimeLimit = 0;
    public float actorTimeSeq = 0;
    public float actorTimeLimitShort = 0;
    /**
     * Index of the knight whose motion ends first and gets a follow-up idle, taunt or block; -1
     * until the first hit sets it.
     */
    public int actorWithShorterAnimation = -1;
    /**
     * inCircle goes false after a special hit so the run-back sequence follows the exchange;
     * inControl stays false while that rotate-and-move sequence runs.
     */
    public boolean inCircle = true;
    public boolean inControl = true;
    public int knightMoving = -1;
    public int knightMovingObjRef = -1;
    /**
     * Unit direction from the hit knight's displaced pelvis back toward its stored Pos, set in
     * update and reused by rotatingObjectDone.
     */
    public VEC3D fVec = new VEC3D();
    public VEC3D newPoint0 = new VEC3D();
    public VEC3D newPoint1 = new VEC3D();
    public VEC3D fVecPlayer0 = new VEC3D();
    public VEC3D fVecPlayer1 = new VEC3D();
    
    //collision detection
    private int knightDoingTheHit = -1;
    /**
     * Index of the knight taking the pending hit; knightDoingTheHit above is reset to -1 once the
     * hit lands, so each exchange deals damage at most once.
     */
    private int knightGettingHit = -1;
    private Integer typeOfHit;
    /**
     * 0 means both knights attack and sword clashes are checked; 1 means knight 1 blocks and 2
     * means knight 0 blocks, which picks the shield that sparks.
     */
    private int combinationOfAttacks = 0;
    /**
     * Interval of the latest frame, copied from renderTime at the start of update.
     */
    private float timerInterval = 0;
    
    //no music vars
    private float timeIfNoMusicToFight = 8.0f;
    /**
     * Seconds spent waiting without music; zero also marks the first waiting frame, when the
     * no-music motions start.
     */
    private float timeWithNoMusic = 0;
    private boolean specialHit = false;
    
    private boolean okToFight = false;
    
    private SwordInterface swordInterface0;
    private SwordInterface swordInterface1;
    
    
    private knightBaseClass roundGirl;
    private boolean showingRoundGirl = false;
    private WTActor flag1;
    private WTActor flag2;
    
    private float flagAnimation = 0f;
    
    /**
     * Ten scratch vectors shared by showShieldHit (slots 0 and 1) and doSwordClash (slots 0 to 5),
     * so no vectors are allocated per effect.
     */
    private VEC3D[] vec3dTemp;
    
    
   
    RotateObjectOverTime rotatingObject;
    MoveObjectOverTime moveKnightLongDistance1;
    MoveObjectOverTime moveKnightLongDistance2;
	/**
	 * Sum of the frame intervals added at each trigger callback since the last reset, not
	 * wall-clock time.
	 */
	private float swordsAreNextToEachOtherTimer = 0;
	private int knightLast = 0;
	/**
	 * Seconds left until the round girl leaves the stage, counted down in update.
	 */
	float roundGirlTakeOffStage = 0;
    
    
    /**
     * Music ends the no-music wait only while a wait is under way (timeWithNoMusic above zero), so
     * a loud frame before the first wait frame changes nothing.
     */
    public void colorChangeFromVis(visualizer vis){
    	if(vis.volume > 10 && timeWithNoMusic != 0){
    		okToFight = true;
    		timeWithNoMusic = 0;
    	}
        // Faster beats give faster knights, e.g. beatTime 300 gives (1400-300)/1000 = 1.1;
        // beatTime 100 gives 1.3, clamped to 1.25, and 600 gives 0.8, raised to 0.9.
        speedOfAnimation = (1400f-vis.beatTime)/1000;
        if(speedOfAnimation < 0.9f) speedOfAnimation = 0.9f;
        if(speedOfAnimation > 1.25f) speedOfAnimation = 1.25f;
        
        knights[0].setActorSpeed(speedOfAnimation);
        knights[1].setActorSpeed(speedOfAnimation);
    }
    
    
    
    /**
     * Last step of the run-back sequence: both knights return to their configured start and
     * facing, and zeroing the clock with inCircle and inControl true makes the next update start a
     * new exchange at once.
     */
    public void movingObjectDone(int objectNumber){
    	//new start
		inCircle = true;
		inControl = true;
		actorTimeSeq = 0;
		actorTimeLimit = 0;
		
		
		knights[0].setPosition(CONFIGURATION.playerStartingPos[0]);
		knights[0].setForward(CONFIGURATION.playerStartingForward[0]);
		knights[0].setUp(0f,1f,0);
		knights[0].setActor();
		
		knights[1].setPosition(CONFIGURATION.playerStartingPos[1]);
		knights[1].setForward(CONFIGURATION.playerStartingForward[1]);
		knights[1].setUp(0f,1f,0);
		knights[1].setActor();
		
		
    }
    
    public void onExceptionEvent(WTEvent event){
    	
    }
    
    /**
     * Second step of the run-back sequence, called when the hit knight has turned to face fVec.
     */
    public void rotatingObjectDone(int objectNumber){
    	WTVector3D orientation0 = knights[0].actorRef.getAbsoluteOrientationVector();
        WTVector3D orientation1 = knights[1].actorRef.getAbsoluteOrientationVector();
        
        VEC3D vOfLength = new VEC3D();
        
        fVecPlayer0.Copy(orientation0);
        fVecPlayer1.Copy(orientation1);
        
        VEC3D []vec3d = new VEC3D[2];
        
        vec3d[0] = new VEC3D();
        vec3d[1] = new VEC3D();
        
        // The hit knight is moved along a two-point path from its snapped pelvis spot (newPoint0
        // or newPoint1, set in update) back to its stored Pos, over one animation cycle
        // (1/AnimationRate). Passing this makes movingObjectDone the callback, and callBackOffset
        // is set to the run motion's blend time.
        if(knightGettingHit == 0){
        	MATH.Scale(fVec, CONFIGURATION.distanceBetweenPlayers, vOfLength);
            MATH.Add(knights[0].Pos, vOfLength, newPoint1);
            
            vec3d[0].Copy(newPoint0);
            vec3d[1].Copy(knights[0].Pos);
            
            knightMovingObjRef = moveKnightLongDistance1.setObjectMoving(1/knights[0].unitRef.AnimationRate, knights[0].actorRef, vec3d, 0, 0, this);
            knights[0].blendMotion(knights[0].getRandomDefRun());
            moveKnightLongDistance1.callBackOffset = knights[0].animationBlendTime;
            
        }else{
        	MATH.Scale(fVec, CONFIGURATION.distanceBetweenPlayers, vOfLength);
            MATH.Add(knights[1].Pos, vOfLength, newPoint0);
            
            vec3d[0].Copy(newPoint1);
            vec3d[1].Copy(knights[1].Pos);
        	
            knightMovingObjRef = moveKnightLongDistance1.setObjectMoving(1/knights[1].unitRef.AnimationRate, knights[1].actorRef, vec3d, 0, 0, this);
            knights[1].blendMotion(knights[1].getRandomDefRun());
            moveKnightLongDistance1.callBackOffset = knights[1].animationBlendTime;
        }
        
        vec3d = null;
        orientation0 = null;
        orientation1 = null;
        vOfLength = null;
    }

	public void onLoadComplete(WTObject arg0) { }
    
    
    /**
     * Draws trails only for special hits, with particles on, on frames no slower than
     * defaultFrameRate; the trails last 1.25 times the hit motion, e.g. 2 s of motion gives 2.5 s
     * of trail.
     */
    private void createHitTrail(int player, float time){
    	if(particles == false) return;
    	if(specialHit == false) return;
        if(timerInterval > defaultFrameRate)return;
        
        particleStacks.doMovingSmoothTrail(time*1.25f, 0.5f, knights[player].bone_rightClavicle, knights[player].bone_leftClavicle, knights[player].bone_rightClavicle, knights[player].bone_leftClavicle, 25);
        particleStacks.doMovingSmoothTrail(time*1.25f, 0.5f, knights[player].bone_head, knights[player].bone_rightFoot, knights[player].bone_head, knights[player].bone_leftFoot, 25);
    }
    
    
    public knightGameVisualizer(){
    	super();
    	
    	rotatingObject = new RotateObjectOverTime();
    	moveKnightLongDistance1 = new MoveObjectOverTime();
    	moveKnightLongDistance2 = new MoveObjectOverTime();
    	roundGirl = new RoundGirl();
    	roundGirl.init();
    	
    	// Allocated once here; doSwordClash reads slots 0 to 5, so the array needs at least six
    	// entries.
    	vec3dTemp = new VEC3D[10];
    	
    	for(int i = 0; i < vec3dTemp.length; i++){
    		vec3dTemp[i] = new VEC3D();
    	}
    	
    }
    
    /**
     * Called by update on each frame until it completes; each early return leaves
     * Game.gameIsLoaded false, so the check runs again next frame. roundGirl.update is called
     * first so her loading can advance while it is checked.
     */
    public void gameIsLoaded(){
    	if(Arena.isLoadedWithChildren() == false)return;
    	if(SetCameraPath.isLoadedWithChildren() == false) return;
    	
    	roundGirl.update(0.05f);
    	if(roundGirl.b_isloaded == false)return;
    	
    	for(int i = 0; i < numberOfKnightsLoaded; i++){
    		if(knights[i].b_isloaded == false) return; 
    	}
    	
    	// Knights 0 and 1 are both put on stage, so exactly two knights must have loaded. The round
    	// girl stays off stage, and her shadow with her, until a round ends.
    	roundGirl.removeActorFromStage();
    	Arena.addToStage(0);
    	knights[0].addActorIntoStage();
    	knights[1].addActorIntoStage();
    	
    	flag1 = (WTActor) Arena.getObjectFromArena("1Banner");
    	flag2 = (WTActor) Arena.getObjectFromArena("2Banner");
    	
    	// Each shield counter starts at its knight's initial strength; triggerCallBack lowers it
    	// and the round-end code in update restores it.
    	swordInterface0 = new SwordInterface();
    	swordInterface0.setAlign(0, 0, 0);
    	swordInterface0.setStartingNumber(knights[0].chrIStrength);
    	// Both shields stay hidden until update shows them for the swordDrops option.
    	swordInterface0.visable = false;
    	
    	swordInterface1 = new SwordInterface();
    	swordInterface1.shieldType = 1;
    	swordInterface1.setAlign(1, 0, 0);
    	swordInterface1.setStartingNumber(knights[1].chrIStrength);
    	swordInterface1.visable = false;
    	
    	WebSite website = new WebSite();
    	website.init();
    	website.setVisible(true);
    	website = null;
    	Game.gameIsLoaded = true;
    }
    
    
    /**
     * Her stay on stage lasts as long as her run motion minus 0.25 s, counted down in update.
     */
    public void ShowEnd(){
        showingRoundGirl = true;
        
        roundGirlTakeOffStage = roundGirl.blendMotion(roundGirl.getRandomDefRun()) - 0.25f;
        
        roundGirl.setForward(1f,0,0);
        roundGirl.setUp(0f,1f,0);
        roundGirl.setPosition(750f,60f, 0);
        roundGirl.setActor();
        roundGirl.actorRef.setRotation(0, 1, 0, 180);
        roundGirl.addActorIntoStage();
        
        // Math.round of a value in [0,1) yields 0 or 1, so one of two camera series is picked with
        // equal odds.
        int random = Math.round((float)Math.random());
        SetCameraPath.activeCameraPaths.addSeriesToCamera(random);
        
        // Knight 0 is treated as the loser when its strength is zero or below, even if both are;
        // otherwise knight 1 is.
        if(knights[0].chrStrength <= 0){
        	knights[0].blendMotion(knights[0].getRandomNoMusic());
            knights[1].blendMotion(knights[1].getRandomTaunt());
        }else{
        	knights[1].blendMotion(knights[1].getRandomNoMusic());
            knights[0].blendMotion(knights[0].getRandomTaunt());
        }
        
    }
    
    /**
     * player0 is the knight being hit, so the effects start at its spine.
     */
    public void createExplosion(int player0, int player1){
    	if(particles == false)return;
    	WTVector3D attackFromT;
        
        attackFromT = knights[player0].bone_spine.getAbsolutePosition();
        
        //this will be the blue flash.. but flames are ok too
        
        if(specialHit){
        	showFireExplosion(attackFromT.getX(),attackFromT.getY()+10,attackFromT.getZ(),0.5f);
        	createBlueHit(attackFromT.getX(),attackFromT.getY(),attackFromT.getZ(),0.5f, 0.35f, 2);
            return;
        }
        
        // Non-special hits put a smaller burst 20 units along the hit knight's forward vector,
        // e.g. forward (1,0,0) moves it 20 along x.
        float zPosChange = 20 * knights[player0].fVec.z;
        float xPosChange = 20 * knights[player0].fVec.x;
        
        showFireExplosion(attackFromT.getX()+xPosChange,attackFromT.getY()+10,attackFromT.getZ()+zPosChange,0.25f);
        
        
    }
    
    /**
     * Trigger events from the knights' motions arrive here; objectNumber is compared with knight
     * indices.
     */
    public void triggerCallBack(int objectNumber, int callBackType){
    	swordsAreNextToEachOtherTimer += timerInterval;
    	
        switch(callBackType){
            case 0:
            	
            	// Only when both knights attack: a clash needs callbacks from two different
            	// knights in a row with the accumulated timer at 0.1 or less. For example, knight
            	// 0 then knight 1 on 0.05 s frames gives 0.05 and a clash; knightLast starts at 0,
            	// so a first callback from knight 0 only records it.
            	if(combinationOfAttacks == 0){
            		if(swordsAreNextToEachOtherTimer > 0.1f || knightLast == objectNumber){
            			knightLast = objectNumber;
            			swordsAreNextToEachOtherTimer = 0;
            		}else{
            			doSwordClash();
            			swordsAreNextToEachOtherTimer = 0;
            			knightLast = objectNumber;
            		}
            	}
            	
            	//attack! if this player is not doing the hit do no attack
                if(objectNumber == knightDoingTheHit) {
                	
                    // A normal hit removes 15 strength and a special hit removes 35 in total; the
                    // victim's hit motion becomes the new exchange length, and the attacker's
                    // follow-up is due 0.5 s from now.
                    knights[knightGettingHit].chrStrength -= 15;
                    
                    if(specialHit){
                    	knights[knightGettingHit].chrStrength -= 20;
                    }
                    
                    actorTimeLimitShort = actorTimeSeq + 0.5f;
                    
                    actorTimeLimit = knights[knightGettingHit].blendMotion(typeOfHit);
                    
                    //show trail, also show explosion
                    if(timerInterval < defaultFrameRate){
                    	createHitTrail(knightGettingHit, actorTimeLimit);
                    	createExplosion(knightGettingHit, knightDoingTheHit);
                    }
                    actorWithShorterAnimation = knightDoingTheHit;
                    
                    // The counter updated is the victim's: knight 0 hitting updates knight 1's
                    // shield.
                    if(knightDoingTheHit == 0){
                        swordInterface1.setCurrentNumber(knights[1].chrStrength);
                    }else{
                        swordInterface0.setCurrentNumber(knights[0].chrStrength);
                    }
                    
                    knightDoingTheHit = -1;
                    //i.e it has hit - no more!
                }
                
                // Blocking exchanges spark the blocker's shield on each case-0 callback, whether
                // or not damage landed.
                if(combinationOfAttacks > 0){
                    if(combinationOfAttacks == 1){
                    	showShieldHit(1);
                    }else{
                    	showShieldHit(0);
                    }
                }
                break;
            case 1:
            	
            	break;
        }
    }
    
    /**
     * Key code 72 gives focus to the visinterface window.
     */
    public void onKeyboardEvent(WTEvent event){
    	switch(event.getKey()){
    	case 72:
    		InterfaceControl.setFocusInterfaceWindow("visinterface", true);	
    		break;
    	}
    }
    
    /**
     * Runs one frame; it always returns true.
     */
    public boolean update(float renderTime){
    	
    	if(gameIsLoaded == false) gameIsLoaded();
    	// Nothing below runs, not even the knight updates, while actorShowing is false.
    	if(actorShowing == false)return true;
    	
    	timerInterval = renderTime;
    	//collision should only be done here
    	
    	if(CONFIGURATION.gameIsCompletelyLoaded()){
    		
    		flagAnimation -= renderTime;
    		// The banners wave again after a random 9 to 19 s.
    		if(flagAnimation <= 0 && flag1 != null){
    			flagAnimation = (float)(Math.random()*10) + 9;
    			
    			if(flag1 != null) flag1.playMotion("BannerAd_WAVE");
    			if(flag2 != null) flag2.playMotion("BannerAd_WAVE");
    		}
    		
    		
    		
    		// Keeps both shield counters' visibility in step with the swordDrops option, checking
    		// only the first counter's flag.
    		if(super.swordDrops == false){
    			if(swordInterface0.visable){
    				swordInterface0.setVisible(false);
    				swordInterface1.setVisible(false);
    			}
    		}
    		
    		if(super.swordDrops == true){
    			if(swordInterface0.visable == false){
    				swordInterface0.setVisible(true);
    				swordInterface1.setVisible(true);
    			}
    		}
    		
    		if(showingRoundGirl){
    			roundGirl.update(renderTime);
    			
    			roundGirlTakeOffStage -= renderTime;
    			
    			// The round ends here: strengths and counters return to their initial values, and
    			// the recursive update carries on with the fight in this same frame.
    			if(roundGirlTakeOffStage <= 0){
    				SetCameraPath.activeCameraPaths.addPathToCamera(12);
    				roundGirl.removeActorFromStage();
    				roundGirl.actorRef.stopMotion();
    				showingRoundGirl = false;
    				knights[0].chrStrength = knights[0].chrIStrength;
    				knights[1].chrStrength = knights[1].chrIStrength;
    				swordInterface1.setCurrentNumber(knights[1].chrStrength);
    				swordInterface0.setCurrentNumber(knights[0].chrStrength);
    				update(renderTime);
    			}
    		}else if(okToFight == false){
    			
    			// Returning at the end of this branch skips the knight updates at the end of
    			// update; the wait ends after timeIfNoMusicToFight seconds (8) or earlier through
    			// colorChangeFromVis.
    			if(timeWithNoMusic == 0){
    				knights[0].actorRef.stopMotion();
        			knights[1].actorRef.stopMotion();
        			
        			knights[0].actorRef.playMotion("Knight1_NOMUSIC2");
        			knights[1].actorRef.playMotion("Knight1_NOMUSIC1");
    			}
    			
    			timeWithNoMusic += renderTime;
    			if(timeWithNoMusic > timeIfNoMusicToFight){
    				okToFight = true;
    				timeWithNoMusic = 0;
    			}
    			
    			return true;
    		}else{
    			
    			actorTimeSeq += renderTime;

        		// Once the shorter motion ends, that knight taunts after a special hit or idles
        		// otherwise; setting the short limit to four times the exchange length stops this
        		// from firing again in the same exchange.
        		if(actorTimeSeq >= actorTimeLimitShort && actorWithShorterAnimation != -1){
        			actorTimeLimitShort = actorTimeLimit*4f;
        			
        			if(specialHit){
        				knights[actorWithShorterAnimation].blendMotion(knights[actorWithShorterAnimation].getRandomTaunt());
        			}else{
        				knights[actorWithShorterAnimation].blendMotion(knights[actorWithShorterAnimation].getRandomDefIdle());
        				
        			}
        		}

        		if(inControl){
        			if(inCircle){
        				// A new exchange starts only after the current one has fully played out.
        				if(actorTimeLimit <= actorTimeSeq){
        					
        					if(knights[0].chrStrength <= 0 || knights[1].chrStrength <= 0){
        						ShowEnd(); 
        						return true;
        					}
        					

        					double rand;
        					float time0 = 0;
        					float time1 = 0;

        					// rand in [0,1) runs down the thresholds; each match sets rand to -1,
        					// so every later test fails. From the top: four bands of 1.25% each
        					// are special hits (both attack, or one blocks), which leave the
        					// circle; bands between 0.3 and 0.95 are normal attacks or
        					// attack-versus-block with a chance of a hit; any rand still above
        					// zero (about 30%) is a shared idle.
        					specialHit = false;
        					rand = Math.random();
        					knightMoving = -1;


        					// A special hit fixes attacker and victim directly, with no chance to
        					// miss as in playerGetsHit.
        					if(rand > (1000-12.5)/1000.0 ){
        						inCircle = false;
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						knightDoingTheHit = 1;
        						knightGettingHit = 0;
        						typeOfHit = knights[knightGettingHit].getRandomSpecialHit();
        						specialHit = true;
        						combinationOfAttacks = 0;
        					}

        					if(rand > 975/1000.0){
        						inCircle = false;
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						knightDoingTheHit = 0;
        						knightGettingHit = 1;
        						typeOfHit = knights[knightGettingHit].getRandomSpecialHit();
        						specialHit = true;
        						combinationOfAttacks = 0;
        					}

        					if(rand > (1000-37.5)/1000.0 ){
        						inCircle = false;
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomDefBlock());
        						knightDoingTheHit = 0;
        						knightGettingHit = 1;
        						typeOfHit = knights[knightGettingHit].getRandomSpecialHit();
        						specialHit = true;
        						combinationOfAttacks = 1;
        					}

        					if(rand > (1000-50)/1000.0 ){
        						inCircle = false;
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomDefBlock());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						knightDoingTheHit = 1;
        						knightGettingHit = 0;
        						typeOfHit = knights[knightGettingHit].getRandomSpecialHit();
        						specialHit = true;
        						combinationOfAttacks = 2;
        					}

        					// Here both knights attack and playerGetsHit may pick either as the
        					// hitter.
        					if(rand > (1000-100)/1000.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						playerGetsHit(1,1);
        						combinationOfAttacks = 0;
        					}

        					if(rand > (1000-150)/1000.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						playerGetsHit(1,1);
        						combinationOfAttacks = 0;
        					}	
        					if(rand > (1000-200)/1000.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						playerGetsHit(1,1);
        						combinationOfAttacks = 0;
        					}

        					// Knight 0 blocks, so the exchange length follows knight 1's attack
        					// motion for both.
        					if(rand > (1000-250)/1000.0 ){
        						rand = -1;
        						knights[0].blendMotion(knights[0].getRandomDefBlock());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						time0 = time1;
        						playerGetsHit(0,1);
        						combinationOfAttacks = 2;
        					}
        					if(rand > (1000-300)/1000.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						knights[1].blendMotion(knights[1].getRandomDefBlock());
        						time1 = time0;
        						playerGetsHit(1,0);
        						combinationOfAttacks = 1;
        					}	
        					if(rand > (1000-470)/1000.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						playerGetsHit(1,1);
        						combinationOfAttacks = 0;
        					}


        					if(rand > (1000-700)/1000.0 ){
        						rand = -1;
        						knights[0].blendMotion(knights[0].getRandomDefBlock());
        						time1 = knights[1].blendMotion(knights[1].getRandomAttack());
        						time0 = time1;
        						playerGetsHit(0,1);
        						combinationOfAttacks = 2;
        					}
        					
        					if(rand > 12.0 ){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomAttack());
        						knights[1].blendMotion(knights[1].getRandomDefBlock());
        						time1 = time0;
        						playerGetsHit(1,0);
        						combinationOfAttacks = 1;
        					}
        					
        					// The idle motions are shortened by 3 s so the next exchange starts
        					// sooner; time1 copies time0, so both knights share that length.
        					if(rand > 0){
        						rand = -1;
        						time0 = knights[0].blendMotion(knights[0].getRandomDefIdle()) - 3;
        						time1 = knights[1].blendMotion(knights[1].getRandomDefIdle()) - 3;
        						time1 = time0;
        					}

        					// When the lengths are equal or time0 is longer, knight 1 counts as
        					// the shorter one; e.g. time0 2.0 and time1 1.5 give limit 2.0, short
        					// 1.5, shorter knight 1.
        					actorTimeLimit = Math.max(time0, time1);
        					actorTimeLimitShort = Math.min(time0, time1);
        					if(actorTimeLimit == time0){
        						actorWithShorterAnimation = 1;
        					}else{
        						actorWithShorterAnimation = 0;
        					}

        					actorTimeSeq = 0;

        				}else{
        					// Inside an exchange, the knight whose motion ends first falls back to
        					// a block once; raising the short limit to the full limit stops a
        					// repeat.
        					if(actorTimeLimitShort <= actorTimeSeq){
        						specialHit = false;
        						knights[actorWithShorterAnimation].blendMotion(knights[actorWithShorterAnimation].getRandomDefBlock());
                                actorTimeLimitShort = actorTimeLimit;
        					}
        				}	
        			}else{

        				//starts the rotation - calls back when finished
        				if(actorTimeLimit <= actorTimeSeq && inControl){
        					// After a special hit, the victim's motion has moved its pelvis away
        					// from Pos. The actor is snapped to the pelvis at Pos height, and fVec
        					// is set to point back toward Pos.
        					WTContainer pelvis0 = (WTGroup) knights[0].actorRef.getObjectByName("Bip01 Pelvis");
        					WTContainer pelvis1 = (WTGroup) knights[1].actorRef.getObjectByName("Bip01 Pelvis");

        					WTVector3D meshPositionPlayer0 = pelvis0.getAbsolutePosition();
        					WTVector3D meshPositionPlayer1 =  pelvis1.getAbsolutePosition();


        					actorTimeSeq = 0;
        					if(knightGettingHit == 0){
        						newPoint0.Set(meshPositionPlayer0.getX(), knights[0].Pos.y, meshPositionPlayer0.getZ());
			                    knights[0].actorRef.setAbsolutePosition(newPoint0.x, newPoint0.y, newPoint0.z);
			                    MATH.Subtract(knights[0].Pos, newPoint0, fVec);

			                    knights[0].actorRef.stopMotion();
			                    knights[0].blendMotion(knights[0].getRandomDefIdle());
        					}else{
        						newPoint1.Set(meshPositionPlayer1.getX(), knights[1].Pos.y, meshPositionPlayer1.getZ());
			                    knights[1].actorRef.setAbsolutePosition(newPoint1.x, newPoint1.y, newPoint1.z);
			                    MATH.Subtract(knights[1].Pos, newPoint1, fVec);

			                    knights[1].actorRef.stopMotion();
			                    knights[1].blendMotion(knights[1].getRandomDefIdle());
        					}

        					fVec.Normalize();

        					// Turns the hit knight to face fVec over 0.5; rotatingObjectDone
        					// continues the sequence, and inControl stays false until
        					// movingObjectDone resets it.
        					rotatingObject.setObjectRotating(0.5f,knights[knightGettingHit].actorRef,fVec, knights[knightGettingHit].uVec, knights[knightGettingHit].fVec, knights[knightGettingHit].uVec, this);

        					inControl = false;
        				}
        			}
        		}
    		}
    	}
    	
    	// Every loaded knight advances its own animation each frame.
    	for(int t = 0; t < numberOfKnightsLoaded; t++){
        	knights[t].update(renderTime);
        }
    	
    	
    	return true;
    }
    
    /**
     * Sparks the shield 10 units along the left hand's orientation in x and z and 5 units lower;
     * e.g. orientation (0.6,0,0.8) gives offsets +6 and +8.
     */
    private void showShieldHit(int player){
    	if(particles == false)return;
    	
    	vec3dTemp[0].Reset();
        vec3dTemp[1].Reset();
        
        float xS = 10f;
        float zS = 10f;
        
        vec3dTemp[0].Copy(knights[player].bone_leftHand.getAbsolutePosition());
        vec3dTemp[1].Copy(knights[player].bone_leftHand.getAbsoluteOrientationVector());
        xS *= vec3dTemp[1].x;
        zS *= vec3dTemp[1].z;
        
        createBlueHit(vec3dTemp[0].x + xS,vec3dTemp[0].y-5f,vec3dTemp[0].z + zS,0.25f, 0.35f, 2);
    }
    
    /**
     * Loads a knight class by reflection into the next free slot, placing it at that slot's
     * configured start; armor, shield and sword are each chosen as 0 or 1 at random.
     */
    public void loadKnight(String knightControlJavaClass){
        if(knightControlJavaClass == null)return;
        if(knightControlJavaClass == "")return;
        try{
        	knightBaseClass tempKnight = (knightBaseClass) Class.forName(knightControlJavaClass).newInstance();
        	tempKnight.setPosition(CONFIGURATION.playerStartingPos[numberOfKnightsLoaded]);
        	tempKnight.setForward(CONFIGURATION.playerStartingForward[numberOfKnightsLoaded]);
        	tempKnight.setUp(0f,1f,0);
        	tempKnight.init();
        	tempKnight.equipArmor((int)Math.round(Math.random()),true);
        	tempKnight.equipShield((int)Math.round(Math.random()),true);
        	tempKnight.equipSword((int)Math.round(Math.random()),true);
        	tempKnight.parentGame = this;
        	tempKnight.knightID = numberOfKnightsLoaded;
        	
        	knights[numberOfKnightsLoaded] = tempKnight;
        	numberOfKnightsLoaded++;
        }catch(Exception e){
        	e.printStackTrace();
        	System.out.println("Unable to load knight " + knightControlJavaClass);
        }
        
    }
    
    /**
     * Puts a flash, sword particles and a light at one point; all three are skipped while
     * particles is off.
     */
    private void showFireExplosion(float x, float y, float z, float scale){
    	if(particles == false)return;
    	
        particleStacks.doParticleExplosionIn(scale, 0.3f, "HitFlash").setPosition(x,y,z);
        particleStacks.doParticleShow(0.45f, 0.3f, "SwordParticles").setPosition(x,y,z);
        particleStacks.doShowLight(150, 100, 50, scale).setPosition(x,y,z);
    }
    
    /**
     * Needs particles on and both sword bones on each knight; otherwise nothing is drawn.
     */
    private void doSwordClash(){
    	if(particles == false)return;
    	
    	if(knights[0].bone_sword0 == null || knights[0].bone_sword1 == null)return;
    	if(knights[1].bone_sword0 == null || knights[1].bone_sword1 == null)return;
    	
    	vec3dTemp[4].Reset();
    	vec3dTemp[5].Reset();
    	
    	float distToAway = 0;
    	boolean swordsClose = false;
    	
    	vec3dTemp[0].Copy(knights[0].bone_sword0.getAbsolutePosition());
        vec3dTemp[1].Copy(knights[0].bone_sword1.getAbsolutePosition());
        vec3dTemp[2].Copy(knights[1].bone_sword0.getAbsolutePosition());
        vec3dTemp[3].Copy(knights[1].bone_sword1.getAbsolutePosition());
        
        // Three bone pairs across the knights are checked; any pair closer than 75 units counts as
        // a clash.
        MATH.Subtract(vec3dTemp[1], vec3dTemp[2], vec3dTemp[4]);
        distToAway = vec3dTemp[4].Length();
        
        MATH.Subtract(vec3dTemp[0], vec3dTemp[3], vec3dTemp[4]);
        float distToAway1 = vec3dTemp[4].Length();
        
        MATH.Subtract(vec3dTemp[1], vec3dTemp[3], vec3dTemp[4]);
        float distToAway2 = vec3dTemp[4].Length();
        
        
        if(distToAway < 75.f) swordsClose = true;
        if(distToAway1 < 75.f) swordsClose = true;
        if(distToAway2 < 75.f) swordsClose = true;
    	if(swordsClose == false)return;
        
        // The spark sits at the midpoint of the two sword1 bones, e.g. (0,100,0) and (40,120,0)
        // give (20,110,0).
        MATH.Add(vec3dTemp[1], vec3dTemp[3], vec3dTemp[5]);
        MATH.Scale(vec3dTemp[5], 0.5f, vec3dTemp[5]);
        
        createBlueHit(vec3dTemp[5].x,vec3dTemp[5].y,vec3dTemp[5].z,0.15f, 0.25f, 0.75f);
    }
    
    public void onRenderEvent(WTEvent e){}
    
    /**
     * Event types 5 and 9 also focus the interface window; every mouse event is then passed to the
     * active camera's viewport.
     */
    public void onMouseEvent(WTEvent event){
    	int type = event.getType();
    	
    	if(type == 5){
    		InterfaceControl.setFocusInterfaceWindow("visinterface", true);	
    	}
    	
    	if(type == 9){
    		InterfaceControl.setFocusInterfaceWindow("visinterface", true);	
    	}
    	
    	WTFrame.processMouseEvent(CAMERAVIEW.ActiveCamera.viewport, event);

    }
    
    /**
     * The two knights load in order into slots 0 and 1, the pair that gameIsLoaded and update use;
     * super.init runs last, after the listeners and interface are set up.
     */
    public void init(){
        //set up player info here
        loadKnight("Knights.Arthur");
        loadKnight("Knights.Lance");
        CONFIGURATION.activeConfiguration.loadArena("resources.arenas.arena1.arena1");
        
        visualizer.addCallBackToChangeColorOn(this);
        IO.ActiveIO.AddListener(this);
        Game.activeGame = this;
        
        InterfaceControl.CreateInterface("evdarel.visinterface");
        
        super.init();
    }
    
    
    /**
     * Picks who hits whom for a normal exchange; an argument of 1 marks a knight that attacks.
     * With probability 0.25 it returns at once, and the hit fields keep their earlier values.
     */
    private void playerGetsHit(int player0,int player1){
        int doingTheHit = 0;
        int gettingHit = 0;
        
        //above this value the attack is ignored
        if(Math.random() > 0.75) return;
        
        if(player0 == 1 && player1 == 0){
            doingTheHit = 0;
            gettingHit = 1;
        }
        
        if(player0 == 0 && player1 == 1){
            doingTheHit = 1;
            gettingHit = 0;
        }
        
        // When both attack, a coin flip picks the hitter.
        if(player0 == 1 && player1 == 1){
            if(Math.random() < 0.5){
                doingTheHit = 0;
                gettingHit = 1;
            }else{
                doingTheHit = 1;
                gettingHit = 0;
            }
        }
        
        knightDoingTheHit = doingTheHit;
        knightGettingHit = gettingHit;
        typeOfHit = knights[knightGettingHit].getRandomHit();
    }
    
    
    /**
     * Drops this class's references and scratch vectors before the base class cleans up.
     */
    public void delete(){
    	flag1 = null;
    	flag2 = null;
    	roundGirl = null;
    	typeOfHit = null;
    	rotatingObject = null;
    	moveKnightLongDistance1 = null;
    	moveKnightLongDistance2 = null;
    	
    	for(int i = 0; i < vec3dTemp.length; i++){
    		vec3dTemp[i] = null;
    	}
    	
    	super.delete();
    }
    
    /**
     * Same three-part burst as showFireExplosion, with other effect names and light values; the
     * flash uses scale, and the particle show has a fixed size.
     */
    private void createBlueHit(float x, float y, float z, float scale, float ixChannel, float partSize){
    	if(particles == false)return;
    	
        particleStacks.doParticleExplosionIn(scale, 0, "MetalFlash").setPosition(x,y,z);
        particleStacks.doParticleShow(0.25f, 0.25f, "SwordParticles").setPosition(x,y,z);
        particleStacks.doShowLight(50, 100, 150, scale).setPosition(x,y,z);
    }
}
