package Objects;

/**
 *<p>A class which implements a doubly linked list data structure in java.  It is close
 *to that of java.util.Vector in functionality.</p>
 *
 *<p>Its methods are synchronized.  Queries for nonexistant indices throw a
 *NoSuchElementException instead of setting an error flag.</p>
 */
public class LinkedList implements java.lang.Cloneable
{
	/**
	 * Kept equal to the number of linked nodes by every insert and by unlink; nodeAt, toArray and
	 * the index checks rely on it.
	 */
	protected int m_iSize = 0;
	/**
	 * Math.random() lies in [0, 1), so the product lies in (-1, 0] and floor gives -1, or 0 only
	 * when random() returns exactly 0; the value never changes afterwards.
	 */
	protected int m_iHashCode = (int)Math.floor( -1.0 * Math.random() );
  	/**
  	 * Both are null exactly when the list is empty; otherwise m_pHead has no m_pPrev and m_pTail
  	 * has no m_pNext.
  	 */
  	protected LinkedListElement m_pHead = null, m_pTail = null;

  	/**
  	* An element is the basic node of this list.  It contains two pointers for the
  	* double linked list, and an Object for the data this element is holding.
  	* The Object is not guarenteed to be unique.
  	*/
  	protected class LinkedListElement
  	{
  		protected Object m_pData;
  		protected LinkedListElement m_pPrev, m_pNext;

	  	/**
	  	*@pre
	  	* <ul>
		  	* <li>The parent Linked list is well formed.</li>
	  	* </ul>
	  	*/
  		LinkedListElement()
  		{
  			m_pPrev = m_pNext = null;
  			m_pData = null;
  		}

	  	/**
	  	*@pre
	  	* <ul>
		  	* <li>The parent Linked list is well formed.</li>
	  	* </ul>
	  	*/
  		LinkedListElement( Object pData, LinkedListElement pPrev, LinkedListElement pNext )
  		{
  			// Only this node's own pointers are set; the caller must point the neighbours back at
  			// it.
  			m_pData = pData;
  			m_pPrev = pPrev;
  			m_pNext = pNext;
  		}
  	}

	/**
	* <p>This class follows the enumeration interface.  It is extremely similar to
	* that of a doubly linked list iterator.  Its removeElement() method unlinks
	* the current element from the list and moves on to the next one.</p>
	*/
	public class LinkedListEnumeration implements java.util.Enumeration
	{
		/**
		 * The node nextElement() will return next, or null past the end; it is taken from the head
		 * at construction, so nodes later inserted before it are not visited.
		 */
		protected LinkedListElement m_pPos;

	  	/**
	  	*@pre
	  	* <ul>
		  	* <li>list is well formed.</li>
	  	* </ul>
	  	*/
	  	LinkedListEnumeration( LinkedList pList )
	  	{
	  		m_pPos = pList.m_pHead;
	  	}

	  	/**
	  	*@return
	  	* <ul>
		  	* <li>true, if this enumerated list has another element in it to go to.</li>
		  	* <li>false, if the enumerated list is at the end.</li>
	  	* </ul>
	  	*/
  		public final synchronized boolean hasMoreElements()
  		{
	  		return ( m_pPos == null ) ? false : true;
  		}

		/*
		*@pre
		* <ul>
		*	<li>hasMoreElements() was true before this method is call.</li>
		* </ul>
		*/
  		public final synchronized Object nextElement() throws java.util.NoSuchElementException
  		{
  			// Past the end m_pPos is null, and the resulting NullPointerException is turned into
  			// NoSuchElementException.
  			try
  			{
		  		Object pRetVal = m_pPos.m_pData;
		  		m_pPos = m_pPos.m_pNext;
		  		return pRetVal;
  			}
  			catch( NullPointerException e )
  			{
  				throw ( new java.util.NoSuchElementException( "Invalid element." ) );
  			}
  		}

