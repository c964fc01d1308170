/*
 * Drives the camera viewport along paths of camera nodes over time. addPath turns a path
 * description into pathNodes, their positions and a field-of-view list. Each update adds the
 * elapsed time, turns it into a percentage, and sets the position through cspline or Bezier, with
 * field of view and orientation set through the shared interpolation object. addPoint holds the
 * view on one node for a set time while the path keeps advancing underneath. addSeries queues
 * paths that start one after another as each finishes, and when no path is running update asks for
 * a random one. setNode and update work through the static ActiveCamera, which must be assigned
 * first.
 */
package VelneTia;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import BaseClasses.VEC3D;
import BaseClasses.interpolation;

import java.util.Vector;

public class COMBATCAMERA extends CAMERAVIEW {

    public static COMBATCAMERA ActiveCamera;
    /**
     * When cameraChoice differs from activeCameraCh, update jumps the viewport to node
     * cameraChoice and then makes the two equal.
     */
    public static int cameraChoice = 0;
    public static int activeCameraCh = 0;
    private CameraNodes nodes;
    private CameraNodes.nodeObject nodeAt;
    private CameraNodes.nodeObject nodeGoing;
    /**
     * The last segment fraction seen by cspline; a value below it marks a new segment and triggers
     * new angles.
     */
    private float prevPercent;
    private float currentFOV;
    int previousPathPoint = -1;
    private CameraNodes.nodeObject[] pathNodes;
    private CameraNodes.nodeObject cameraNodePoint;
    private VEC3D[] vecPathList;
    private Vector fovList = new Vector();
    private Vector StackList = new Vector();
    private int typeOfMotion;
    private int pathType;
    /**
     * Path duration and time elapsed so far; when timeLimit is 0, update picks a random path.
     */
    float timeLimit;
    float currentInterval;
    /**
     * The same pair for an addPoint hold; a pointTimeLimit of 0 lets addPoint start a new hold.
     */
    float pointTimeLimit;
    float pointCurrentInterval;
    float pointFOV;
    private boolean dontRenderCamera;
    private interpolation interpolations;

    public void addPoint(SetCameraPath.cameraPath path, float timeForPoint) {
        // If a hold is already running, the call does nothing.
        if (pointTimeLimit != 0) {
            return;
        }

        //Todo: figure out what I should do with the point motion type?
        pointCurrentInterval = 0;
        pointTimeLimit = timeForPoint;

        // Only the first node id and the first FOV entry are used. Both are parsed from strings,
        // so non-numeric entries throw NumberFormatException. An unknown node id keeps the
        // previous cameraNodePoint.
        int numberOfPath = Integer.valueOf((String) path.paths.elementAt(0)).intValue();
        CameraNodes.nodeObject destination = nodes.getNodeObject(numberOfPath);
        if (destination != null) {
            cameraNodePoint = destination;
        }

        pointFOV = Float.valueOf((String) path.fov.elementAt(0)).floatValue();

        dontRenderCamera = true;
    }

    public void addPath(SetCameraPath.cameraPath path) {                                                                            // Adds another path to the camera.
        int nodeOffset = 0;
        float fovTemp = 0;
        // Without snap, the current pose becomes node 0 and the current FOV goes in front of the
        // path's FOV list. This shifts the FOV entries by one, as the nodes are shifted, so the
        // camera starts from where it is.
        if (!path.snap) {
            fovTemp = currentFOV;
            nodeOffset = 1;
            pathNodes = new CameraNodes.nodeObject[path.paths.size() + 1];                                                                    // Current camera state followed by all the nodes in this camera path.
            vecPathList = new VEC3D[pathNodes.length];

            pathNodes[0] = new CameraNodes.nodeObject();
            pathNodes[0].setForward(fVec);
            pathNodes[0].setUp(uVec);
            pathNodes[0].setPosition(position);

            vecPathList[0] = pathNodes[0].position;
        } else {
            pathNodes = new CameraNodes.nodeObject[path.paths.size()];                                                                    // Set the path to all the nodes in this camera path.
            vecPathList = new VEC3D[pathNodes.length];
        }

        CameraNodes.nodeObject destination;
        for (int i = 0; i < path.paths.size(); i++) {
            int numberOfPath = Integer.valueOf((String) path.paths.elementAt(i)).intValue();
            destination = nodes.getNodeObject(numberOfPath);
            // Unknown node ids leave null slots in both arrays.
            if (destination != null) {
                pathNodes[i + nodeOffset] = destination;
                vecPathList[i + nodeOffset] = destination.position;                                                                    // used to compute path splie or bezier.
            }
        }


        // setNode zeroes prevPercent, but it is set to 1000 below so that the first cspline call
        // recomputes the angles.
        setNode(pathNodes[0]);

        // Copy so the path's own list is not altered below.
        fovList = (Vector) path.fov.clone();

        if (fovTemp != 0) {
            fovList.insertElementAt(String.valueOf(fovTemp), 0);
        }
        timeLimit = path.time;
        pathType = path.pathType;
        currentInterval = 0;
        prevPercent = 1000;
        typeOfMotion = path.motionType;

        // Angles between the first and last nodes, which doBezier uses for the whole path; cspline
        // replaces them per segment.
        getAngleOfPonts(0, pathNodes.length - 1);
    }

