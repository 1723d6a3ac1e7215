/*
 * Static client for the jokes server. Each call appends a page and its query to URL_SERVICES,
 * downloads the answer through XmlParser, and maps each record element to an object. Fields are
 * read by child tag name, and missing fields become empty strings or 0. The joke calls let errors
 * propagate to the caller, while the image and video calls turn any failure into a null list.
 */
package weldetec.DZBlagueAr;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client of the jokes server: each call fetches an XML answer from URL_SERVICES and reads one
 * element per record, one child element per field.
 */
public class sqlservices {

	/**
	 * Every page name is appended directly to this value, so it must end with a slash. The field
	 * is not final, so it can be reassigned.
	 */
	static String URL_SERVICES = "http://www.jokes-app.example/dzblaguesAr/";

	/**
	 * Reads "yyyy-MM-dd kk:mm:ss" and the Date.toString() form that c_blague.writeToParcel writes;
	 * anything else gives null.
	 */
	public static Date stringToDate(String date) {
		if (date == null)
			return null;
		try {
			// "kk" is the 1–24 hour field. DateFormat.parse(String) reads from the start and may
			// ignore trailing text.
			return new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(date);
		} catch (ParseException e) {
		}
		try {
			// Locale.US is needed because Date.toString() writes English day and month names,
			// which a parser in another default locale would reject.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
		} catch (ParseException e) {
		}
		// An empty field, as returned by Field for a missing tag, fails both patterns and ends up
		// here as null.
		return null;
	}

	public static ArrayList<c_blague> GetAllBlague() throws Exception {
		// Unlike the image and video calls, network, status and parse errors are thrown to the
		// caller here.
		return readBlagues(Get("and_blagues.xml"));
	}

	/**
	 * Adds the two deltas to the joke's totals on the server; throws when the server refuses.
	 */
	public static void UpdateJaime(int idblague, int jaime, int jaime_pas) throws Exception {
		// The ids and counts are plain ints, so they need no encoding. The body is discarded; only
		// the status check in GetXml matters.
		XmlParser.GetXml(URL_SERVICES + "and_jaime.php?idblague=" + idblague + "&jaime=" + jaime
				+ "&jaime_pas=" + jaime_pas);
	}

	/**
	 * 0 when both are free, 1 the pseudo is taken, 2 the email is taken, 3 both.
	 */
	public static int DoesPseudoExist(String pseudo, String email) throws Exception {
		Document doc = Get("and_pseudo.php?pseudo=" + Encode(pseudo) + "&email=" + Encode(email));
		// Only the first Result element is read. A missing element makes item(0) null and throws,
		// and text that is not a number throws NumberFormatException.
		return Integer.parseInt(doc.getElementsByTagName("Result").item(0).getTextContent().trim());
	}

	public static ArrayList<c_blague> GetMyBlague(String pseudo, String email) throws Exception {
		ArrayList<c_blague> m_blagues = new ArrayList<c_blague>();
		Document doc = Get("and_myblagues.php?pseudo=" + Encode(pseudo) + "&email=" + Encode(email));
		NodeList nodes = doc.getElementsByTagName("Blague");
		for (int i = 0; i < nodes.getLength(); i++) {
			c_blague o = readBlague((Element) nodes.item(i));
			// The status is read from the same element as the other fields. A joke without a
			// statut child gets an empty string.
			o.SetStatus(Field((Element) nodes.item(i), "statut"));
			m_blagues.add(o);
		}
		return m_blagues;
	}

	public static ArrayList<phototec> GetMainImages() {
		return readImages("and_images.xml");
	}

	public static ArrayList<phototec> GetImages(String titre) {
		return readImages("and_images.php?titre=" + Encode(titre));
	}

	public static ArrayList<videotec> GetMainVideo() {
		return readVideos("and_videos.xml");
	}

	public static ArrayList<videotec> GetVideos(String titre) {
		return readVideos("and_videos.php?titre=" + Encode(titre));
	}

	private static Document Get(String page) throws Exception {
		// The download and the parse happen in one step, so a failure in either surfaces as the
		// same thrown exception.
		return XmlParser.XmlFromString(XmlParser.GetXml(URL_SERVICES + page));
	}

	private static String Encode(String value) {
		try {
			// Any failure, including a null value, is caught and the raw value is returned. A null
			// value is then appended as the text "null".
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static String Field(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, so the first match in document order
		// wins, even one nested below a direct child.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static int IntField(Element element, String tag) {
		String value = Field(element, tag).trim();
		// The text is trimmed, so surrounding whitespace is allowed. An empty or missing field
		// gives 0, and other non-numeric text throws.
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private static c_blague readBlague(Element e) {
		c_blague o = new c_blague();
		o.SetId(IntField(e, "idblague"));
		o.SetIdCat(IntField(e, "idcategorie"));
		o.SetTitre(Field(e, "titre"));
		o.SetBlague(Field(e, "blague"));
		o.Set_nbr_jaime(IntField(e, "nbr_jaime"));
		o.Set_nbr_jaime_pas(IntField(e, "nbr_jaime_pas"));
		o.Set_nbr_comment(IntField(e, "nbr_comment"));
		// A date in neither format, or a missing date, is stored as null.
		o.setDate_creation(stringToDate(Field(e, "date_creation")));
		o.SetFlag_Delete(IntField(e, "flag_delete"));
		return o;
	}

	private static ArrayList<c_blague> readBlagues(Document doc) {
		ArrayList<c_blague> m_blagues = new ArrayList<c_blague>();
		NodeList nodes = doc.getElementsByTagName("Blague");
		for (int i = 0; i < nodes.getLength(); i++)
			m_blagues.add(readBlague((Element) nodes.item(i)));
		return m_blagues;
	}

	private static ArrayList<phototec> readImages(String page) {
		try {
			ArrayList<phototec> m_photo = new ArrayList<phototec>();
			// Any failure in the fetch, the parse or an IntField throws inside the try. The caller
			// then gets null, while an answer with no Image elements gives an empty list.
			NodeList nodes = Get(page).getElementsByTagName("Image");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				phototec o = new phototec();
				o.setIdimage(IntField(e, "idimage"));
				o.setTitre(Field(e, "titre"));
				o.setResume(Field(e, "resume"));
				o.setImg(Field(e, "urlImg"));
				m_photo.add(o);
			}
			return m_photo;
		} catch (Exception ex) {
			return null;
		}
	}

	private static ArrayList<videotec> readVideos(String page) {
		try {
			ArrayList<videotec> m_video = new ArrayList<videotec>();
			NodeList nodes = Get(page).getElementsByTagName("Video");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				videotec o = new videotec();
				o.setIdvideo(IntField(e, "idvideo"));
				o.setTitre(Field(e, "titre"));
				o.setResume(Field(e, "resume"));
				o.setVid(Field(e, "urlVideo"));
				// A count that is missing or blank reads as 0. A non-numeric count fails the whole
				// list to null.
				o.setCount(IntField(e, "count"));
				m_video.add(o);
			}
			return m_video;
		} catch (Exception ex) {
			return null;
		}
	}
}