	  	/**
	  	*@pre
	  	* <ul>
		  	* <li>hasMoreElements()</li>
	  	* </ul>
	  	*/
	  	 public final synchronized boolean removeElement() throws java.util.NoSuchElementException
	  	 {
	  	 	try
	  	 	{
	  	 		// Removes the node nextElement() would return next, not the one it last returned.
	  	 		// m_pPos must advance before unlink, because unlink clears the node's m_pNext. The
	  	 		// lock held here is the enumeration's; unlink takes the list's.
	  	 		LinkedListElement pTempElem = m_pPos;
	  	 		m_pPos = m_pPos.m_pNext;
	  	 		return unlink( pTempElem );
	  	 	}
	  	 	catch( NullPointerException e )
	  	 	{
	  	 		throw ( new java.util.NoSuchElementException( "Invalid element." ) );
	  	 	}
	  	 }
	}


	/** 
	* <p>THIS METHOD IS NOT PUBLIC, IT IS ONLY USED INTERNALLY.</p>
	*
	* <p>Reconfigures the linked list's boundry nodes and unlinks a node from
	* the linked list and frees it.</p>
	* 
	*/
	protected final synchronized boolean unlink( LinkedListElement pSeg )
	{
	  	// there is only one element in this list
  		if( pSeg.m_pPrev == null && pSeg.m_pNext == null )
  		{
  			// pSeg must belong to this list, since the branches choose the head and tail updates
  			// purely from pSeg's own links.
  			m_pHead = m_pTail = null;
  		}
	  	// seg is the head
  		else if( pSeg.m_pPrev == null )
  		{
	  		pSeg.m_pNext.m_pPrev = null;
  			m_pHead = pSeg.m_pNext;
  		}
	  	// seg is the tail 
  		else if( pSeg.m_pNext == null ) 
  		{
	  		pSeg.m_pPrev.m_pNext = null;
  			m_pTail = pSeg.m_pPrev;
  		}
  		else
  		{
  			pSeg.m_pNext.m_pPrev = pSeg.m_pPrev;
		  	pSeg.m_pPrev.m_pNext = pSeg.m_pNext;
  		}

  		// kill this element
  		pSeg.m_pNext = pSeg.m_pPrev = null;
  		// Links and data are cleared only after the rewiring above, which still needed to read
  		// them.
  		pSeg.m_pData = null;
  		pSeg = null;

	  	// return of the call was successful
  		m_iSize--;
  		return true;
  	}

	/** 
	* The hashcode is chosen when the list is created and does not change
	* with modifications to the list.
	*@return
	* <ul>
		* <li>The hashcode.</li>
	* </ul>
	*/
  	public final synchronized int hashCode()
  	{
	  	return m_iHashCode;
  	}

  	/**
  	* Uses the containsAll( LinkedList ) method and returns its value.  The hash
  	* method is ignored.
  	*<p>
  	*@return
  	* <ul>
	  	* <li>True if all elements of the list passed to the function are
	  	* contained within this list.</li>
	  	* <li>False otherwise.</li>
  	* </ul>
  	*/
  	public boolean equals( Object pObject )
  	{
  		// Inclusion is checked one way only; sizes, order and repeat counts are not compared, so
  		// [a, a, b] equals [b, a].
  		if( pObject instanceof LinkedList )
	  		if( containsAll( (LinkedList)pObject ) == true )
	  			return true;

	  	return false;
  	}

  	/**
  	*Empties the list by unlinking every member up to the tail (inclusively).
  	*Individual members' Data are left un-destroyed and must be handled on their own.
  	*/
  	public final synchronized void removeAllElements()
  	{
  		if( m_pHead == null )
	  		return;

  		// keep the head and unlink the nodes after it
  		LinkedListElement pSeg = m_pHead;
  		// Each unlink removes the head's current successor and relinks the head to the one after,
  		// so the loop ends when only the head remains; unlink then empties the list and m_iSize
  		// reaches 0.
  		while( pSeg.m_pNext != null )
  		{
  			unlink( pSeg.m_pNext );
  		}

	  	// unlink the last element if it exists
  		unlink( pSeg );
  	}

