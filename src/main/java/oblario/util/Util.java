/*
 * Static helpers that convert between radians and degrees and parse trimmed strings into numbers,
 * booleans and Vector3D values. They also map key codes to typed characters, measure the distance
 * between points, replace substrings and read a value out of a query string. No method keeps
 * state. Apart from strToBool's null check, the parsers let the standard library's exceptions
 * through on null or malformed input.
 */
package oblario.util;

import java.util.StringTokenizer;

import oblario.webdriver.WTVector3D;

public class Util
{
	public static float radToDegree(float radianCount)
	{
		// 57.29578 approximates 180/π, so π radians gives about 180 degrees.
		return radianCount * 57.29578f;
	}
	
	public static float strToFloat(String str)
	{
		// Surrounding spaces are removed first, so " 1.5 " parses to 1.5. Text that is not a
		// number throws NumberFormatException.
		return (Float.valueOf(str.trim())).floatValue();
	}
	
	public static char getKeyPressValue(int keyCode, boolean shiftDown)
	{
		// Maps a key code to the typed character, or 0 if unmapped
		switch (keyCode)
		{
			case 32:
				return ' ';
			// Each digit accepts two key codes, one from 48 to 57 and one from 96 to 105, and both
			// give the shifted symbol when shift is held.
			case 48:
			case 96:
				return (shiftDown)?(')'):('0');
			case 49:
			case 97:
				return (shiftDown)?('!'):('1');
			case 50:
			case 98:
				return (shiftDown)?('@'):('2');
			case 51:
			case 99:
				return (shiftDown)?('#'):('3');
			case 52:
			case 100:
				return (shiftDown)?('$'):('4');
			case 53:
			case 101:
				return (shiftDown)?('%'):('5');
			case 54:
			case 102:
				return (shiftDown)?('^'):('6');
			case 55:
			case 103:
				return (shiftDown)?('&'):('7');
			case 56:
			case 104:
				return (shiftDown)?('*'):('8');
			case 57:
			case 105:
				return (shiftDown)?('('):('9');
			// Letters depend on shift alone for upper case.
			case 65:
				return (shiftDown)?('A'):('a');
			case 66:
				return (shiftDown)?('B'):('b');
			case 67:
				return (shiftDown)?('C'):('c');
			case 68:
				return (shiftDown)?('D'):('d');
			case 69:
				return (shiftDown)?('E'):('e');
			case 70:
				return (shiftDown)?('F'):('f');
			case 71:
				return (shiftDown)?('G'):('g');
			case 72:
				return (shiftDown)?('H'):('h');
			case 73:
				return (shiftDown)?('I'):('i');
			case 74:
				return (shiftDown)?('J'):('j');
			case 75:
				return (shiftDown)?('K'):('k');
			case 76:
				return (shiftDown)?('L'):('l');
			case 77:
				return (shiftDown)?('M'):('m');
			case 78:
				return (shiftDown)?('N'):('n');
			case 79:
				return (shiftDown)?('O'):('o');
			case 80:
				return (shiftDown)?('P'):('p');
			case 81:
				return (shiftDown)?('Q'):('q');
			case 82:
				return (shiftDown)?('R'):('r');
			case 83:
				return (shiftDown)?('S'):('s');
			case 84:
				return (shiftDown)?('T'):('t');
			case 85:
				return (shiftDown)?('U'):('u');
			case 86:
				return (shiftDown)?('V'):('v');
			case 87:
				return (shiftDown)?('W'):('w');
			case 88:
				return (shiftDown)?('X'):('x');
			case 89:
				return (shiftDown)?('Y'):('y');
			case 90:
				return (shiftDown)?('Z'):('z');
			// Codes 106 to 111 give the same character whether or not shift is held.
			case 106:
				return '*';
			case 107:
				return '+';
			case 109:
				return '-';
			case 110:
				return '.';
			case 111:
				return '/';
			case 186:
				return (shiftDown)?(':'):(';');
			case 187:
				return (shiftDown)?('+'):('=');
			case 188:
				return (shiftDown)?('<'):(',');
			case 189:
				return (shiftDown)?('_'):('-');
			case 190:
				return (shiftDown)?('>'):('.');
			case 191:
				return (shiftDown)?('?'):('/');
			case 219:
				return (shiftDown)?('{'):('[');
			case 220:
				return (shiftDown)?('|'):('\\');
			case 221:
				return (shiftDown)?('}'):(']');
			case 222:
				return (shiftDown)?('"'):('\'');
		}
		return (char) 0;
	}

