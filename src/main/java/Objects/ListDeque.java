package Objects;

public class ListDeque extends LinkedList
{
	public ListDeque()
	{
	}


	// removes the head node and returns its data
	public Object popHead()
	{
		// The deque must be non-empty, otherwise m_pHead is null and this throws
		// NullPointerException. The data is read first because unlink clears it.
		Object ret = m_pHead.m_pData;
		unlink( m_pHead );
		return ret;
	}

	// removes the tail node and returns its data
	public Object popTail()
	{
		// Same rule as popHead: non-empty only, and the data is read before unlink clears it.
		Object obj = m_pTail.m_pData;
		unlink( m_pTail );
		return obj;
	}

	// insert a node at the front of the list
	public void pushHead( Object obj )
	{
		// the list is empty
		if( m_pHead == null )
		{
			LinkedListElement pElem = new LinkedListElement();
			pElem.m_pData = obj;
			pElem.m_pPrev = null;
			pElem.m_pNext = null;

			m_pHead = m_pTail = pElem;
			m_iSize++;
		}
		else
		{
			LinkedListElement pElem = new LinkedListElement();
			pElem.m_pData = obj;
			pElem.m_pPrev = null;
			pElem.m_pNext = m_pHead;
			m_iSize++;

			m_pHead.m_pPrev = pElem;
			m_pHead = pElem;
		}
	}

	// insert a node at the end of the list
	public void pushTail( Object obj )
	{
		// the list is empty
		if( m_pTail == null )
		{
			LinkedListElement pElem = new LinkedListElement();
			pElem.m_pData = obj;
			pElem.m_pPrev = null;
			pElem.m_pNext = null;

			m_pHead = m_pTail = pElem;
			m_iSize++;
		}
		else
		{
			LinkedListElement pElem = new LinkedListElement();
			pElem.m_pData = obj;
			pElem.m_pPrev = m_pTail;
			pElem.m_pNext = null;

			m_pTail.m_pNext = pElem;
			m_pTail = pElem;
			m_iSize++;
		}
	}
}