    /**
     *  Searches for the first occurence of the given argument, testing 
     *  for equality using the equals method. 
     *<p>
     *@return
     * <ul>
      * <li>the index of the first occurrence of the object argument in this
      *     vector; that is, the smallest value k such that:<br>
      *
     *    (object.equals(elementData[k])) 
      *      is true. <br>
      *
      *</p>
      * <li>-1 if the object is not found.</li>  
     * </ul>
     */
    public final synchronized int indexOf(Object objectInst)
	{
		int iIndex = 0;
 		// The stored element's equals is called with the argument, so an element holding null
 		// throws NullPointerException, while a null argument simply fails to match.
 		for( LinkedListElement pSeg = m_pHead; pSeg != null; pSeg = pSeg.m_pNext, iIndex++ )
			if( pSeg.m_pData.equals( objectInst ) )
				return iIndex;

		return -1;
    }

    /**
     * Returns the index of the first occurrence of the argument in this 
     * vector, starting the search at the specified index, and using the 
     * equals method for equality. 
     * 
     * Returns -1 if there is no such occurrence.  
     *@param objectInst 
     * <ul>
      * <li>the desired Object to search for.</li>
     * </ul> 
     *@return 
     * <ul>
      * <li>the index of the first occurrence of the object argument in this
      *     vector at position <b>index</b> or later in the vector; that is, the smallest value k such
      *     that<br> 
      *
     *    objectInst.equals(elementData[k])) 
      *</p>
      *<p>
      *     and k is >= index is true. <br>
     *</p>
      *
     *</p>
     *<p>
      * <li>-1 if the object is not found.</li>
      *</p>
     * </ul>
     *@throw <b>NoSuchElementException</b> 
     * <ul>
		* <li>If the index does not map to an existing slot in the list.</li>
     * </ul>
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final synchronized int indexOf(Object objectInst, int index) throws java.util.NoSuchElementException
    {
     	// The start index must lie in [0, m_iSize - 1], so on an empty list every call throws.
     	if( index >= m_iSize || index < 0 )
	  	{
			throw ( new java.util.NoSuchElementException( "Invalid index" ) );
		}

		int iIndex = 0;
		// Nodes before index are still walked, only not compared, so the cost stays linear from
		// the head.
		for( LinkedListElement pSeg = m_pHead; pSeg != null; pSeg = pSeg.m_pNext, iIndex++ )
			if( iIndex >= index && pSeg.m_pData.equals( objectInst ) )
				return iIndex;

		return -1;
	}

   /** 
    * Returns the index of the last occurrence of the specified object in 
    * this vector, using the equals method for 
    * equality. 
    * 
    * The whole list is walked from the head and the last matching index is kept.
    * Returns -1 if the object is not found.
    *<p>
    *@param objectInst 
    * <ul>
     * <li>the desired object to search for.</li>
    * </ul>
    *@return
    * <ul>
     * <li>the index of the last occurrence of the object in this 
     *     vector. </li>
     * </ul>
    * @see java.lang.Object#equals(java.lang.Object)
    */
    public final synchronized int lastIndexOf(Object objectInst)
    {
  		int iLastIndex = -1;
  		int iIndex = 0;
		for( LinkedListElement pSeg = m_pHead; pSeg != null; pSeg = pSeg.m_pNext, iIndex++ )
		{
			if( pSeg.m_pData.equals( objectInst ) )
				iLastIndex = iIndex;
		}

		return iLastIndex;
    }


   /** 
    * <p>Returns the index of the last occurrence of the specified object in 
    * this vector within the range [0, index], using the equals method for 
    * equality.  Returns -1 if the object is not found.</p>
    *<p>
    *@param objectInst 
    * <ul>
     * <li>the desired object to search for.</li>
    * </ul>
    *@param index 
    * <ul>
     * <li>the last index to look at (inclusive).</li>
    * </ul>
    *@return
    * <ul>
     * <li>the index of the last occurrence of the object in this 
     *     vector. </li>
     *</p>
     *<p>
     * <li>-1, if no occurrence takes place in the range [0, index]</li>
     * </ul>
	 *</p>
    * @see java.lang.Object#equals(java.lang.Object)
    */
    public final synchronized int lastIndexOf(Object objectInst, int index)
    {
  		int iLastIndex = -1;
  		int iIndex = 0;
		// No bounds check here: an index past the end scans the whole list, and a negative index
		// returns -1 without comparing anything.
		for( LinkedListElement pSeg = m_pHead;
			 pSeg != null && iIndex <= index;
			 pSeg = pSeg.m_pNext, iIndex++ )
		{
			if( pSeg.m_pData.equals( objectInst ) )
				iLastIndex = iIndex;
		}

		return iLastIndex;
    }