    public COMBATCAMERA() {
        pathNodes = null;
        nodes = new CameraNodes();
        prevPercent = 0;
        currentFOV = 75;
        fovList = new Vector();
        timeLimit = 0;
        currentInterval = 0;
        pointCurrentInterval = 0;
        pointTimeLimit = 0;
        pointFOV = 75;
        dontRenderCamera = false;
        // New format for this camera is the interpolation class
        // Give out the orientation and position vectors.
        interpolations = new interpolation();
    }

    public void setNode(CameraNodes.nodeObject destination)                                                              // Sets the camera at a specific node within.
    {

        if (destination == null) {
            return;
        }
        // Moves ActiveCamera's viewport, while fVec and uVec are this instance's own.
        ActiveCamera.viewport.setAbsolutePosition(destination.position.x, destination.position.y, destination.position.z);
        ActiveCamera.viewport.setAbsoluteOrientationVector(destination.forwardVec.x, destination.forwardVec.y, destination.forwardVec.z, destination.UpVec.x, destination.UpVec.y, destination.UpVec.z);
        fVec.Set(destination.forwardVec.x, destination.forwardVec.y, destination.forwardVec.z);
        uVec.Set(destination.UpVec.x, destination.UpVec.y, destination.UpVec.z);
        prevPercent = 0;
    }

    private void changeFOV(int firstFOVIndex, int endSetting, float percentCompleted)
    {
        if (fovList.size() == 0) {
            return;
        }

        // Both indices must lie inside fovList and firstFOVIndex must not be negative; otherwise
        // the FOV stays as it is.
        if (firstFOVIndex >= fovList.size() || endSetting >= fovList.size()) {
            return;
        }

        if (firstFOVIndex < 0) {
            return;
        }
        currentFOV = interpolations.getChangeBetweenTwoNumbers(Float.valueOf((String) fovList.elementAt(firstFOVIndex)).floatValue(), Float.valueOf((String) fovList.elementAt(endSetting)).floatValue(), percentCompleted);

        // set the fov
        SetFOV(currentFOV);
    }

    /**
     * Unlike cspline, FOV and orientation run from the first entry to the last over the whole
     * path, using the angles set up in addPath.
     */
    private void doBezier(VEC3D[] vecPath, float percentCompleted) {
        VEC3D point = interpolations.Bezier(vecPath, percentCompleted);

        position.Copy(point);
        changeFOV(0, vecPath.length - 1, percentCompleted);
        changeOrientation(0, vecPath.length - 1, percentCompleted);
    }

    public void addSeries(SetCameraPath.cameraSeries s) {
        // Public method to add a series.
        // Cloned so that consuming entries here leaves the series unchanged. The first entry
        // starts now and the rest stay queued.
        StackList = (Vector) s.seriesOfPaths.clone();
        if (StackList == null) {
            return;
        }
        // The series must hold at least one entry, because elementAt(0) is read without a size
        // check.
        int numberOfPath = Integer.valueOf((String) StackList.elementAt(0)).intValue();
        SetCameraPath.activeCameraPaths.addPathToCamera(numberOfPath);                                                                    // add to active camera.

        StackList.removeElementAt(0);
    }

