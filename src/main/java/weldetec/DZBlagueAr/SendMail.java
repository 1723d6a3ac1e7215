/*
 * Sends a mail through a web script: sendMail posts the subject and body as a UTF-8 URL-encoded
 * form to PHP_URI and reports whether the request went out.
 */
package weldetec.DZBlagueAr;

import java.net.URI;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendMail {
	private static Session m_Session;
	private static Properties m_properties;
	private static Message m_simpleMessage;
	private static InternetAddress m_fromAddress;
	private static InternetAddress m_toAddress;
	static String PHP_URI = "http://www.jokes-app.example/dzblague/mail.php";

    /**
     * Returns true once execute returns, whatever status the server sends; any exception, such as
     * a bad URI or a network failure, yields false. It blocks on the network, so callers must run
     * it off the UI thread.
     */
    public static boolean sendMail(String m_from, String m_subject, String m_body) {
        boolean sent = false; 
        try {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Prefixing with "" turns a null subject or body into the text "null" instead of
            // failing.
            nameValuePairs.add(new BasicNameValuePair("subject", ""+m_subject));
            nameValuePairs.add(new BasicNameValuePair("body", ""+m_body));

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(new URI(PHP_URI));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            httpclient.execute(httppost);

            sent = true;
        } catch  (Exception ex)  { 
        }
        return sent;
    }
}