	public static float getDistanceTo(WTVector3D source, WTVector3D dest)
	{
		// Euclidean distance: from (0,0,0) to (3,4,0) it gives 5.
		return (float) Math.sqrt ( Math.pow((source.getX() - dest.getX()), 2) + 
								   Math.pow((source.getY() - dest.getY()), 2) + 
								   Math.pow((source.getZ() - dest.getZ()), 2) );		
	}
	
	public static float getDistanceTo(Vector3D source, Vector3D dest)
	{
		// Same calculation on the plain fields; angle, forward and up are ignored.
		return (float) Math.sqrt ( Math.pow((source.x - dest.x), 2) + 
								   Math.pow((source.y - dest.y), 2) + 
								   Math.pow((source.z - dest.z), 2) );		
	}
	
	public static long strToLong(String str)
	{
		return java.lang.Long.valueOf(str.trim()).longValue();
	}
	
	public static float degreeToRad(float degCount)
	{
		// The cast applies to the product before the float division by 180, so 180 degrees gives
		// π.
		return (float) (Math.PI * degCount) / 180;
	}
	
	public static String replace(String initial, String find, String replacement)
	{
		int pos = 0;
		int prevPos = 0;
		String newStr = "";

		// Each match appends the text before it plus the replacement, then moves past the match;
		// once no match remains, the tail is appended. replace("a-b-c", "-", "+") builds "a+",
		// then "a+b+", then appends "c". A match at the very end leaves no tail.
		while (pos > -1)
		{
			pos = initial.indexOf(find, prevPos);
			
			// If it is found, append to the variable
			if (pos > -1)
			{
				newStr += initial.substring(prevPos, pos) + replacement;
				prevPos = pos + find.length();
			}
			else if (prevPos < initial.length())
				newStr += initial.substring(prevPos);
		}
		return newStr;
	}
	
	public static String getQueryValue(String queryStr, String queryVarName)
	{
		// Takes the first occurrence of the name, cuts up to the next '&' or the end, and returns
		// the text after the first '='. For "a=1&b=2" and "b" it cuts "b=2" and returns "2". An
		// absent name makes substring throw, and "b=" with nothing after makes the second
		// nextToken throw NoSuchElementException.
		int i = queryStr.indexOf(queryVarName);
		String result = queryStr.substring(i, queryStr.indexOf("&", i) == -1 ? queryStr.length() : queryStr.indexOf("&", i));
		StringTokenizer stToken = new StringTokenizer(result, "=");

		stToken.nextToken();
		return stToken.nextToken();
	}
	
	public static boolean strToBool(String str)
	{
		// Null gives false. Otherwise only "true", ignoring case, gives true, and any other text
		// gives false.
		if(str == null)
			return false;

		return (Boolean.valueOf(str.trim())).booleanValue();
	}
	
	public static int strToInt(String str)
	{
		return java.lang.Integer.valueOf(str.trim()).intValue();
	}
	
	public static Vector3D strToVector3D(String vectorStr)
	{		
		StringTokenizer stToken = new StringTokenizer(vectorStr, ",");
		
		// 3 values set x, y and z, 4 add an angle, and 6 build a forward and an up vector; any
		// other count returns null. "1, 2, 3" gives (1, 2, 3), because strToFloat trims the
		// spaces.
		switch(stToken.countTokens())
		{
		case 3:
			return new Vector3D(Util.strToFloat(stToken.nextToken()), 
							    Util.strToFloat(stToken.nextToken()),
							    Util.strToFloat(stToken.nextToken()));

		case 4:
			return new Vector3D(Util.strToFloat(stToken.nextToken()), 
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()));

		case 6:
			return new Vector3D(Util.strToFloat(stToken.nextToken()), 
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()),
								Util.strToFloat(stToken.nextToken()));
		}

		return null;
	}
}