	/** 
	 * Copies the elements of this list, in order, into a new array.
	 *<p>
	 *@return
	 * <ul>
      * <li>an array containing every element of this list</li>
      * <li>null if the list is empty</li>
     * </ul>
	 */
    public final synchronized Object[] toArray()
    {
  		// An empty list yields null, not a zero-length array.
  		if( m_iSize == 0 )
	  		return null;

		Object pRetVal[] = new Object[ m_iSize ];

		// copy the data into this
		LinkedListElement pSeg = m_pHead;
		int iCounter = 0;
		while( pSeg != null )
		{
			// Relies on m_iSize matching the number of nodes to stay within the array.
			pRetVal[ iCounter ] = pSeg.m_pData;

			pSeg = pSeg.m_pNext;
			iCounter++;
		}

		return pRetVal;
    }

    /**
     *@desc <p>Enumerates across all LinkedListElements and creates a new list
     * holding the same data references in the same order.  The data objects
     * themselves are not copied.</p>
     */
	public final synchronized Object clone()
	{
		// addElement makes new nodes that share the data references; the copy draws its own hash
		// code from the field initializer, and super.clone() is not used.
		LinkedList pReturnVal = new LinkedList();
		
		LinkedListElement pSeg = m_pHead;
  		while( pSeg != null )
  		{
	  		pReturnVal.addElement( pSeg.m_pData );
	  		pSeg = pSeg.m_pNext;
  		}

  		return pReturnVal;
	}


	/**
 	*<p>Returns an enumeration over the elements of this list.</p>
 	*<p>
 	*@return 
 	* <ul>
  	* <li>the enumeration of the elements in the list.</li>
 	* </ul>
 	*/
	public final synchronized java.util.Enumeration elements()
	{
		return new LinkedListEnumeration( this );
	}

  	/**
  	*<p>Returns true if there are no more elements in this list.</p>
  	* @return <b>true</b> if this list has no components; <b>false</b> otherwise.
  	**/
  	public final synchronized boolean isEmpty()
  	{
  		// Tests the head rather than m_iSize; both agree while the size is kept in step with the
  		// links.
  		return ( m_pHead != null ? false : true );
  	}

	/**
 	*@return 
 	* <ul>
  	* <li>the current size of this list.</li>
 	* </ul>
 	*/
  	public final synchronized int size()
  	{
	  	return m_iSize;
  	}

    /**
     *@return 
     * <ul>
      * <li>true if the passed in object exists within this list.</li>
      * <li>false otherwise</li>
     * </ul>
     *@see #indexOf(Object)
     */
    public final synchronized boolean contains(Object objectInst)
    {
   		LinkedListElement pSeg = m_pHead;
  		while( pSeg != null )
  		{
	  		if( pSeg.m_pData.equals( objectInst ) )
				return true;
	  		pSeg = pSeg.m_pNext;
  		}
  		
  		return false;
	}

    /**
     *@return 
     * <ul>
      * <li> true if all of the passed in objects exists within this list.</li>
      * <li> false otherwise</li>
     * </ul>
     */
    public final synchronized boolean containsAll( Object[] objectInstArray )
    {
  		// An empty array gives true. Each entry costs a full scan, so n entries against m nodes
  		// make up to n*m equals calls.
  		for( int iCounter = 0; iCounter < objectInstArray.length; iCounter++ )
  		{
	  		if( contains( objectInstArray[ iCounter ] ) == false ) // cannot find this instance
		  		return false;
  		}

  		return true;
    }

