package oblario.util.scene;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import oblario.util.Util;
import oblario.util.Vector3D;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTObject;

/**
 * Pairs a group with a container inside it; the container's user data points back to this object.
 */
public class StageObject {
	
	public Stage stage;
	public WTGroup group;
	public WTContainer container;
	public WTModel model;
	public WTBitmap bitmap;
	public StageObject parent;
	public Vector children = new Vector();

	/**
	 * Set a WTBitmap, or null to remove, to all meshes, or the specified mesh, of our WTModel.
	 *
	 * @param bmp      The WTBitmap to set, or null to remove.
	 * @param meshName The name of the mesh to set the WTBitmap to, or null or "" for all meshes.
	 */
	public void setTexture(WTBitmap bmp, String meshName)
	{
		// The bitmap field is kept even without a model; with a model, the old texture is removed
		// first and a null bitmap only removes it.
		bitmap = bmp;
		if (model != null) {
			model.removeTexture();
			if (bitmap == null) {
				return;
            }
			if (meshName == null || meshName.equals("")) {
				model.setTexture(bitmap);
            } else {
				model.setTexture(bitmap, meshName);
            }
		}
	}

	/**
	 * Removes the specified StageObject and detaches it from us.
	 *
	 * @param s The StageObject to remove.
	 */
	public void remove(StageObject s) {
		remove(s, true);
	}

	/**
	 * Removes the specified StageObject.
	 *
	 * @param s     The StageObject to remove.
	 * @param fromContainer If true, also remove the specified StageObject's WTContainer.
	 */
	public void remove(StageObject s, boolean fromContainer) {
		// children is null after destroy.
		if (children != null) {
			children.removeElement(s);
        }
		if (fromContainer && (group != null) && (s.group != null)) {
			group.removeObject(s.group);
        }
		// parent is cleared only if it still points here, so removing from a non-parent leaves it.
		if (s.parent == this) {
			s.parent = null;
        }
	}

	public float getDistanceTo(StageObject s) {
		return(Util.getDistanceTo(
			s.group.getAbsolutePosition(),
			group.getAbsolutePosition()
			));
	}
	
	public StageObject(Stage s) {
		this(s, null, null);
	}
	
	public StageObject(Stage s, String modelSrc, String textureSrc) {
		
		stage = s;
		group = stage.scene.createGroup();
		container = stage.scene.createContainer();
		group.addObject(container);
		// Every object is registered with the stage, even when a parent is added afterwards.
		stage.add(this);
		container.setUserData(this);
		if (modelSrc != null) {
			setModel(modelSrc);
        }
		if (textureSrc != null) {
			setTexture(textureSrc);
        }
	}
	
	public StageObject(StageObject parent) {
		this(parent, null, null);
	}
	
	public StageObject(StageObject parent, String modelSrc, String textureSrc) {

		this(parent.stage, modelSrc, textureSrc);
		parent.add(this);
	}
	
	public void add(StageObject child) {
		if (child == null) {
			return;
        }
		if (child.parent != null) {
			child.parent.remove(child, false);
        }
		
		child.parent = this;
		group.addObject(child.group);
		if (child instanceof Camera) {
			// A Camera's WTCamera is added to its own group again after reparenting.
			child.group.addObject(((Camera)child).camera);
        }
		if (!children.contains(child)) {
			children.addElement(child);
        }
	}
	
	/**
	 * Destroys this StageObject and releases its references.
	 */
	public void destroy() {
		// Detaches from parent and stage before the hook; children leave the list but are not
		// destroyed.
		if (parent != null) {
			parent.remove(this);
        }
		stage.remove(this);
		container.detach();
		container.setUserData("");
		children.removeAllElements();
		onDestroy();

		// All references are nulled, so later calls on this object throw NullPointerException.
		parent = null;
		children = null;
		stage = null;
		group = null;
		container = null;
		model = null;
		bitmap = null;
	}

	protected void onDestroy() {
	}

