package oblario.util.net;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oblario.webdriver.WT;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Loads a file whose first line is the report URL and whose other lines are key=value fields.
 * report() requests that URL with the fields as a query.
 */
public class DataSender implements WTOnLoadEvent
{
   private Hashtable m_oFields;
   private String m_oReportURL;
   private DataProvider m_oProvider;
   private Applet m_oApplet;
   private WT m_oWT;
   private WTFile m_oDataFile;
   private boolean m_bReport = false, m_bPrintReport;

   public void onLoadComplete(WTObject oObject)
   {
      try
      {
         m_oReportURL = m_oDataFile.readLine();
         StringTokenizer oTok;
         String strLine;

         while (!m_oDataFile.eof())
         {
            strLine = m_oDataFile.readLine();
            // Lines without an '=', or with nothing before it, hold no field.
            if ((strLine.length() == 0) || (strLine.indexOf("=") < 1))
               continue;
            // The line is split on every '=' and only the first two tokens are used. "a = b=c"
            // gives key a and value b.
            oTok = new StringTokenizer(strLine, "=");
            strLine = oTok.nextToken().trim();
            // A key with no value after its '=' gets an empty value.
            String strValue = oTok.hasMoreTokens() ? oTok.nextToken().trim() : "";
            // A trailing ';' is removed; surrounding quotes stay until report, which sends "x"; as x.
            if (strValue.endsWith(";"))
               strValue = strValue.substring(0, strValue.length()-1);
            m_oFields.put(strLine, strValue);
         }
         
         // A report requested before the file loaded is sent here.
         if (m_bReport) report( m_bPrintReport );
      } 
      catch (Exception oE)
      {
         // Any parse error abandons the rest of the file and any deferred report.
         oE.printStackTrace();
      }
   }

   public DataSender(Applet oApplet, WT oWT, DataProvider oProvider, String strFile)
   {
      m_oFields = new Hashtable();
      m_oApplet = oApplet;
      m_oWT = oWT;
      m_oProvider = oProvider;
      m_oDataFile = m_oWT.readFile(strFile);
      m_oDataFile.setOnLoad(this);
   }
   
   public void report()
   {
      report( false );
   }
   
   public void report( boolean bPrint )
   {
      // Only one deferred report is kept; the latest print flag wins.
      if (m_oReportURL == null)
      {
         // defer the report until the data file has been read
         m_bReport = true;
         m_bPrintReport = bPrint;
         return;
      }
      
      // Hashtable key order is unspecified, so the field order in the URL can vary.
      String strURL = m_oReportURL + "?"
      ,strValue;
      int iCmdStart, iCmdEnd;

      for (Enumeration oKeys = m_oFields.keys(); oKeys.hasMoreElements(); )
      {
         String strKey = ( String ) oKeys.nextElement();

         strValue = ( String ) m_oFields.get(strKey);
         String rgCmd[] = new String[] { "getData(", "getParameter(" };

         // unquoted values of the form getData(x) or getParameter(x) are resolved at report time
         for (int i = 0; i < rgCmd.length; i++)
         {
            // A quoted value is a literal: it is sent without its quotes and never resolved.
            if ((strValue.length() > 1) && (strValue.charAt(0) == '"') && (strValue.charAt( strValue.length()-1) == '"'))
            {
               strValue = strValue.substring(1, strValue.length()-1);
               break;
            }
            iCmdStart = strValue.indexOf( rgCmd[i] );
            if (iCmdStart > -1)
               iCmdEnd = strValue.indexOf(")", iCmdStart);
            else iCmdEnd = -1;

            // Empty values, and values with an opening quote but no closing one, are sent unchanged.
            if ((strValue.length() > 0) && (strValue.charAt(0) != '"'))
            {
               if ((iCmdStart > -1) && (iCmdEnd > -1))
               {
                  // The argument is the text between the command name and the first ')' after it.
                  // A quoted argument loses its first and last characters.
                  strValue = strValue.substring(iCmdStart + rgCmd[i].length(), iCmdEnd).trim();
                  if ((strValue.length() > 0) && (strValue.charAt(0) == '"'))
                     strValue = strValue.substring(1, strValue.length() - 1);

                  // Applet.getParameter returns null for an unset parameter, which is appended as
                  // "null".
                  if (i == 0) strValue = m_oProvider.provideData( strValue );
                  else if (i == 1) strValue = m_oApplet.getParameter( strValue );

                  break;
               }
            }
         }
         // Values are URL-encoded, so spaces and '&' reach the server as they are.
         strURL += strKey + "=" + java.net.URLEncoder.encode(String.valueOf(strValue)) + "&";
      }
      // This drops the trailing '&', or the '?' when there are no fields.
      strURL = strURL.substring(0, strURL.length() - 1);
      if (bPrint) System.out.println("DataSender requesting a call to the following URL: " + strURL);
      // The request is made through readFile; nothing reads the response.
      m_oWT.readFile( strURL );
   }
}