    /**
     *@return 
     * <ul>
      * <li> true if all of the passed in objects exists within this list.</li>
      * <li> false otherwise</li>
     * </ul>
     */
    public final synchronized boolean containsAll( LinkedList objectInstSet )
    {
   		// An empty argument gives true, and passing this list itself gives true as well.
   		LinkedListElement pSeg = objectInstSet.m_pHead;
  		while( pSeg != null )
  		{
	  		if( contains( pSeg.m_pData ) == false ) // cannot find this instance
		  		return false;
	  		pSeg = pSeg.m_pNext;
  		}

  		return true;
    }

    /**
     *<p>Inserts a value anywhere in the list between two contigious nodes.
     * If the index equals the current size of the list, the value becomes
     * the new tail.  If neither the new head or tail matching insertion are
     * occurring, then the nodeAt() method is called to search through the
     * list to get an LinkedListElement reference to link this beside.</p>
     *<p>
     *@param objectInst
     * <ul>
      * <li>to be inserted into this list.</li>
     * </ul>
     *@param index 
     * <ul>
      * <li>for the newly inserted object to be located at.</li>
     * </ul>
     *@throw  
     * <ul>
      * <li><a>NoSuchElementException</a> if the index is out of bounds with respect to the current 
     *                                   size of this list.</li>
     * </ul>
     *</p>
     */
    public final synchronized void insertElementAt(Object objectInst, int index) throws java.util.NoSuchElementException
    {
  		// Also covers the empty list, so index == m_iSize == 0 never reaches the tail branch,
  		// where m_pTail is dereferenced.
  		if( index == 0 ) // insert at the top of the list
  		{
  			LinkedListElement pNewTop = new LinkedListElement(objectInst, null, m_pHead);
  			if( m_pHead != null )
	  			m_pHead.m_pPrev = pNewTop;
	  		m_pHead = pNewTop;
	  		if( m_iSize == 0 )
				m_pTail = m_pHead;
				
	  		m_iSize++;
  		}
  		else if( index == m_iSize ) // insert at the bottom of the list
  		{
  			LinkedListElement pNewBottom = new LinkedListElement(objectInst, m_pTail, null);
  			// m_pTail is non-null here, since m_iSize is at least 1 once index 0 has been taken
  			// above.
  			m_pTail.m_pNext = pNewBottom;
  			m_pTail = pNewBottom;
  			m_iSize++;
  		}
  		else // got to find a place within the list
  		{
  			LinkedListElement pSeg = null;
  			try
  			{
	  			// nodeAt rejects indices outside [0, m_iSize - 1], negatives included. Index 0 was
	  			// handled above, so pSeg always has a predecessor for the lines below.
	  			pSeg = nodeAt( index );
  			}
  			catch( java.util.NoSuchElementException e )
  			{
	  			throw new java.util.NoSuchElementException( "Invalid index" );
  			}

  			// The new node goes in before pSeg, so it takes index and pSeg shifts to index + 1.
  			LinkedListElement pNewBottom = new LinkedListElement(objectInst, pSeg.m_pPrev, pSeg);
  			pSeg.m_pPrev.m_pNext = pNewBottom;
  			pSeg.m_pPrev = pNewBottom;
  			m_iSize++;
  		}
  	}


	/**
	* Searches for the object and if found, unlinks the node.
	*/
  	public final synchronized boolean removeElement(Object objectInst)
  	{
  		// Only the first match is removed.
  		LinkedListElement pTempElem = findElement( objectInst );
  		if( pTempElem != null )
  			return unlink( pTempElem );
  		else
  			return false;
  	}

  	/**
  	*<p>Removes the node at the given index.  The index must exist.  That is
  	* traversing the list, there has to be a node encountered, in order for
  	* a node to be unlinked.</p>
  	* <p>
  	*@return
  	* <ul>
	  	* <li>true if an exception isn't thrown.</li>
  		* </ul>
  	* </p>
  	*@throw 
  	* <ul>
  		* <li>NoSuchElementException if the index is invalid.</li>
  	* </ul>
  	*/
  	public final synchronized boolean removeElementAt(int index) throws java.util.NoSuchElementException
  	{
  		LinkedListElement pTempElem = null;
  		try
  		{
  			// Valid indices are [0, m_iSize - 1].
  			pTempElem = nodeAt( index );
  		}
  		catch( java.util.NoSuchElementException e )
  		{
  			throw new java.util.NoSuchElementException( "Invalid index" );
  		}

  		if( pTempElem != null )
  			return unlink( pTempElem );

  		return false;
  	}

