/*
 * Builds MessageCollectors over a minimal NxSession whose id and reliability each test chooses,
 * with sequence numbering and the reliable bucket redirected to the fields seq and bucket. The
 * tests then parse the protocol XML the collectors produce. tree renders a parsed element tree as
 * one compact string of local names and selected attribute values, so a whole document can be
 * checked in a single assertion. The last test feeds a collector's output to a real TestClient and
 * checks that the UI changes.
 */
package com.obnonor.protocol.util;

import static org.junit.Assert.*;

import com.obnonor.client.TestClient;
import com.obnonor.session.*;
import com.obnonor.xml.*;

import java.awt.*;
import java.util.*;

import org.junit.Test;

public class MessageCollectorTest {

	/**
	 * Only these attributes appear in tree, and always in this order, whatever order the element
	 * lists them in.
	 */
	static final String[] KEYS = {"sessionId", "seqno", "start", "end", "id", "name", "location", "document", "encoding", "class"};

	/**
	 * Each getNextSequenceNumber returns the current value and then increments, so the first
	 * wrapper gets 7.
	 */
	int seq = 7;
	Hashtable bucket = new Hashtable();

	MessageCollector collector(final String id, final boolean reliable) {
		return new MessageCollector(new NxSession() {
			public String getSessionId() { return id; }
			public SessionConfig getSessionConfig() { return new SessionConfig(reliable); }
		}, null) {
			protected int getNextSequenceNumber() { return seq++; }
			protected void addReliableMessageToBucket(int n, String m) { bucket.put(new Integer(n), m); }
		};
	}

	static Element parse(String xml) throws Exception {
		return ParserFactory.getParser().parseXml(xml).getRootElement();
	}

	static Element child(Element e, int i) {
		return (Element) e.getChildAt(i);
	}

	/** The element tree as "localName values-of-KEYS(children)"; text is left out. */
	static String tree(Object o) {
		if (!(o instanceof Element)) {
			return "";
		}
		Element e = (Element) o;
		String s = e.getLocalName();
		for (int i = 0; i < KEYS.length; i++) {
			// A missing attribute adds nothing; a present one adds a space and its value.
			s += e.getAttribute(KEYS[i]) == null ? "" : " " + e.getAttribute(KEYS[i]);
		}
		s += "(";
		for (int i = 0; i < e.getChildCount(); i++) {
			s += tree(e.getChildAt(i));
		}
		return s + ")";
	}

	@Test
	public void everyQueueIsWrittenOnce() throws Exception {
		MessageCollector c = collector("s1", false);
		Document doc = ParserFactory.getParser().parseXml("<d><x/></d>");
		ClientInfo info = new ClientInfo("1", "8", "v", "os", "b", "1", "x", "u", new Dimension(8, 6), Locale.US, false);
		c.updateDocumentDom("d", "<xu:remove select=\"/d/x\"/>");
		c.publishMessage("t", "a]]>b");
		c.publishMessage("t", new byte[] {1, 2});
		c.publishMessage("t", new Integer(5));
		c.publishMessage("t", info);
		c.publishMessage("t", doc.getRootElement());
		c.publishMessage("t", doc);
		c.ping("p");
		c.pingReply("q");
		c.closePushConnection();
		c.registerDocumentForClientAndServer("d", doc);
		c.unregisterDocument("d");
		c.ackMessage(1);
		c.nakMessage(2);
		c.nakMessages(3, 4);
		c.nakFailure(5);
		c.resendReliableMessage("<rmsg:reliable-message-wrapper seqno=\"0\" xmlns:rmsg=\"r\"/>");
		c.openPushConnection();
		// constructProtocol drains everything queued above.
		Element p = parse(c.constructProtocol());
		// Acks, naks and resent wrappers come before the command-list. Commands follow a fixed
		// grouping rather than call order: updateDocumentDom was called first, yet updates comes
		// after unregister-document. Message types follow the payload: String is UTF8, byte[]
		// BASE64, Integer SERIALIZABLE, ClientInfo XMLSERIALIZABLE, then Element and Document.
		assertEquals("protocol s1(message-ack 1()message-nak 2()message-nak(seqno-interval 3 4())nak-failure 5()"
				+ "reliable-message-wrapper 0()command-list s1(ping p()ping-reply q()close-push-connection()"
				+ "register-document d both()unregister-document d()updates(modifications d(remove()))"
				+ "message UTF8()message BASE64()message SERIALIZABLE()message XMLSERIALIZABLE(obnonorXmlSerializable "
				+ ClientInfo.class.getName() + "())message XMLELEMENT()message XMLDOCUMENT()open-push-connection()))", tree(p));
		// The command-list is the sixth child. Inside it, ping through updates take indexes 0 to
		// 5, and the messages start at 6.
		Element list = child(p, 5);
		// Text containing the CDATA end marker "]]>" still comes back intact.
		assertEquals("a]]>b", child(list, 6).getFirstTextChild());
		// The bytes 1 and 2 encode in Base64 as AQI=.
		assertEquals("AQI=", child(list, 7).getFirstTextChild());
		assertEquals(info.toXml(), child(child(list, 9), 0).getFirstTextChild());
		// After draining, a second call yields only an empty command-list.
		assertEquals("protocol s1(command-list s1())", tree(parse(c.constructProtocol())));
	}

	@Test
	public void reliableWorkIsWrappedOnceUnderTheNextNumber() throws Exception {
		MessageCollector c = collector("s1", true);
		c.constructProtocol();
		// A protocol with nothing reliable consumes no sequence number.
		assertEquals(7, seq);
		c.updateUiDom("<xu:remove select=\"/ui/a\"/>");
		c.publishMessage("t", "hi");
		c.unregisterDocument("d");
		c.ping("p");
		String xml = c.constructProtocol();
		// The document and UI updates and the message are wrapped together under seqno 7, while
		// the ping stays in a separate plain command-list.
		assertEquals("protocol s1(reliable-message-wrapper 7(command-list s1(unregister-document d()"
				+ "updates(modifications ui(remove()))message UTF8()))command-list s1(ping p()))", tree(parse(xml)));
		assertEquals(8, seq);
		assertEquals(1, bucket.size());
		// The bucket keeps the same wrapper text that went out, keyed by its number.
		assertTrue(xml.indexOf((String) bucket.get(new Integer(7))) > 0);
	}

	@Test
	public void sessionIdIsOptional() throws Exception {
		assertEquals("protocol s1()", tree(parse(collector("s1", false).constructEmptyProtocol())));
		// The static form with a null id produces a protocol element with no children.
		assertEquals(0, parse(MessageCollector.constructEmptyProtocol(null)).getChildCount());
		// A null session id simply omits the id attribute on both elements.
		assertEquals("protocol(command-list())", tree(parse(collector(null, false).constructProtocol())));
	}

	@Test
	public void clientAppliesTheUiUpdate() throws Exception {
		TestClient client = new TestClient("<page><rootPane id=\"rp\"><label id=\"a\"/></rootPane></page>");
		try {
			MessageCollector c = collector("s1", false);
			c.updateUiDom("<xu:append select=\"/ui/rootPane\"><label id=\"n\" text=\"new\"/></xu:append>");
			client.process(c.constructProtocol());
			// The appended label follows the existing a inside the rootPane.
			assertEquals("ui(rootPane rp(label a()label n()))", tree(client.session().getDocumentRegistry().getUiDocument().getRootElement()));
			Label label = (Label) client.component("n");
			assertTrue(label.isShowing() && label.getText().equals("new"));
		} finally {
			client.close();
		}
	}
}
