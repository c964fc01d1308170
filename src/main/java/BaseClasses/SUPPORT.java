/*
 * Static scene-graph helpers: a recursive name search through groups, stage and group teardown
 * that dispatches on each child's object type, and bulk delete or update over collections of
 * OBJECT. The teardown methods clear user data before removing nodes, and CleanGroup recurses so
 * that nested groups are emptied.
 */
package BaseClasses;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTLight;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTStage;

public class SUPPORT implements WTConstants {
	public static JSObject host = null;
	public static TPATHNODE [] PathNodes;

	/**
	 * Depth-first search that checks each child's name before descending into it, returning the
	 * first match or null; p's own name is never compared.
	 */
	public static WTObject getObjectFromWTGroup(WTGroup p, String name) {
		WTObject obj;
		WTObject temp;
		for (int i = 0; i < p.getChildCount(); i++) {
			obj = p.getChildByIndex(i);
			if (obj.getName().equals(name)) {
				return obj;
			} else {
				// 54: group
				if (obj.getObjectType() == 54) {
					temp = getObjectFromWTGroup( (WTGroup) obj, name);
					if (temp != null) {
						return temp;
					}
				}
			}
		}
			return null;
	}

	protected SUPPORT() {
	}

	/**
	 * Every value is cast to OBJECT; an exception from any element, including a failed cast, is
	 * swallowed so the remaining elements are still deleted.
	 */
	public static void cleanHashtable(Hashtable h)
	{
		if(h==null)
			return;

		Enumeration e=h.elements();
		while(e.hasMoreElements())
		{
			try{
				( (OBJECT)e.nextElement()).delete();
			}catch(Exception ex){}
		}

		h.clear();
	}        

	/**
	 * Stops at the first null child; children of type 86 are kept and stepped over, groups are
	 * emptied recursively before removal, and every other child is removed.
	 */
	public static final void CleanStage(WTStage stage)
	{
		WTObject p=null;

		// removed children shift the rest down, so the index only advances past kept ones
		for(int i=0;stage.getChildCount()>i;)
		{
			p=stage.getChildByIndex(i);

			if(p==null)
				return;

			p.setUserData("");

			switch(p.getObjectType())
			{
				case 54:
					SUPPORT.CleanGroup((WTGroup)p);
					stage.removeObject((WTGroup)p);
					p=null;
					break;
				case 86:
					i++;
					p=null;
					break;
				case 150:
					stage.removeObject((WTLight)p);
					p=null;
					break;
				case 262198:
					CleanGroup((WTGroup)p);
					stage.removeObject((WTActor)p);
					p=null;
					break;
				default:
					stage.removeObject((WTContainer)p);
					p=null;
					break;
			}
		}
	}

	/**
	 * The return value of update is ignored, so unlike UpdateObjects nothing is removed here.
	 */
	public static void updateVectorList(Vector v, float timeInterval)
	{
		if(v==null)
			return;

		Enumeration e=v.elements();
		while(e.hasMoreElements())
		{
			try{
				(( OBJECT)e.nextElement()).update(timeInterval);

			}catch(Exception ex){}
		}

	}

	public static void cleanVector(Vector v)
	{
		if(v==null)
			return;

		Enumeration e=v.elements();
		while(e.hasMoreElements())
		{
			try{
				( (OBJECT)e.nextElement()).delete();
			}catch(Exception ex){}
		}

		v.removeAllElements();
	}

	/**
	 * A null array throws; the length is kept, and only the entries are cleared.
	 */
	public static void cleanArray(Object[] list)
	{
		for(int i = 0; i < list.length;i++)
			list[i]=null;
	}

	/**
	 * Detaches g and then keeps removing child 0, since each removal moves the next child into
	 * that index. Group children are emptied before removal, while type 262198 children are
	 * removed first and emptied afterwards. An exception is printed and ends the cleanup.
	 */
	public static final void CleanGroup(WTGroup g)
	{
		WTObject p=null;

		if(g==null)
			return;

		try{
				g.setUserData("");
				g.detach();
				while(g.getChildCount()>0)
				{
					p=g.getChildByIndex(0);
					if(p==null)
						break;

					p.setUserData("");

					switch(p.getObjectType())
					{
						case 54:
							CleanGroup((WTGroup)p);
							g.removeObject((WTGroup)p);
							break;
						case 150:
							g.removeObject((WTLight)p);
							p=null;
							break;
						case 86:
							g.removeObject((WTCamera)p);
							p=null;
							break;
						case 262198:
							g.removeObject((WTActor)p);
							CleanGroup( (WTGroup) p);
							p=null;
							break;
						default:
							g.removeObject((WTContainer)p);
							p=null;
							break;
					}
				}

		}catch(Exception e){e.printStackTrace();}


	}

}
