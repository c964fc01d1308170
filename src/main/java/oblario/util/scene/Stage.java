package oblario.util.scene;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.action.Action;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;
import oblario.webdriver.WTStage;

public class Stage implements WTOnLoadEvent, WTConstants {

    /**
     * RENDER_INTERVAL and RUN_TIME are static, so all stages share them.
     */
    public static int RENDER_INTERVAL = 0; // how long between renders
    public static int RUN_TIME = 0; // how much time since we started
    public static boolean SHIFT_DOWN, CTRL_DOWN;
    public WT scene;
    public WTStage wtstage;
    public Camera camera;
    public Light directional, ambient;
    static boolean GUIp = true, Actionp = true;
    boolean firstRender = false;
    long resizeCheckTime = 0;
	
	private Hashtable resourceList = new Hashtable();
	private Vector stageObjects = new Vector();
    private Vector loadingObjects = new Vector();
	Dimension size = new Dimension();
	WTEventCallback callback;
	private StageEventCallback stageCallback;

	/**
	 * Detect whether the WTFrame and Action classes are usable; if they are not
	 * included in the build, they take no part in event processing.
	 */
	static {
		try {
			// Only an Exception marks a class as absent; an Error propagates out of class
			// initialisation.
			WTFrame.processRenderEvent(null, null);
		} catch (Exception e) {
			GUIp = false;
		}

		try {
			Action.processRenderEvent(null, null);
		}  catch (Exception e) {
			Actionp = false;
		}
	}
	
	/**
	 * Called each time we load a WTBitmap.
	 */
	public void onLoadComplete(WTObject obj) {
        System.out.println("Stage has Loaded: " + obj.getName() + ". There are " + loadingObjects.size() + " listeners.");
		// The bitmap is looked up by name, which createBitmap sets to its path.
		WTBitmap bmp = (WTBitmap) resourceList.get(obj.getName());
        for (int i = 0; i < loadingObjects.size(); i++) {
            LoadListener ll = (LoadListener) loadingObjects.elementAt(i);
            // Every listener registered for this path is called once and removed.
            if (ll.filePath.equals(obj.getName())) {
                System.out.println("Calling onLoadComplete(): " + ll.listener);
                ll.listener.onLoadComplete(bmp);
                loadingObjects.removeElement(ll);
                // removeElement shifts later entries down, so the scan restarts from index 0.
                i = -1;
            }
        }
	}

	/**
	 * Change our display to full screen with the specified width and height.
	 *
	 * @param width  The width of the full screen to change to.
	 * @param height The height of the full screen to change to.
	 */
	public boolean fullscreen(int width, int height) {
		// The view rect and resize are applied only when setResolution reports success.
		return changeResolution(width, height, scene.setResolution(width, height));
	}

	/**
	 * Change our display to full screen with the specified width, height, and depth.
	 *
	 * @param width  The width of the full screen to change to.
	 * @param height The height of the full screen to change to.
	 * @param depth  The depth of the full screen to change to.
	 */
	public boolean fullscreen(int width, int height, int depth) {
		return changeResolution(width, height, scene.setResolution(width, height, depth));
	}

	public Stage(WT sc, Color bgColor) {
		
		scene = sc;	
		wtstage = this.scene.createStage();
		// Camera's constructor reads wtstage, so wtstage must be created first; it also registers
		// the camera through add.
		camera = new Camera(this);
        ambient = new Light(this, 0);
        ambient.light.setColor(60, 60, 60);				
		directional = new Light(this, 3);
        directional.light.setColor(255, 255, 255);
        directional.group.setPosition(0f, 0f, -2f);
		scene.setNotifyMouseEvent(2);
		scene.setNotifyRenderEvent(true);
		scene.setNotifyKeyboardEvent(true);
		// One StageEvents instance receives mouse, render and keyboard events.
		StageEvents se = new StageEvents();
		scene.setOnMouseEvent(se);
		scene.setOnRenderEvent(se);
		scene.setOnKeyboardEvent(se);
		wtstage.setBGColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
	}

	/**
	 * Add a StageObject to this Stage to participate in the rendering process.
	 *
	 * @param s The StageObject to add.
	 */
	public void add(StageObject s) {
		// Detaches s from a parent StageObject without removing its group there; the vector check
		// keeps each object listed once.
		if (s.parent != null) {
			s.parent.remove(s, false);
        }
		if (!stageObjects.contains(s)) {
			stageObjects.addElement(s);
        }
		wtstage.addObject(s.group);
	}

	/**
	 * Exit full screen mode.
	 */
	public void exitFullscreen() {
        scene.restoreResolution();
        if (stageCallback != null) {
            stageCallback.onExitFullscreen();
        }
        // Resize reads the restored size and resets the view rect to it.
        resize();
    }

	/**
	 * Destroy everything in the Stage.
	 */
	public void destroy() {

		// Frames and actions are torn down while camera and scene are still set.
		if (GUIp) {
			WTFrame.destroyAll(camera.camera);
        }
		if (Actionp) {
			Action.destroyAll(scene);
        }
		
		while (!stageObjects.isEmpty()) {
			// An object its owner already destroyed has no stage left and is only dropped.
			if (((StageObject)(stageObjects.firstElement())).stage != null) {
				((StageObject)(stageObjects.firstElement())).destroy();
			}
			stageObjects.removeElementAt(0);
		}
		
		// Fields are nulled, so any later use of this stage throws NullPointerException.
		stageObjects = null;
		resourceList = null;
        loadingObjects = null;
		scene.shutdown();
		scene = null;

        System.out.println("Stage.destroy completed!");
	}

