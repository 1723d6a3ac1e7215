/*
 * Records, per notification id, how many times it has been shown, in the private file
 * DZnotification.xml: a Notification root with one notif element per entry, each holding id and
 * ntimes. GetSettings replaces the in-memory list from the file. ContainID and Update_Element read
 * and change that list, and only SaveSettings writes it back, rewriting the whole file.
 */
package weldetec.DZBlagueAr;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class param_notif
{
/**
 * Public and changed directly by callers, as initActivity does before calling SaveSettings.
 */
public ArrayList<c_notification> notifs;
private String FileName="DZnotification.xml";
private Context AppContext; 

public param_notif(Context _context)
{
 notifs = new ArrayList<c_notification>();
 AppContext=_context;
}
/**
 * Keeps the given list itself, so changes made through this object appear in the caller's list.
 */
public param_notif(Context _context,ArrayList<c_notification> _notifs) 
{
 notifs = _notifs;
 AppContext=_context;
}

/**
 * Returns false when the file is missing or cannot be parsed. The list is cleared first, so after
 * a failure it holds only the entries read before the error, or none if the file could not be
 * opened.
 */
public boolean GetSettings()
{
 notifs.clear();
 boolean ok=false;
 try
 { 
	FileInputStream fis = AppContext.openFileInput(FileName);
	byte[] input = new byte[fis.available()];
	while (fis.read(input) != -1) {} 
	fis.close();
	// SaveSettings writes only ASCII tag names and numbers, so reading the bytes as ISO-8859-1
	// gives the same text.
	Document doc = XmlParser.XmlFromString(new String(input,"iso-8859-1"));
 	NodeList nodelst = doc.getElementsByTagName("notif");
 	for (int s = 0; s < nodelst.getLength(); s++)
 	{
 		c_notification o = new c_notification();
 		Node InfoNode = nodelst.item(s);
 		if(InfoNode.getNodeType() == Node.ELEMENT_NODE)
	    {
 			Element Elmnt = (Element) InfoNode;
 			Element NID = (Element)Elmnt.getElementsByTagName("id").item(0);
 			o.SetId(Integer.parseInt(NID.getChildNodes().item(0).getNodeValue())); 
	 		Element NNtimes = (Element)Elmnt.getElementsByTagName("ntimes").item(0);
	 		o.Setntimes(Integer.parseInt(NNtimes.getChildNodes().item(0).getNodeValue())); 
	 		notifs.add(o); 
	    }
 	} 
 	ok=true;
 } 
 catch(Exception ex){}
return ok;
}

/**
 * Builds a new DOM from notifs, turns it into a string through a Transformer, and overwrites the
 * file, since MODE_PRIVATE replaces the old contents. Any exception gives false.
 */
public boolean SaveSettings()
{
	boolean ok = false;
	try
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// root elements
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("Notification");
		doc.appendChild(root);  
		//appending notifs
		for(int i=0;i<notifs.size();i++)
		{		
			Element Enotif = doc.createElement("notif");
			root.appendChild(Enotif);
			Element NEnotif = doc.createElement("id");
			NEnotif.appendChild(doc.createTextNode(notifs.get(i).GetId()+""));
			Enotif.appendChild(NEnotif); 
			Element Ntimes = doc.createElement("ntimes");
			Ntimes.appendChild(doc.createTextNode(notifs.get(i).GetNtimes()+""));
			Enotif.appendChild(Ntimes); 
		}   
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
		    Transformer transformer = transformerFactory.newTransformer();
		    DOMSource source = new DOMSource(doc);
		    StringWriter writer = new StringWriter(); 
		    StreamResult result = new StreamResult(writer);
		    transformer.transform(source, result); 
		    // Write the DOM document to the file
		    FileOutputStream fos = AppContext.openFileOutput(FileName, Context.MODE_PRIVATE);
		    fos.write(writer.toString().getBytes());
		    fos.close(); 
		ok = true;
	}
	catch(Exception ex){}
	return ok;
}
/**
 * Linear scan that returns the first entry with this id, or null. initActivity treats null as
 * never shown.
 */
public c_notification ContainID(int id)
{
	for(int i=0;i<notifs.size();i++)
	{
		if(notifs.get(i).GetId()==id) return notifs.get(i);
	}
	return null;
}  
/**
 * Changes only the first match and does nothing for an unknown id. Nothing is stored until
 * SaveSettings is called.
 */
public void Update_Element(int id,int ntimes)
{
	for(int i=0;i<notifs.size();i++)
	{
		if(notifs.get(i).GetId()==id) { notifs.get(i).Setntimes(ntimes); break; } 
	} 
}
}
