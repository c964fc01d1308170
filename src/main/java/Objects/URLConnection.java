package Objects;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import oblario.webdriver.WTObject;

public class URLConnection extends OBJECT
{
	/**
	 * Static, so IDs are unique across all URLConnection instances; it is incremented before use,
	 * so the first ID is 1.
	 */
	private static int ThreadCount;
	private Hashtable Threads;
	/**
	 * Finished requests, oldest first, until update hands them on. The worker threads add to it and
	 * update takes from it, so it is the one field both sides share.
	 */
	private Vector Received = new Vector();
	private int currentThreadID;
	private String data;
	public URLInterface OutputInterfaceWhenUpdated;


	public void onLoadComplete(WTObject event)
	{

	}

	public URLConnection()
	{
		OBJECT.AddObject(this);
		Threads = new java.util.Hashtable();
		OutputInterfaceWhenUpdated = null;
	}

	public boolean update(float deltaTime)
	{
		// Each request finished since the last update is handed to its interface once, in the
		// order they finished; the connection stays for later requests.
		while ( !Received.isEmpty() )
		{
			RequestThread t = (RequestThread)Received.remove(0);
			OutputInterfaceWhenUpdated = t.OutputInterface;
			data = t.OutputString;
			currentThreadID = t.ThreadID;
			if ( OutputInterfaceWhenUpdated != null )
				OutputInterfaceWhenUpdated.URLRecieved(currentThreadID,data);
		}
		return true;
  	}

	public void init()
	{
  	}


	public void delete()
	{
		Threads.clear();
		Threads = null;
		super.delete();
	}

	public interface URLInterface
	{
		public void URLRecieved(int ID, String data);
	}

		public static class RequestThread extends Thread
		{
			public String OutputString = "";
			public String URLRequest;
			public URLInterface OutputInterface;
			public int ThreadID;
			/** Set on the one repeat of a request that read nothing. */
			public boolean Retried;
			final URLConnection owner;

			public RequestThread (URLConnection connection, String path, URLInterface out, int id)
			{
				owner = connection;
				ThreadID = id;
				OutputInterface = out;
				URLRequest = path;
			}

			public void run()
			{
				try
				{
					URL request = new URL(URLRequest);
					request.openConnection();

					int c;

					if (OutputInterface != null)
					{
						InputStream is = request.openStream();
						// Each byte is widened to a char on its own, so values map to U+0000 to
						// U+00FF with no charset decoding.
						while ((c = is.read()) != -1)
						{
							OutputString = OutputString+(char) c;
						}
					}

					// Each handled exit calls StopThread, which balances the PercentBar(true) from
					// MakeConnection.
					owner.StopThread(ThreadID);
					return;
				}
				catch (MalformedURLException e)
				{
					System.out.println("Error with URL : "+e);
					owner.StopThread(ThreadID);
					return;
				}
				catch (IOException e)
				{
					System.out.println("Error with URL IO : "+e);
					owner.StopThread(ThreadID);
					return;
				}
			}
		}


	public int MakeConnection(String path, URLInterface out)
	{
		ThreadCount++;
		Thread t = new RequestThread(this, path, out, ThreadCount);
		Threads.put(new Integer(ThreadCount), t);
		CONFIGURATION.PercentBar(true);
		t.start();
		t = null;

		return ThreadCount;
	  }

		public void StopThread(int id)
		{
		  CONFIGURATION.PercentBar(false);
		  System.out.println("thread ID = "+id+" and my trhead is "+Threads);
		  RequestThread t = (RequestThread)Threads.get(new Integer(id));

		  // nothing was read, so the request is made once more, under the same ID
		  if (t.OutputString.equals("") && !t.Retried)
		  {
			RequestThread again = new RequestThread(this, t.URLRequest, t.OutputInterface, id);
			again.Retried = true;
			Threads.put(new Integer(id), again);
			CONFIGURATION.PercentBar(true);
			again.start();
		  }
		  else
		  {
			// what was read is handed on under the request's own ID, empty when the retry read
			// nothing either (a bad address, an IO error, an empty body); with no interface it
			// goes to no one
			Received.addElement(t);
		  }

		  if (t != null) t.stop();
		  t = null;
		  Threads.remove(new Integer(id));
		  return;
		}
};
