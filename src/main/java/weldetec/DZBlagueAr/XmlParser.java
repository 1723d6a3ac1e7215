/*
 * Provides the HTTP and XML plumbing that sqlservices uses. GetXml downloads a page as text and
 * XmlFromString turns that text into a DOM Document. Num_Node counts the elements with a given
 * tag.
 */
package weldetec.DZBlagueAr;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Fetches the server's XML answers and parses them into DOM documents.
 */
public class XmlParser {

	/**
	 * Returns the body of the page as UTF-8 text; any answer other than 200 throws.
	 */
	public static String GetXml(String url) throws IOException {
		// A new client is built for every request, so no connection or cookie state is shared
		// between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != 200)
			throw new IOException(url + ": " + response.getStatusLine());
		// The body is decoded as UTF-8 here, so the Arabic text in the answers arrives as Java
		// strings.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static Document XmlFromString(String xml) throws Exception {
		// The text has already been decoded, so the parser reads characters rather than bytes.
		// Malformed XML throws.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	public static int Num_Node(Document doc, String tag) {
		// The count includes matching elements at any depth. A missing tag gives 0.
		return doc.getElementsByTagName(tag).getLength();
	}
}
