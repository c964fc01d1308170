package BaseClasses;

import java.util.Vector;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

import unnamed.Script;

/**
 * Reads a unit file (script format): each unit names its actor file and its clips, each clip its
 * length in seconds and its triggers. Once the file is read the actors are made, and the objects
 * waiting on the manager are called back.
 *
 * units { 0 { name = Knight; actor = "file"; clips { 0 { name = Clip; length = 1.2;
 * triggers { 0 { name = "0"; time = 0.6; } } } } } }
 */
public class WTUnitManager implements WTOnLoadEvent{

    public boolean ConfigurationHasOccured = false;
    private Script unitFile = new Script();
    private Vector units = new Vector();
    private Vector callBacks = new Vector();

    public interface TriggerCallBack{
        public void onTriggerEvent(String name);
    }

    public WTUnitManager(String unitFileName){
        if(!unitFile.addScriptFile(OBJECT.pWt, unitFileName, this))
            System.out.println("Unable to read unit file " + unitFileName);
    }

    /**
     * Called by the script once the unit file is parsed.
     */
    public void onLoadComplete(WTObject object){
        int count = unitFile.getScriptChildCount("/units");
        for(int i = 0; i < count; i++)
            units.addElement(new WTUnit("/units/" + i));
        ConfigurationHasOccured = true;
        for(int i = 0; i < callBacks.size(); i++)
            ((WTOnLoadEvent)callBacks.elementAt(i)).onLoadComplete(null);
        callBacks.removeAllElements();
    }

    public void AddObjectToCallBack(WTOnLoadEvent object){
        if(ConfigurationHasOccured)
            object.onLoadComplete(null);
        else
            callBacks.addElement(object);
    }

    public WTUnit GetUnit(String name){
        for(int i = 0; i < units.size(); i++){
            WTUnit unit = (WTUnit)units.elementAt(i);
            if(unit.name.equals(name))
                return unit;
        }
        return null;
    }

    public class WTUnit{
        public WTActor Actor;
        public float AnimationRate = 1;
        public float fastestBlend = 0.25f, slowestBlend = 0.25f;

        String name;
        String[] clipNames;
        float[] clipLengths;
        String[][] triggerNames;
        float[][] triggerTimes;
        boolean[] noLoop;
        TriggerCallBack triggerCallBack;

        /** The clip playing (-1 none), its time, and which of its triggers have fired this pass. */
        int current = -1;
        float time = 0;
        boolean playing = false;
        boolean[] fired = new boolean[0];
        /** The clip blended out of and how far the blend is; blendFrom -1 when not blending. */
        int blendFrom = -1;
        float blendTime = 0, blendElapsed = 0;
        /** The clip to start when the clip stackedAfter ends. */
        int stacked = -1, stackedAfter = -1;

        WTUnit(String key){
            name = unitFile.GetStringValue(key + "/name");
            Actor = OBJECT.pWt.createActor(unitFile.GetStringValue(key + "/actor"));
            int clips = Math.max(0, unitFile.getScriptChildCount(key + "/clips"));
            clipNames = new String[clips];
            clipLengths = new float[clips];
            triggerNames = new String[clips][];
            triggerTimes = new float[clips][];
            noLoop = new boolean[clips];
            for(int i = 0; i < clips; i++){
                String clip = key + "/clips/" + i;
                clipNames[i] = unitFile.GetStringValue(clip + "/name");
                clipLengths[i] = unitFile.GetFloatValue(clip + "/length");
                int triggers = Math.max(0, unitFile.getScriptChildCount(clip + "/triggers"));
                triggerNames[i] = new String[triggers];
                triggerTimes[i] = new float[triggers];
                for(int j = 0; j < triggers; j++){
                    triggerNames[i][j] = unitFile.GetStringValue(clip + "/triggers/" + j + "/name");
                    triggerTimes[i][j] = unitFile.GetFloatValue(clip + "/triggers/" + j + "/time");
                }
            }
        }

        public int GetIndexNumber(String clipName){
            for(int i = 0; i < clipNames.length; i++)
                if(clipNames[i].equals(clipName))
                    return i;
            return -1;
        }

        /** The clip's length in seconds at rate 1, or -1 for an unknown index. */
        public float GetAnimationLength(int index){
            if(index < 0 || index >= clipNames.length)
                return -1;
            return clipLengths[index];
        }

        public void SetAnimationNotToLoop(int index){
            if(index >= 0 && index < noLoop.length)
                noLoop[index] = true;
        }

        public void setTriggerEvent(TriggerCallBack callBack){
            triggerCallBack = callBack;
        }

        /** Starts the clip from its beginning, blending from the clip stopped last if there is one. */
        public void DoAnimation(int index){
            if(index < 0 || index >= clipNames.length)
                return;
            current = index;
            time = 0;
            playing = true;
            fired = new boolean[triggerNames[index].length];
            if(blendFrom != -1){
                // Short clips blend quickly, long ones slowly, within the unit's two limits.
                blendTime = Math.max(Math.min(fastestBlend, slowestBlend),
                        Math.min(Math.max(fastestBlend, slowestBlend), clipLengths[index] / 4));
                blendElapsed = 0;
            }
            Actor.playMotion(clipNames[index]);
        }

        /** Stops the clip last so that the clip next blends in from it. */
        public void StopAnimation(int last, int next){
            if(last == current && playing)
                blendFrom = last;
            playing = false;
        }

        /** Plays index once the clip after ends; at once when after is -1 or not playing. */
        public void StackAnimationOn(int index, int after){
            if(after == -1 || after != current || !playing){
                StopAnimation(current, index);
                DoAnimation(index);
                return;
            }
            stacked = index;
            stackedAfter = after;
        }

        public void Render(float dt){
            if(current == -1 || !playing)
                return;
            float step = dt * AnimationRate;
            if(blendFrom != -1){
                blendElapsed += step;
                if(blendElapsed >= blendTime)
                    blendFrom = -1;
            }
            time += step;
            fireTriggers();
            if(time < clipLengths[current])
                return;
            if(stacked != -1 && stackedAfter == current){
                int next = stacked;
                stacked = -1;
                StopAnimation(current, next);
                DoAnimation(next);
            }
            else if(noLoop[current]){
                time = clipLengths[current];
                playing = false;
                Actor.stopMotion();
            }
            else{
                time -= clipLengths[current];
                fired = new boolean[fired.length];
                fireTriggers();
            }
        }

        private void fireTriggers(){
            boolean[] pass = fired;
            int clip = current;
            for(int i = 0; i < pass.length && pass == fired; i++){
                if(!pass[i] && triggerTimes[clip][i] <= time){
                    pass[i] = true;
                    // A trigger may start another clip; the rest of this pass then ends.
                    if(triggerCallBack != null)
                        triggerCallBack.onTriggerEvent(triggerNames[clip][i]);
                }
            }
        }
    }
}