    public boolean update(float fElapsedTime) {
        // Resize handling runs before the configured check, so it happens even before the nodes
        // are ready.
        checkForFOVChangeAndScreenResize();
        cameraViewResize();
        if (!CameraNodes.configured()) {
            return true;
        }
        if (CONFIGURATION.gameIsCompletelyLoaded()) { // do the setup

            if (nodes.b_isloaded) {

                if (cameraChoice != activeCameraCh) {

                    nodeGoing = nodes.getNodeObject(cameraChoice);


                    ActiveCamera.SetFOV(75);                                         // Set this in the mean time.

                    ActiveCamera.viewport.setAbsolutePosition(nodeGoing.position.x, nodeGoing.position.y, nodeGoing.position.z);
                    ActiveCamera.viewport.setAbsoluteOrientationVector(nodeGoing.forwardVec.x, nodeGoing.forwardVec.y, nodeGoing.forwardVec.z, nodeGoing.UpVec.x, nodeGoing.UpVec.y, nodeGoing.UpVec.z);
                    activeCameraCh = cameraChoice;
                }
            }

            if (timeLimit == 0) {
                ActiveCamera.chooseRandomPath();                                                                                    // Change paths.
            }

            if (timeLimit > 0 || pointTimeLimit > 0) {                                                                    // Move the camera with the spline.
                currentInterval += fElapsedTime;
                pointCurrentInterval += fElapsedTime;

                if (pointCurrentInterval >= pointTimeLimit) {
                    pointTimeLimit = 0;
                    pointCurrentInterval = 0;
                    dontRenderCamera = false;
                }

                float percentFinished;
                // At the end the percentage is exactly 1 and timeLimit goes back to 0, so the next
                // frame picks a random path unless timeLimit was set again.
                if (currentInterval >= timeLimit) {
                    percentFinished = 1;
                    currentInterval = 0;
                    timeLimit = 0;
                } else {
                    if (typeOfMotion == 0) {
                        percentFinished = (currentInterval / timeLimit);
                    } else {
                        // Ease-out for any non-zero typeOfMotion: halfway through the time gives
                        // sin(π/4), about 0.707.
                        percentFinished = (float) (Math.sin((currentInterval / timeLimit) * Math.PI / 2.0));
                    }
                }

                // if there is more than one node do this.
                if (pathNodes.length > 1) {
                    // pathNodes was read just above, so a path must already exist. A pathType of 0
                    // selects the spline and any other value selects Bezier.
                    if (pathType == 0) {
                        cspline(1, percentFinished, vecPathList, position);
                    }
                    else {
                        doBezier(vecPathList, percentFinished);
                    }
                } else {
                    // just set the position;
                    setPositionForNode(0);
                }


                // Orientate where this camera is suppose to face.

                if (!dontRenderCamera) {
                    viewport.setAbsoluteOrientationVector(fVec.x, fVec.y, fVec.z, uVec.x, uVec.y, uVec.z);
                    viewport.setAbsolutePosition(position.x, position.y, position.z);
                } else {
                    // During a hold the held node's pose and FOV are shown, while position, fVec
                    // and uVec keep following the path.
                    if (cameraNodePoint != null) {
                        SetFOV(pointFOV);
                        viewport.setAbsoluteOrientationVector(cameraNodePoint.forwardVec.x, cameraNodePoint.forwardVec.y, cameraNodePoint.forwardVec.z, cameraNodePoint.UpVec.x, cameraNodePoint.UpVec.y, cameraNodePoint.UpVec.z);
                        viewport.setAbsolutePosition(cameraNodePoint.position.x, cameraNodePoint.position.y, cameraNodePoint.position.z);
                    }
                }



                 /*
                * look if there are some paths to choose from, if there is, then
                * move to the next path, rather than choosing a random one.
                */
                if (percentFinished == 1 && StackList != null) {// if at the end of the path move to the next path.
                    if (StackList.size() != 0) {
                        SetCameraPath.activeCameraPaths.addPathToCamera(Integer.valueOf((String) StackList.elementAt(0)).intValue());
                        StackList.removeElementAt(0);
                    }
                }
            }
        }
        return true;


    }