	private boolean changeResolution(int width, int height, boolean result) {
		if (result) {
			camera.setViewRect(0, 0, width, height);
			resize();
		}
		return(result);
	}

	/**
	 * getWidth and getHeight also refresh the cached size used by the render check.
	 */
	void resize() {
		if (GUIp) {
			WTFrame.processFramePositions(camera.camera);
        }
		camera.setViewRect(0, 0, this.getWidth(), this.getHeight());
		if (stageCallback != null) {
			stageCallback.onResizeStage();
        }
	}

	public void start() {
		scene.start();
	}

    /**
     * Sets the event callback on the current Stage.
     * 
     * @param c The WTEventCallback to set.
     */
    public void setWTEventCallback(WTEventCallback c) {
        callback = c;
    }

    public void setLightsOn(boolean on) {
        ambient.light.setColor(on ? 60 : 0, on ? 60 : 0, on ? 60 : 0);
        directional.light.setColor(on ? 255 : 0, on ? 255 : 0, on ? 255 : 0);
    }

	public Dimension getSize() {
		// Returns the cached Dimension, updated only by getWidth and getHeight; callers hold the
		// same instance and see later updates.
		return(size);
	}

	public int getHeight() { 
		return(size.height = scene.getHeight()); 
	}

	/**
	 * Create a WTBitmap or load one and set the WTOnLoadEvent.
	 *
	 * @param path     The path to the WTBitmap; if null, return null.
	 * @param listener If not null, notified when the WTBitmap has loaded.
	 * @return The loading or loaded WTBitmap.
	 */
	public WTBitmap createBitmap(String path, WTOnLoadEvent listener) {
		if (path == null) {
			return(null);
		}
		// One bitmap per path is cached; a path that is not a WT bitmap creates a bitmap from ""
		// but is still cached and named under its path.
		WTBitmap bmp = (WTBitmap) resourceList.get(path);		
		if (bmp == null) {
			bmp = scene.createBitmap(isWTBitmap(path)? path : "");
			bmp.setName(path);
			resourceList.put(path, bmp);
		}
		if (listener != null) {
			// A listener is queued on every call with a listener, including for a bitmap already
			// cached.
			loadingObjects.addElement(new LoadListener(listener, path));
			bmp.setOnLoad(this);
		}
		return(bmp);
	}

    private boolean isWTBitmap(String path) {
        // Matches the extensions anywhere in the path, not only at the end; an empty path also
        // counts.
        return (path != null && (path.equals("") || path.indexOf(".wpg") > -1 || path.indexOf(".wjp") > -1)); 
    }

    public void setStageCallback(StageEventCallback stageCallback) {
        this.stageCallback = stageCallback;
    }

    public void out(String s) {
		scene.debugWindow(true);
		scene.outDebugString(s);
	}

	public int getWidth() { 
		return(size.width = scene.getWidth()); 
	}

	public void remove(StageObject s) {
		// Only the group leaves wtstage; the object stays in stageObjects.
		wtstage.removeObject(s.group);
	}

    /**
     * Class to represent a callback that is made on a given file path that just loaded.
     */
    class LoadListener {

        WTOnLoadEvent listener;
        String filePath;

        LoadListener(WTOnLoadEvent l, String fp) {
            listener = l;
            filePath = fp;
        }
    }
	
	private class StageEvents implements WTEventCallback {

		public void onExceptionEvent(WTEvent arg0) {
		}

		public void onKeyboardEvent(WTEvent event) {
			int state = event.getKeyState(), key = event.getKey();
			// An event consumed by a frame skips modifier tracking and the callback.
			if (GUIp && WTFrame.processKeyboardEvent(camera.camera, event)) {
				return;
            }
			// key state 1 is key down
			switch(key) {
			case KeyEvent.VK_SHIFT: 
				SHIFT_DOWN = (state == 1);
				break;

			case KeyEvent.VK_CONTROL: 
				CTRL_DOWN = (state == 1); 
				break;

			case KeyEvent.VK_ESCAPE:
				if ((state == 1) && scene.getInitStatus(5)) {
					exitFullscreen();
                }
				break;
            }
			if (callback != null) {
				callback.onKeyboardEvent(event);
            }
		}
		
		public void onRenderEvent(WTEvent event) {
			// The first render event only logs; its interval is not added to RUN_TIME.
			if (!firstRender) {
				firstRender = true;
                SceneApplet.outLoadTime("First WTRenderEvent");
                return;
			}
			RENDER_INTERVAL = event.getInterval();
			RUN_TIME += RENDER_INTERVAL;

            // An exception in one step skips the remaining steps for that frame only.
            try {
                // Width and height are compared against the cached size at most once per 500 units
                // of RUN_TIME.
                if (RUN_TIME - resizeCheckTime > 500) { // check every .5 seconds
				    resizeCheckTime = RUN_TIME;
				    if (size.width != getWidth() || size.height != getHeight()) {
					    resize();
                    }
			    }
			    if (callback != null) {
				    callback.onRenderEvent(event);
                }
			    if (Actionp) {
				    Action.processRenderEvent(scene, event);
                }
			    if (GUIp) {
				    WTFrame.processRenderEvent(camera.camera, event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		public void onMouseEvent(WTEvent event) {
			try {
				if (GUIp && WTFrame.processMouseEvent(camera.camera, event)) {
					return;
                }
				if (callback == null) {
                    return;
                }
				callback.onMouseEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
}