	/**
	* Converts every node's data to a string (according to its toString()
	* method), each followed by a space, and joins them.  Returns null if
	* the list is empty.
	*/
	public final synchronized String toString()
	{
		String pReturnVal = null;
		
   		LinkedListElement pSeg = m_pHead;
  		while( pSeg != null )
  		{
	  		// Each element is followed by a space, so [a, b] gives "a b " with a trailing space;
	  		// an empty list returns null, and null data throws NullPointerException.
	  		pReturnVal = ( pReturnVal == null ? "" : pReturnVal ) + pSeg.m_pData.toString()+" ";
	  		pSeg = pSeg.m_pNext;
  		}

  		return pReturnVal;
	}

	/**
	* Replaces the data held at the given index with the incoming argument.
	*@throw
	* <ul>
		*<li>NoSuchElementException if the index is invalid.</li>
	* </ul>
	*/
	public final synchronized void setElementAt( Object objectInst, int index ) throws java.util.NoSuchElementException
	{
  		LinkedListElement pSeg = null;
  		try
  		{
  			pSeg = nodeAt( index );
  		}
  		catch( java.util.NoSuchElementException e )
  		{
  			throw new java.util.NoSuchElementException( "Invalid index" );
  		}

  		if( pSeg != null ) {
	  		// replace the data with new data
  			pSeg.m_pData = null;
  			pSeg.m_pData = objectInst;
  		}
	  }

  	/**
  	*<p>Gets the element at the given index of this list.</p>
  	*<p>
  	*@return
  	* <ul>
	  	* <li>the data at the given index.</li>
  		* </ul>
  	* </p>
  	*<p>
  	*@throw 
  	* <ul>
  		* <li>NoSuchElementException if the index is invalid.</li>
  	* </ul>
  	*</p>
  	*/
  	public final synchronized Object elementAt(int index) throws java.util.NoSuchElementException
  	{
 		LinkedListElement pTempElem = null;
  		try
  		{
  			pTempElem = nodeAt( index );
  		}
  		catch( java.util.NoSuchElementException e )
  		{
  			throw new java.util.NoSuchElementException( "Invalid index" );
  		}

  		if( pTempElem != null )
  			return pTempElem.m_pData;

  		return null;
  	}

	/**
  	*<p>Returns the data at the head of the list.</p>
  	*<p>
  	*@throw 
  	* <ul>
  		* <li>NoSuchElementException if the list is empty.</li>
  	* </ul>
  	*</p>
  	*/
	public final synchronized Object firstElement() throws java.util.NoSuchElementException
	{
		try
		{
			// An empty list has a null head, and the NullPointerException becomes
			// NoSuchElementException.
			return m_pHead.m_pData;
		}
		catch( NullPointerException e )
		{
			throw ( new java.util.NoSuchElementException( "List empty" ) );
		}
	}


	/**
  	*<p>Returns the data at the tail of the list.</p>
  	*<p>
  	*@throw 
  	* <ul>
  		* <li>NoSuchElementException if the list is empty.</li>
  	* </ul>
  	*</p>
  	*/
	public final synchronized Object lastElement() throws java.util.NoSuchElementException
	{
		if( m_pTail == null )
			throw ( new java.util.NoSuchElementException( "List empty" ) );

		return m_pTail.m_pData;
	}