	public Point getPosition2d()
	{
		Vector3D baseBasis = new Vector3D(stage.camera.group.getOrientationVector(),
			stage.camera.group.getOrientationUp());
		// newBasis is the third axis from forward and up; the rows below map world offsets into
		// camera x, y and depth.
		Vector3D newBasis = baseBasis.getCrossProduct();
		Vector3D vec1in3d = new Vector3D(group.getAbsolutePosition());			
		baseBasis.up.normalize();
		baseBasis.forward.normalize();
		newBasis.normalize();
		//translate stage object position into camera coordinates
		vec1in3d.subtract(new Vector3D(stage.camera.group.getAbsolutePosition()));
		//perform coordinate transform
		float[][] matData = {
			{ newBasis.x, newBasis.y, newBasis.z },
			{ baseBasis.up.x, baseBasis.up.y, baseBasis.up.z },
			{ baseBasis.forward.x, baseBasis.forward.y, baseBasis.forward.z }
		};
		float[] vecData = { vec1in3d.x, vec1in3d.y, vec1in3d.z };
		float[] output = new float[3];
		for (int i=0; i<matData.length; i++) {
			for (int j=0; j<vecData.length; j++)
				output[i]+=(matData[i][j] * vecData[j]);
		}
		// getSize is the cached size, current only as of the last getWidth or getHeight call.
		Dimension sz = stage.getSize();
		float actualSizeX = sz.width;
		float actualSizeY = sz.height;
		float largerDimension = Math.max(sz.width, sz.height);
		float fov_factor = Camera.DefaultFOV / stage.camera.getFOV();
		// output[2] is depth along forward; at zero depth the division yields infinity or NaN.
		// With 800x600, factor 1 and x/z 0.25, screenX = (0.25 + 0.5) * 800 = 600.
		int screenX = (int)(((output[0] / output[2]) * (largerDimension/actualSizeX * fov_factor) + .5f) * actualSizeX);
		// Screen y grows downward. With y/z 0.25 on 800x600: (0.25 * 800/600 + 0.5) * 600 = 500,
		// so screenY = 100.
		int screenY = sz.height - (int)(((output[1] / output[2]) * (largerDimension/actualSizeY * fov_factor) + .5f) * actualSizeY);
		return new Point(screenX, screenY);
	}

	public void setPosition2d(int screenX, int screenY, float worldZ)
	{
		Vector3D baseBasis = new Vector3D(stage.camera.group.getOrientationVector(),
			stage.camera.group.getOrientationUp());
		Vector3D newBasis = baseBasis.getCrossProduct();
		Vector3D combo = new Vector3D();
		Dimension sz = stage.getSize();
		float actualSizeX = sz.width;
		float actualSizeY = sz.height;
		float largerDimension = Math.max(sz.width, sz.height);
		// The reciprocal of the factor in getPosition2d, so the two methods invert each other.
		float fov_factor = stage.camera.getFOV() / Camera.DefaultFOV;
		float ptX, ptY, ptZ;
		//find out what coordinate screenX excercizes at the distance of worldZ from the viewer
		ptX = ((screenX - sz.width / 2) / (sz.width / 2f)) * (worldZ / 2f) * (actualSizeX/largerDimension * fov_factor);
		//find out what coordinate screenY excercizes at the distance of worldZ from the viewer
		ptY = ((sz.height / 2 - screenY) / (sz.height / 2f)) * (worldZ / 2f) * (actualSizeY/largerDimension * fov_factor);
		ptZ = worldZ;
		//transform this point into worldspace
		baseBasis.up.normalize();
		baseBasis.forward.normalize();
		newBasis.normalize();
		// The transpose of getPosition2d's matrix; for normalized perpendicular axes this undoes
		// its rotation.
		float[][] matData = {
			{ newBasis.x, baseBasis.up.x, baseBasis.forward.x },
			{ newBasis.y, baseBasis.up.y, baseBasis.forward.y },
			{ newBasis.z, baseBasis.up.z, baseBasis.forward.z }
		};
		float[] vecData = { ptX, ptY, ptZ };
		float[] output = new float[3];
		for (int i=0; i<matData.length; i++) {
			for (int j=0; j<vecData.length; j++)
				output[i]+=(matData[i][j] * vecData[j]);
		}
		combo.setValues(output[0], output[1], output[2]);
		combo.add(new Vector3D(stage.camera.group.getAbsolutePosition()));
		group.setAbsolutePosition(combo.x, combo.y, combo.z);
	}

	/**
	 * For debugging.
	 */
	public void showVectors() {
		// Adds two child boxes along up and forward; each call adds two more children.
		StageObject so = new StageObject(this);
		so.setModel(stage.scene.createBox(.05f, .5f, .05f));
		so.model.setColor(255, 0, 0);
		so.group.setPosition(0f, .25f, 0f);
		so = new StageObject(this);
		so.setModel(stage.scene.createBox(.05f, .05f, .5f));
		so.model.setColor(0, 255, 0);
		so.group.setPosition(0f, 0f, .25f);
	}

	/**
	 * Get the StageObject at the top of the tree.
	 *
	 * @return The StageObject at the top of the tree.
	 */
	public StageObject getTopParent() {
		StageObject p = this;
		while (p.parent != null) {
			p = p.parent;
        }	
		return(p);
	}

	/**
	 * Set/replace a model and assign this Stage object to it.
	 *
	 * @param modelSrc The path to a WTModel file.
	 */
	public void setModel(String modelSrc) { 
		WTModel m = stage.scene.createModel(modelSrc);	
		m.setName(modelSrc);
		setModel(m);
	}

	public void setModel(WTModel m) {
		
		model = m;
		if (model == null) {
			// A null model empties the container.
			container.detach();
			return;
		}
		container.attach(model);
	}

	public void setTexture(String src) {
		setTexture(src, null);
	}
	
	public void setTexture(String src, String meshName) {
		setTexture(
			stage.createBitmap(src, null),
			meshName
		);
	}
}
