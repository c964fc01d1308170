/*
 * Builds a one-object demo scene: a red 1×1×1 box whose group is driven by a Move3D action.
 */
package unnamed;

import oblario.util.Vector3D;
import oblario.util.action.Action;
import oblario.util.action.Move3D;
import oblario.util.scene.SceneApplet;
import oblario.util.scene.StageObject;

public class SceneBuilder extends SceneApplet
{

    public void loadAssets ()
    {
        StageObject object = new StageObject( stage );
       object.setModel( stage.scene.createBox( 1.0f, 1.0f, 1.0f ) );
       object.model.setColor( 255, 0, 0 );
        // Add your actions here.

        Action action = new Move3D( object.group );
        // The action is given the vectors (0,0,0) and (0,1,0) and is started at once with play().
        action.setProperties( new Vector3D( 0f, 0f, 0f ), new Vector3D( 0f, 1f, 0f ), 2000, 0, 0, -1, false );
        action.play();

    }

}