	/**
	* <p>Enumerates across the list done from the head or tail (whichever takes
	* less time to hit) until index is equal to the currently enumerated
	* linked list index.</p>
	*
	* <p>If a valid node does get returned, you are responsible for dealing with
	* the data and nodes members explicitly.</p>
	*<p>
	*@param index 
	* <ul>
	 * <li>to locate.</li>
	* </ul>
	*@return
	* <ul>
      * <li>the LinkedListElement at the given index, if the index specified is valid.</li>
     * </ul>
	*@throw <b>NoSuchElementException</b> 
	* <ul>
	 * <li>if the index is off somehow, or the list is empty.</li>
	* </ul>
	*</p>
	**/
	protected final synchronized LinkedListElement nodeAt( int index ) throws java.util.NoSuchElementException
	{
		// Valid indices are [0, m_iSize - 1], so an empty list rejects every index.
		if( index > m_iSize - 1 || index < 0 )
			throw ( new java.util.NoSuchElementException( "Invalid index" ) );

  		LinkedListElement pSeg = null;
	  	// cut the list into two sides and traverse the side
  		if( index <= m_iSize / 2.0f - 1.0f )
  		{
	  		int iCounter = 0;
	  		pSeg = m_pHead;
	  		while( iCounter < index && pSeg != null )
	  		{
		  		pSeg = pSeg.m_pNext;
		  		iCounter++;
	  		}
  		}
	  	// traverse from the bottom side of the list
  		else
		{
	  		int iCounter = m_iSize - 1;
	  		pSeg = m_pTail;
	  		while( iCounter > index && pSeg != null )
	  		{
		  		pSeg = pSeg.m_pPrev;
		  		iCounter--;
	  		}
		}

  		return pSeg;
  	}


    /**
     *<p>Searches for the next occurance with the matching object located
     * after the starting index, and returns that instance.</p>
     *<p>
     *@return
     * <ul>
      * <li>object located after startingIndex, if it exists.</li>
      * <li>null or otherwise.</li>
     * </ul>
     *@param objectInst 
     * <ul>
      * <li>to search for.</li>
     * </ul>
     *@param iStartingIndex 
     * <ul>
      * <li> to start the search after (exclusive).</li>
     * </ul>
     *@throw 
     * <ul>
      * <li>NoSuchElementException if the index is off the list.</li>
     * </ul>
     *</p>
     **/
    protected final synchronized LinkedListElement findElement(Object objectInst, int iStartingIndex) throws java.util.NoSuchElementException
    {
   		// make sure the index is a valid iStartingIndex
		if( iStartingIndex > m_iSize - 1 || iStartingIndex < 0 )
			 throw ( new java.util.NoSuchElementException( "Invalid starting index" ) );

		LinkedListElement pSeg = m_pHead;
		int iCount = 0;
		while( pSeg != null )
		{
	  		// Only matches strictly after iStartingIndex count, so the node at index 0 can never
	  		// be returned; a start of 2 searches from index 3, and the last index is accepted but
	  		// always yields null.
	  		if( pSeg.m_pData.equals( objectInst ) && iCount > iStartingIndex )
	  		{
		  		return pSeg;
	  		}

	  		pSeg = pSeg.m_pNext;
	  		iCount++;
		}

	  	// cannot find the object instance
		return null;
    }

    /**
     *<p>Searches for the first occurance of the given object instance.
     *If none occurs then a null object is returned.
     *<p>
     *@param objectInst 
     * <ul>
      * <li>to search for.</li>
     * </ul>
     *@return
     * <ul>
      * <li>The Node that matches this element.</li>
      * <li>null otherwise.</li>
     * </ul>
     * </p>
     **/
    protected final synchronized LinkedListElement findElement(Object objectInst)
    {
		LinkedListElement pSeg = m_pHead;
		while( pSeg != null )
		{
	  		if( pSeg.m_pData.equals( objectInst ) == true )
		  		return pSeg;
	  		pSeg = pSeg.m_pNext;
		}

	  	// no instance was found
		return null;
    }

  	/**
  	*<p>Appends a value at the end of the list.</p>
  	*<p>
  	*@param objectInst 
  	* <li>to be inserted.</li>
  	* </p>
  	*/
  	public final synchronized void addElement(Object objectInst)
  	{
  		// A null tail means the list is empty; head and tail then become the same single node.
  		if( m_pTail == null )
  		{
			m_pHead = m_pTail = new LinkedListElement( objectInst, null, null );
  			m_iSize++;
  		}
  		else
  		{
  			m_pTail.m_pNext = new LinkedListElement( objectInst, m_pTail, null );
  			m_pTail = m_pTail.m_pNext;
  			m_iSize++;
  		}
  	}


	public LinkedList()
	{
	}
}
