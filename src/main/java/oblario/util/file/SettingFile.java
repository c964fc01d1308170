package oblario.util.file;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oblario.util.Util;
import oblario.util.Vector3D;
import oblario.webdriver.WT;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Common method for reading text files filled with game settings.
 */
public class SettingFile extends Hashtable
                         implements WTOnLoadEvent {

	/**
	 * Null when built from a string or a null path. In that case getFile and getFilePath return
	 * null and isLoaded stays false.
	 */
	private String     m_oFilePath;
	private WTFile     m_oFile;
	private boolean    m_bLoaded = false;
	private WTOnLoadEvent   m_oLoad;

	/**
	 * Constructor takes a string literal for use as settings
	 */
	public SettingFile( String settings ) {
		// parse the string
		setData( settings );
	}
	
	/**
	 * Reads the whole file, trimming each line, and joins the lines with newlines so setData sees
	 * one setting per line.
	 */
	public void onLoadComplete( WTObject object )
	{
		String		data = "";

		// construct a string to parse
		while ( !m_oFile.eof() ) {
			data = data + m_oFile.readLine().trim() + "\n";
		}

		setData( data );

		// Lets handlers of the load event reach these settings through the loaded object.
		object.setUserData( this );

		// set our loaded state
		m_bLoaded = true;

		// fire the event
		if ( m_oLoad != null ) {
			m_oLoad.onLoadComplete( object );
		}
	}

	/**
	 * Convert a file into a string. The path to the file is specified, its
	 * contents are transferred and available through the getSetting
	 * method.
	 */
	public SettingFile( WT wt, String filePath )
	{
		if ( filePath != null ) {
			// record the path
			m_oFilePath = filePath;

			// load the file
			m_oFile = wt.readFile( filePath );
			m_oFile.setName( m_oFilePath );
			// This object handles load completion and parses the file at that point.
			m_oFile.setOnLoad( this );
		}
	}

	/**
	 * Retrieve the color represented by the setting specified.
	 */
	public Color getColor( String key ) {
		if ( getSetting( key ) == null ) {
			return null;
		}

		// Comma and space both separate, so "255, 128, 0" and "255,128,0" read alike. Three
		// components are needed and any extra ones are ignored.
		StringTokenizer st = new StringTokenizer( getSetting( key ), ", " );

		// A value holding only separators reads as black.
		if ( st.countTokens() == 0 ) {
			return Color.black;
		}

		return new Color( Util.strToInt( st.nextToken() ),
						  Util.strToInt( st.nextToken() ),
						  Util.strToInt( st.nextToken() ) );
	}

	/**
	 * Only a listener set before loading finishes is called.
	 */
	public void setOnLoad( WTOnLoadEvent oEvent ) {
		m_oLoad = oEvent;
	}

	/**
	 * Returns the setting converted to a vector
	 */
	public Vector3D getVector3D( String key )
	{
		return Util.strToVector3D( getSetting( key ) );
	}

	/**
	 * Release the file associated with this settings file
	 */
	public void destroy( ) {
		// unread the file
		m_oFile = null;
	}

	/**
	 * Set the data string that holds the actual settings
	 */
	public void setData( String oData )
	{
		// Parses one key = value setting per line. Keys are lowercased, a repeated key keeps the
		// last value, and entries from earlier calls stay unless overwritten.
		int					nIndex;
		int					nQuoteCount = 0;
		String				oKey;
		String				oValue;
		// StringTokenizer skips empty tokens, so consecutive '=' signs in a value collapse to one
		// when rejoined: a = x==y stores x=y.
		StringTokenizer		oToken;

		// parse the file and form a master table
		StringTokenizer st = new StringTokenizer( oData, "\n" );

		// for all tokens in the file
		while ( st.hasMoreTokens() ) {
			// retrieve the line
			String s = st.nextToken().trim();

			nIndex = 0;

			// we start looking from 0 index
			int nStart = 0;

			// are there comment as specified by standard JAVA format?
			if ( ( nIndex = s.indexOf( "//" ) ) > -1 ) {
				// are the markers quoted, if so they are part of the string?
				do	{
					// reset the quote count for this pass
					nQuoteCount = 0;

					// count the quotes before the marker
					for ( int i = 0; i < nIndex; i++ ) {
						// A "//" starts a comment only when an even number of unescaped quotes
						// precede it. For url = "a//b" // c the first marker follows one quote and
						// is kept, while the second follows two, so the line is cut to url =
						// "a//b". A quote right after a backslash is not counted.
						if ( ( s.charAt( i ) == '\"' ) && ( s.charAt( i - 1 ) != '\\' ) ) {
							nQuoteCount++;
						}
					}

					// is this an even quote count?
					if ( nQuoteCount % 2 == 0 ) {
						// the markers are outside of the quotes
						nIndex = s.indexOf( "//", nStart );
						// nIndex already holds this marker, since nStart never moves past it.
						break;
					} else {
						// update our search start
						nStart = nIndex + 2;
						// seek to next marker if any
						if ( ( nIndex = s.indexOf( "//", nStart ) ) == -1 ) {
							// no more markers
							break;
						}
					}
				} while( true );
				// did we exit with a valid marker?
				if ( nIndex > -1 ) {
					// truncate the string
					s = s.substring( 0, nIndex );
				}
			}

			// tokenize the line based on the parameter seperator
			oToken = new StringTokenizer( s, "=" );
			// a setting needs a key and a value; a line without both is skipped
			if ( oToken.countTokens() > 1 ) {
				// record the key of this setting
				oKey = oToken.nextToken().trim().toLowerCase();

				// record the value
				oValue = oToken.nextToken().trim();

				// rejoin values that contain '=' characters
				while ( oToken.hasMoreTokens() ) {
					// fill in all slots
					oValue = oValue + "=" + oToken.nextToken().trim();
				}

				// trim the semicolon if its there
				if ( oValue.endsWith( ";" ) ) {
					// Only one trailing semicolon is removed, and before the quotes, so "text";
					// yields text.
					oValue = oValue.substring( 0, oValue.length() - 1 );
				}
				// remove opening quote
				if ( oValue.startsWith( "\"" ) ) {
					// Each quote is stripped on its own, so a value with only an opening quote
					// loses just that one.
					oValue = oValue.substring( 1, oValue.length() );
				}
				// remove trailing quote
				if ( oValue.endsWith( "\"" ) ) {
					oValue = oValue.substring( 0, oValue.length() - 1 );
				}
				// convert escaped quote characters to regular quote characters
				oValue = Util.replace( oValue, "\\\"", "\"" );
				// convert escaped returns
				oValue = Util.replace( oValue, "\\n", "\n" );
				// record the setting with its key
				this.put( oKey, oValue );
			}
		}
	}

	/**
	 * Has the file finished loading.
	 */
	public boolean isLoaded( ) {
		return m_bLoaded;
	}

	/**
	 * Takes a key and returns the number
	 */
	public int getInt( String key ) {
		return Util.strToInt( getSetting( key ) );
	}

	/**
	 * Returns a floating point number
	 */
	public float getFloat( String key )	{
		return Util.strToFloat( getSetting( key ) );
	}

	/**
	 * Returns the setting converted to a boolean
	 */
	public boolean getBoolean( String key )	{
		return Util.strToBool( getSetting( key ) );
	}

	/**
	 * Return a point value for the requested key. A point is two
	 * integer numbers separated by a comma
	 */
	public Point getPoint( String key )	{
		// grab the tokens
		StringTokenizer st = new StringTokenizer( getSetting( key ), ", " );

		// An empty value gives (0, 0); otherwise two components are required.
		if ( st.countTokens() == 0 ) {
			return new Point( );
		}

		return new Point( Util.strToInt( st.nextToken() ),
						  Util.strToInt( st.nextToken() ) );
	}

	/**
	 * Retrieve a rectangle specified by the key. The rectangle format
	 * includes four integer numbers separated by a ',' character.
	 * The four numbers are as follows: X, Y, Width, Height
	 */
	public Rectangle getRectangle( String key ) {
		StringTokenizer st = new StringTokenizer( getSetting( key ), ", " );

		// An empty value gives a zero rectangle; otherwise four components are required.
		if ( st.countTokens() == 0 ) {
			return new Rectangle( );
		}

		return new Rectangle( Util.strToInt( st.nextToken() ),
			  				  Util.strToInt( st.nextToken() ),
							  Util.strToInt( st.nextToken() ),
							  Util.strToInt( st.nextToken() ) );
	}

	/**
	 * Retrieve a dimension object specified as two integer numbers separated
	 * by a ',' character. The two numbers represent the following: Width, Height
	 */
	public Dimension getDimension( String key ) {
		// grab the tokens
		StringTokenizer st = new StringTokenizer( getSetting( key ), ", " );

		if ( st.countTokens() == 0 ) {
			return new Dimension( );
		}

		// Six components are read as a rectangle followed by a size: "10, 20, 30, 40, 640, 480"
		// gives 640 x 480. Any other count uses the first two.
		if ( st.countTokens() == 6 ) {
			int i = 0;

			// skip four numbers
			do {
				st.nextToken();
			} while ( ++i < 4 );
		}

		return new Dimension( Util.strToInt( st.nextToken() ),
							  Util.strToInt( st.nextToken() ) );
	}

	/**
	 * Retrieve a string associated with this key
	 */
	public String getSetting( String key ) {
		// Lookups lowercase the key the same way setData stores it, so names are case-insensitive.
		// The key must not be null.
		return (String)super.get( key.toLowerCase() );
	}

	/**
	 * Returns the path to the file associated with this settings file
	 */
	public String getFilePath( ) {
		return m_oFilePath;
	}

	/**
	 * Retrieve the file associated with this settings file
	 */
	public WTFile getFile( ) {
		return m_oFile;
	}
}