    /**
     * Runs the spline, then reads back which segment it used: nextPoint is the end of the segment
     * and t the fraction inside it. With four nodes at 0.5 the global t is 1.5, so the segment
     * runs from node 1 to node 2 and FOV and orientation are blended halfway between them.
     */
    void cspline(float normal, float percentCompleted, VEC3D[] Points, VEC3D out) {
        interpolations.cspline(normal, percentCompleted, Points, out);

        // At a percentage of 0 or 1 the spline returns early, so this is the index from an earlier
        // call and t is the percentage itself.
        int nextPoint = interpolations.getCSplineNextPoint();

        if (nextPoint >= pathNodes.length) {

            return;
        }
        int i = nextPoint - 1;
        int nextidx = i + 1;

        float t = interpolations.getCSplineDelta();


        // When t falls, for example from 0.9 to 0.1, a new segment has started, so the axes and
        // angles are recomputed for that segment's two nodes.
        if (prevPercent > t || previousPathPoint == -1) {
            prevPercent = 0;
            getAngleOfPonts(nextidx - 1, nextidx);
        }

        changeFOV(i, nextidx, t);
        changeOrientation(i, nextidx, t);

        prevPercent = t;
    }

    private void setPositionForNode(int num) {
        CameraNodes.nodeObject node = pathNodes[num];
        fVec.Set(node.forwardVec.x, node.forwardVec.y, node.forwardVec.z);
        uVec.Set(node.UpVec.x, node.UpVec.y, node.UpVec.z);
        position.Set(node.position.x, node.position.y, node.position.z);

        // Single-node paths take their FOV from the first fovList entry.
        currentFOV = Float.valueOf((String) fovList.elementAt(0)).floatValue();
        SetFOV(currentFOV);
    }

    public void chooseRandomPath()
    {
        int choice = 0;
        // Draws again until the choice is above 3, so the result is an id from 4 to numberOfPaths
        // - 1. numberOfPaths must be at least 5 for such a value to be possible. With 10 paths,
        // Math.random() * 9 rounds to 0..9 and only 4..9 are kept.
        while (choice <= 3) {
            choice = Math.round((float) (Math.random() * (SetCameraPath.numberOfPaths - 1)));
        }

        SetCameraPath.activeCameraPaths.addPathToCamera(choice);
    }

    public void setNodesForArena(String arenaName) {
        nodes.setNodesToGet(arenaName);
    }

    private void getAngleOfPonts(int firstPoint, int endPoint) {
        // An end index of -1 is replaced by the pair 0 and 1. An end equal to the length shifts
        // both indices back by one.
        if (endPoint == -1) {
            endPoint = 1;
            firstPoint = 0;
        }

        if (endPoint == pathNodes.length) {
            endPoint = endPoint - 1;
            firstPoint = firstPoint - 1;
        }

        // Despite the names, first holds the end node and cameraPoint the start node. A null slot
        // skips the update and keeps the previous angles.
        CameraNodes.nodeObject first = pathNodes[endPoint];
        CameraNodes.nodeObject cameraPoint = pathNodes[firstPoint];

        if (first == null || cameraPoint == null) {
            return;
        }

        interpolations.getAngleOfPoints(cameraPoint.UpVec, cameraPoint.forwardVec, first.UpVec, first.forwardVec);
    }

    public void init() {
        super.init();
    }

    public void delete() {

        if (vecPathList != null) {
            for (int i = 0; i < vecPathList.length; i++) {
                vecPathList[i] = null;
            }
        }

        if (fovList != null) {
            fovList.removeAllElements();
        }
        if (StackList != null) {
            StackList.removeAllElements();
        }
        StackList = null;
        fovList = null;
        vecPathList = null;

        // The viewport leaves the stage and the static ActiveCamera is cleared, so setNode and
        // update need a new ActiveCamera before they run again.
        if (viewport != null) {
            pStage.removeObject(viewport);
        }
        viewport = null;
        ActiveCamera = null;
        nodes = null;
        nodeAt = null;
        nodeGoing = null;

        interpolations = null;
        super.delete();
    }

    /**
     * Rotates fVec and uVec from the firstUp node's vectors toward the endSetting node's by the
     * stored angles times percentCompleted. Out-of-range indices or null slots leave them
     * unchanged. local_matrix is used as scratch and is overwritten.
     */
    private void changeOrientation(int firstUp, int endSetting, float percentCompleted) {
        if (endSetting < 0 || endSetting >= pathNodes.length) {
            return;
        }

        CameraNodes.nodeObject first = pathNodes[endSetting];

        if (firstUp < 0 || firstUp >= pathNodes.length) {
            return;
        }

        CameraNodes.nodeObject cameraPoint = pathNodes[firstUp];

        if (first == null || cameraPoint == null) {
            return;
        }

        interpolations.changeOrientation(fVec, uVec, cameraPoint.UpVec, cameraPoint.forwardVec, first.UpVec, first.forwardVec, local_matrix, percentCompleted);
    }
}
