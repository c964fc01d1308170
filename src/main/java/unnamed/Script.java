/*
 * Reads a text settings file through the engine, parses it into a tree of named elements and
 * answers lookups by slash-separated path. addScriptFile starts the read and registers this object
 * for the load event. onLoadComplete parses the whole file into m_mainRoot and then calls the
 * caller's handler, so until that callback the getters return null or -1. Every lookup goes
 * through getElement on m_mainRoot.
 */
package unnamed;

import oblario.webdriver.WT;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class Script implements WTOnLoadEvent
{
	/**
	 * A tree node keeps its children as a doubly linked list headed by root, plus a parent link
	 * that the parser follows when a block closes.
	 */
	private class ScriptElement
	{
		private String m_name;
		private String m_data;
		private int m_childCount;

		public ScriptElement prev,next;
		public ScriptElement root;
		public ScriptElement parent;

		public ScriptElement( String name, String data )
		{
			m_name 			= name;
			m_data			= data;
			m_childCount	= 0;
			prev			= null;
			next			= null;
			root			= null;
			parent			= null;
		}

		/**
		 * Takes the path up to the first '/', finds the first child with that name and recurses on
		 * the rest. For "a/b" it matches child "a" and then looks up "b" inside it; when the path
		 * is just the name, the empty remainder returns that child. An empty path returns this
		 * node, and an unknown name returns null.
		 */
		public ScriptElement getElement( String path )
		{
			String temp = "";
			int len = path.length();

			for( int i=0; i<len; i++ )
			{
				if( path.charAt( i ) == '/' )
					break;
				temp += path.charAt( i );
			}

			if( temp.length() > 0 )
			{
				ScriptElement search = root;
				while( search != null )
				{
					if( temp.equals( search.m_name ) )
					{
						temp = "";
						if( path.length() > search.m_name.length() )
						{
							temp = path.substring( search.m_name.length()+1 );
						}
						search = search.getElement(temp);
						return search;
					}
					search = search.next;
				}
				return null;
			}
			else
				return this;
		}

		/**
		 * Counting starts at root, so position 0 is the child added last and file order comes out
		 * reversed.
		 */
		public ScriptElement getChildAt( int pos )
		{
			ScriptElement search = root;
			int n=0;
			while( search != null )
			{
				if( n == pos )
					return search;
				n ++;
				search = search.next;
			}
			return null;
		}

		public String getData()
		{
			return m_data;
		}

		/**
		 * Each new child is put at the head, which is why getElement and getChildAt both find the
		 * newest child first.
		 */
		public void addElement( ScriptElement in )
		{
			if( root != null )
				root.prev = in;
			in.next = root;
			in.prev = null;
			in.parent = this;
			m_childCount ++;
			root = in;
		}

		public int getChildCount(){
			return m_childCount;
		}

		public String getName(){
			return m_name;
		}
	}

	private ScriptElement m_mainRoot = new ScriptElement( "", "root" );
	private String lastError = "no error";
	private int 	FileID;
	private WTFile	fp;
	private WT		pWt;
	private WTOnLoadEvent ClassRef;

	public Script(){ super();}

	public float GetFloatValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );

		if( temp == null )
			return -1.0f;
		return Float.valueOf( temp ).floatValue();
	}

	public double GetDoubleValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );

		if( temp == null )
			return -1.0;
		return Double.valueOf( temp ).doubleValue();
	}

	public int GetIntValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );

		if( temp == null )
			return -1;
		return Integer.valueOf( temp ).intValue();
	}

	public byte GetByteValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );

		if( temp == null )
			return -1;
		return Byte.valueOf( temp ).byteValue();
	}

	public char GetCharValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );
		if( temp == null )
			return 0;
		return temp.charAt(0);
	}

	public String GetStringValue( String key ) // scriptname
	{
		return this.getScriptSetting( key );
	}

	public boolean GetBooleanValue( String key ) // scriptname
	{
		String temp = this.getScriptSetting( key );

		if( temp == null )
			return false;
		// Any four-character value counts as true: "true" gives true, while "false", with five
		// characters, gives false.
		if( temp.length() == 4 )
			return true;
		return false;
	}

	public String getScriptSetting( String key )
	{
		// substring(1) drops the key's first character, so "/a/b" searches for "a/b"; an empty key
		// throws.
		ScriptElement temp = m_mainRoot.getElement( key.substring(1) );
		if( temp != null )
			return temp.getData();
		return null;
	}

	public String getScriptSetting( String key, int cnt )
	{
		ScriptElement temp = m_mainRoot.getElement( key.substring(1) );
		if( temp != null )
			temp = temp.getChildAt( cnt );

		if( temp != null )
			return temp.getData();
		return null;
	}

	public int getScriptChildCount( String key )
	{
		ScriptElement temp = m_mainRoot.getElement( key.substring(1) );
		if( temp != null )
			return temp.getChildCount();
		return -1;
	}

	/**
	 * Resolves the key, then its cnt-th child (newest first), and returns that child's own child
	 * count, or -1 if either step fails.
	 */
	public int getScriptChildCount( String key, int cnt )
	{
		ScriptElement temp = m_mainRoot.getElement( key.substring(1) );
		if( temp != null )
			temp = temp.getChildAt( cnt );

		if( temp != null )
			return temp.getChildCount();
		return -1;
	}

	public String getScriptSettingChildName( String key, int cnt )
	{
		ScriptElement temp = m_mainRoot.getElement( key.substring(1) );
		if( temp != null )
			temp = temp.getChildAt( cnt );

		if( temp != null )
			return temp.getName();
		return null;
	}

	public String getLastError()
	{
		return lastError;
	}

	public boolean addScriptFile( WT pWt, String name, WTOnLoadEvent classRef )
	{
		return addScriptFile( pWt, name, classRef, -1 );
	}

	/**
	 * True means only that the read has started; the data can be used once classRef gets its
	 * callback.
	 */
	public boolean addScriptFile( WT pWt1, String name, WTOnLoadEvent classRef, int fileID  )
	{
		ClassRef = classRef;
		FileID = fileID;
		pWt	= pWt1;

		fp = pWt.readFile( name );
		if( fp == null )
		{
			lastError = "file not found";
			return false;
		}

	    fp.setOnLoad( this );
		return true;
	}

	public void	 onLoadComplete ( WTObject object )
	{
		// Before any byte is read, waits in rounds of sleep(10) until the file and all its
		// children report loaded.
		while( !object.isLoadedWithChildren() )
		{
			pWt.sleep(10);
		}
		pWt = null;

		String temp = "";
		String temp2 = "";

		// scan the file and parse it
		char inChar;
		// temp collects the current name and temp2 the current data; state decides which of them a
		// plain character joins.
		int state = 1;		// 1= name, 2 = data

		ScriptElement activeElement = m_mainRoot,newElement;

		int quoteStarted = 0;
		final int name = 1, data = 2;
		int varStarted = 0;

		while( ! fp.eof() )
		{
			inChar = (char)fp.readByte();
			// Inside quotes every character, spaces included, is kept as it is until the closing
			// quote.
			if( quoteStarted != 0 )
			{
				switch( inChar )
				{
					case '"':
						quoteStarted = 0;
						break;
					default:
						switch( state )
						{
							case name:
								temp += inChar;
								break;
							default:
								temp2 += inChar;
								break;
						}
						break;
				}
			}
			else
			{
				switch( inChar )
				{
					case '#': // comment followed by anything
						// Skips the comment up to its newline, and the newline is consumed as
						// well.
						while ( inChar != '\n' && !fp.eof() )
							inChar = (char)fp.readByte();
						break;
					case '$':
						// Marks the text being collected as a reference: at '=', '{' or ';' it is
						// replaced by the result of getScriptSetting on that text.
						varStarted = 1;
						break;
					case '"':
						quoteStarted = 1;
						break;
					case '\r':
					case '\n':
					case '\t':
						break;
					case ' ':
						break;
					case '=': // #name = #data
						if( varStarted != 0 )
						{
							temp = getScriptSetting( temp );
							varStarted = 0;
						}
						switch( state )
						{
							case name:
								state = data;
								break;
							default:
								break;
						}
						break;
					// Opens a block: the new element joins the current one and becomes current, so
					// "a { b = 1; }" gives a child "a" that holds "b" with data "1".
					case '{': // #name-or-$name { $mystuff = 11 }
						switch( state )
						{
							case name:
								if( varStarted != 0 )
								{
									temp = getScriptSetting( temp );
									varStarted = 0;
								}
								newElement = new ScriptElement( temp, "" );
								activeElement.addElement( newElement );
								activeElement = newElement;

								temp2 = "";
								temp = "";
								state = name;
								break;
							case data:
								if( varStarted != 0 )
								{
									temp2 = getScriptSetting( temp2 );
									varStarted = 0;
								}
								newElement = new ScriptElement( temp, temp2 );
								activeElement.addElement( newElement );
								activeElement = newElement;

								temp2 = "";
								temp = "";
								state = name;
								break;
						}
						break;
					// Ends an entry: a leaf with the collected name and data joins the current
					// element, which stays current.
					case ';':
						switch( state )
						{
							case name:
								if( varStarted != 0 )
								{
									temp = getScriptSetting( temp );
									varStarted = 0;
								}
								newElement = new ScriptElement( temp, "" );
								activeElement.addElement( newElement );

								temp2 = "";
								temp = "";
								state = name;
								break;
							case data:
								if( varStarted != 0 )
								{
									temp2 = getScriptSetting( temp2 );
									varStarted = 0;
								}
								state = name;

								newElement = new ScriptElement( temp, temp2 );
								activeElement.addElement( newElement );

								temp2 = "";
								temp = "";
								break;
						}
						break;
					// Closes a block by stepping back to the parent; at the top node an extra '}'
					// is ignored.
					case '}':
						switch( state )
						{
							case name:
								if( activeElement.parent != null )
									activeElement = activeElement.parent;
								break;
							case data:
								if( activeElement.parent != null )
									activeElement = activeElement.parent;
								break;
						}
						break;
					default:
						switch( state )
						{
							case name:
								temp += inChar;
								break;
							default:
								temp2 += inChar;
								break;
						}
						break;
				}
			}
		}

		// Only unclosed quotes are reported, and the parsed tree is still kept and the callback
		// still runs.
		if( quoteStarted != 0 )
		{
			lastError = "error reading the file, the file has unmatched \"\"'s";
		}

		fp.close();
		fp = null;

		try
		{
			// The handler gets null rather than the file, and an exception from it, or from a null
			// handler, is caught and printed.
			ClassRef.onLoadComplete( null );
		}catch( Exception e ){ System.out.println("So I couldn't call back to onLoadComplete. "+ ClassRef ); }
	}
}
