/*
 * Queues outgoing protocol fragments for one session and drains them into a single protocol XML
 * string each time constructProtocol runs. The public methods format a fragment and append it to
 * one queue: reliable-messaging acks and naks, pre-DOM commands, reliable commands, per-document
 * DOM updates, published messages or post-DOM commands. Each append sets the new-content flag and
 * wakes the notification object. constructProtocol writes the queues in a fixed order, empties
 * each one and clears the flag. When the session config enables reliable messaging, commands, DOM
 * updates and published messages are first wrapped under a fresh sequence number and handed to the
 * subclass through addReliableMessageToBucket.
 */
package com.obnonor.protocol.util;

import com.obnonor.session.NxSession;
import com.obnonor.util.Base64;
import com.obnonor.util.LogFactory;
import com.obnonor.util.XmlSerializable;
import com.obnonor.util.XmlUtils;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;
import com.obnonor.xml.NamespaceConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects protocol messages in queues and builds the protocol XML sent to the client.
 */
public abstract class MessageCollector implements NamespaceConstants {

	/**
	 * Queue type codes passed to getQueue so a subclass can pick the store for each queue. DOM is
	 * requested once per new document id; the other four are requested once each, in the
	 * constructor.
	 */
	public static final short MESSAGING = 0;
	public static final short RELIABLE = 1;
	public static final short PRE_DOM = 2;
	public static final short DOM = 3;
	public static final short POST_DOM = 4;

	/**
	 * MessageFormat is not thread-safe, and these static formats are shared by every collector
	 * instance. formatLocked and the static constructEmptyProtocol make calls one at a time by
	 * locking on the format object itself.
	 */
	protected static final MessageFormat PROTOCOL_START_TAG_FORMAT = new MessageFormat("<protocol sessionId=\"{0}\">");

	/**
	 * This is a special case for an empty protocol object.  It means that we
	 * are notifying the client that there are no new updates.
	 */
	private static final MessageFormat EMPTY_PROTOCOL = new MessageFormat("<protocol sessionId=\"{0}\" />");

	protected static final String PROTOCOL_NOSESSIONID_START_TAG = "<protocol>";
	protected static final String PROTOCOL_END_TAG = "</protocol>";

	protected static final MessageFormat COMMAND_LIST_START_TAG_FORMAT =
		new MessageFormat("<csp:command-list sessionId=\"{0}\" xmlns:csp=\"http://obnonor.com/protocol\">");
	protected static final String COMMAND_LIST_NOSESSIONID_TAG = "<csp:command-list xmlns:csp=\"http://obnonor.com/protocol\">";
	protected static final String COMMAND_LIST_END_TAG = "</csp:command-list>";

	protected static final String OPEN_PUSH_CONNECTION_TAG = "<csp:open-push-connection/>";	
	private static final String CLOSE_PUSH_CONNECTION_TAG = "<csp:close-push-connection/>";
	private static final MessageFormat PING_TAG_FORMAT = new MessageFormat("<csp:ping id=\"{0}\"/>");
	private static final MessageFormat PING_REPLY_TAG_FORMAT = new MessageFormat("<csp:ping-reply id=\"{0}\"/>");
	private static final String UPDATES_START_TAG = "<csp:updates>";
	private static final String UPDATES_END_TAG = "</csp:updates>";
	private static final MessageFormat MODIFICATIONS_DOCUMENT_START_TAG_FORMAT =
		new MessageFormat("<xu:modifications document=\"{0}\" xmlns:xu=\"http://obnonor.com/xupdate\">");
	private static final String MODIFICATIONS_END_TAG = "</xu:modifications>";
	private static final MessageFormat MESSAGE_TAG_FORMAT =
		new MessageFormat("<csp:message topic=\"{0}\" encoding=\"{1}\">{2}</csp:message>");
	private static final MessageFormat CDATA_TAG_FORMAT = new MessageFormat("<![CDATA[{0}]]>");
	private static final MessageFormat XMLSERIALIZABLE_TAG_FORMAT =
		new MessageFormat("<csp:obnonorXmlSerializable class=\"{0}\">{1}</csp:obnonorXmlSerializable>");
	private static final MessageFormat RELIABLE_MESSAGE_START_TAG_FORMAT =
		new MessageFormat("<rmsg:reliable-message-wrapper seqno=\"{0}\" xmlns:rmsg=\"http://obnonor.com/reliableMessaging\">");
	private static final String RELIABLE_MESSAGE_END_TAG = "</rmsg:reliable-message-wrapper>";
	private static final MessageFormat MESSAGE_ACK_TAG_FORMAT =
		new MessageFormat("<rmsg:message-ack seqno=\"{0}\" xmlns:rmsg=\"http://obnonor.com/reliableMessaging\"/>");
	private static final MessageFormat MESSAGE_NAK_SINGLE_TAG_FORMAT =
		new MessageFormat("<rmsg:message-nak seqno=\"{0}\" xmlns:rmsg=\"http://obnonor.com/reliableMessaging\"/>");
	private static final MessageFormat MESSAGE_NAK_INTERVAL_TAG_FORMAT =
		new MessageFormat("<rmsg:message-nak xmlns:rmsg=\"http://obnonor.com/reliableMessaging\"><rmsg:seqno-interval start=\"{0}\" end=\"{1}\" /></rmsg:message-nak>");
	private static final MessageFormat NAK_FAILURE_TAG_FORMAT =
		new MessageFormat("<rmsg:nak-failure seqno=\"{0}\" xmlns:rmsg=\"http://obnonor.com/reliableMessaging\"/>");
	private static final MessageFormat REGISTER_DOCUMENT_TAG_FORMAT =
		new MessageFormat("<csp:register-document name=\"{0}\" location=\"{1}\">{2}</csp:register-document>");
	private static final MessageFormat UNREGISTER_DOCUMENT_TAG_FORMAT = new MessageFormat("<csp:unregister-document name=\"{0}\"/>");
		
	/**
	 * These four Vectors come from getQueue in the constructor. _rmsgMessages and _domUpdates are
	 * always plain collections created here, and _domUpdates maps each document id to its own
	 * Vector of update fragments.
	 */
	private Vector _messagingMessages = null;
	private Vector _cspReliableMessages = null;
	private Vector _preDomChangeCspMessages = null;
	private Vector _postDomChangeCspMessages = null;
	private Vector _rmsgMessages = new Vector();
	private Hashtable _domUpdates = new Hashtable();
	/**
	 * Set by openPushConnection and used once by the next constructProtocol, which writes the open
	 * tag at the end of the command list and then resets this flag.
	 */
	private boolean _wasOpenPushConnectionCalled = false;
	
	/**
	 * Volatile so isThereNewContent can be read without the collector's lock. Producers set it,
	 * and constructProtocol clears it after draining every queue.
	 */
	private volatile boolean _isThereNewContent = false;
	
	protected NxSession _session = null;
	
	/**
	 * Object that waiting threads can block on; notifyObject calls notify on it after each
	 * enqueue, which wakes at most one waiter. If it is null, no notification is made.
	 */
	private Object _notificationObject = null;
	
	public static String constructEmptyProtocol(String sessionId) {
		// A static method holds no instance lock, so it locks the shared format. For example,
		// session id "abc" gives <protocol sessionId="abc" />.
		synchronized (EMPTY_PROTOCOL) {
			return EMPTY_PROTOCOL.format(new String[] { sessionId });
		}
		
	}
	
	/**
	 * getQueue runs here, during superclass construction, so a subclass override runs before the
	 * subclass's own fields are set and must not rely on them. session must not be null.
	 */
	public MessageCollector(NxSession session, Object notificationObject) {
		_session = session;
		_notificationObject = notificationObject;
		
		_messagingMessages = getQueue(_session.getSessionId(), MESSAGING);			
		_cspReliableMessages = getQueue(_session.getSessionId(), RELIABLE);
		_preDomChangeCspMessages = getQueue(_session.getSessionId(), PRE_DOM);
		_postDomChangeCspMessages = getQueue(_session.getSessionId(), POST_DOM);
	}
	
	protected abstract int getNextSequenceNumber();
	protected abstract void addReliableMessageToBucket(int seqNo, String message);
	
	/**
	 * Only sets the flags. Unlike the other producers it does not notify, so a waiter sees the
	 * request on its next wake-up or when it polls isThereNewContent.
	 */
	public synchronized void openPushConnection() {
		_wasOpenPushConnectionCalled = true;
		_isThereNewContent = true;
	}

	/**
	 * Close, ping and ping-reply always go to the pre-DOM queue, whatever the reliable-messaging
	 * setting, so they are never wrapped or given a sequence number.
	 */
	public synchronized void closePushConnection() {
		addPreDomChangeMessage(CLOSE_PUSH_CONNECTION_TAG);
	}

	public synchronized void ping(String id) {
		addPreDomChangeMessage(PING_TAG_FORMAT.format(new String[] { XmlUtils.encode(id)}));
	}

	public synchronized void pingReply(String id) {
		addPreDomChangeMessage(PING_REPLY_TAG_FORMAT.format(new String[] { XmlUtils.encode(id)}));
	}

	/**
	 * "ui" is the document id used for the UI DOM. The xml fragment is stored raw, without
	 * encoding, and is later written inside a modifications element for that id.
	 */
	public synchronized void updateUiDom(String xml) {
		updateDom("ui", xml);
	}

	public synchronized void updateDocumentDom(String docId, String xml) {
		updateDom(docId, xml);
	}

	/**
	 * Example: the string x]]>y becomes <![CDATA[x]]]]><![CDATA[>y]]>, which the client reads back
	 * as x]]>y.
	 */
	public synchronized void publishMessage(String topic, String string) {
		// "]]>" would end the section early, so it is split across two sections.
		publishMessage(topic, "UTF8", formatLocked(CDATA_TAG_FORMAT,
			new String[] { string.replace("]]>", "]]]]><![CDATA[>") }));
	}

	/**
	 * Base64 keeps arbitrary bytes valid inside CDATA, and the BASE64 encoding label tells the
	 * client how to decode them.
	 */
	public synchronized void publishMessage(String topic, byte bytes[]) {
		String encodedString = new String(Base64.encode(bytes));
		publishMessage(topic, "BASE64", formatLocked(CDATA_TAG_FORMAT, new String[] { encodedString }));
	}

	public synchronized void publishMessage(String topic, Serializable serializable) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The ObjectOutputStream is closed before toByteArray so that its buffered output
			// reaches the byte array.
			ObjectOutputStream ooStream = new ObjectOutputStream(os);
			ooStream.writeObject(serializable);
			ooStream.close();
			byte bytes[] = os.toByteArray();
			String encodedString = new String(Base64.encode(bytes));
			publishMessage(topic, "SERIALIZABLE", formatLocked(CDATA_TAG_FORMAT, new String[] {encodedString }));
		} catch (IOException e) {
			LogFactory.getLog("Protocol")
				.exception("The object you tried to publish caused an error during serialization", e);
			// Nothing was queued, so the caller is told as well.
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	 * Unlike the other overloads, the XML is entity-encoded rather than wrapped in CDATA, and the
	 * concrete class name goes into the class attribute.
	 */
	public synchronized void publishMessage(String topic, XmlSerializable xmlSerializable) {
		String xml = xmlSerializable.toXml();
		publishMessage(
			topic,
			"XMLSERIALIZABLE",
			formatLocked(XMLSERIALIZABLE_TAG_FORMAT, new String[] {
				xmlSerializable.getClass().getName(),
				XmlUtils.encode(xml)}));
	}

	public synchronized void publishMessage(String topic, Element element) {
		publishMessage(topic, "XMLELEMENT", formatLocked(CDATA_TAG_FORMAT, new String[] { element.toXml(false)}));
	}

	public synchronized void publishMessage(String topic, Document document) {
		publishMessage(topic, "XMLDOCUMENT", formatLocked(CDATA_TAG_FORMAT, new String[] { document.toXml(false)}));
	}

	/**
	 * Acks and naks go to the rmsg queue. constructProtocol writes that queue first, directly
	 * under the protocol element and outside any reliable wrapper, so these are never given a
	 * sequence number themselves.
	 */
	public synchronized void ackMessage(int seqNo) {
		addRmsgNamespaceMessage(MESSAGE_ACK_TAG_FORMAT.format(new String[] { XmlUtils.encode(String.valueOf(seqNo)) }));
	}

	public synchronized void nakMessage(int seqNo) {
		addRmsgNamespaceMessage(MESSAGE_NAK_SINGLE_TAG_FORMAT.format(new String[] { XmlUtils.encode(String.valueOf(seqNo)) }));
	}

	/**
	 * Interval form: nakMessages(5, 9) yields one message-nak holding seqno-interval start="5"
	 * end="9". The bounds are used as given, with no check that start is at most end.
	 */
	public synchronized void nakMessages(int start, int end) {
		addRmsgNamespaceMessage(MESSAGE_NAK_INTERVAL_TAG_FORMAT.format(new String[] {
			XmlUtils.encode(String.valueOf(start)),
			XmlUtils.encode(String.valueOf(end)),
		}));
	}

	public synchronized void nakFailure(int seqNo) {
		addRmsgNamespaceMessage(NAK_FAILURE_TAG_FORMAT.format(new String[] { String.valueOf(seqNo)}));
	}

	// send out a message that was previously sent
	public synchronized void resendReliableMessage(String message) {
		// Appended as it is, with no formatting or encoding, ahead of everything else in the next
		// protocol.
		addRmsgNamespaceMessage(message);
	}

	// register a document that lives both in the client and the server
	public synchronized void registerDocumentForClientAndServer(String name, Document document) {
		registerDocument(name, "both", document);
	}

	/**
	 * Goes through addMessage, so with reliable messaging on it travels inside the numbered
	 * wrapper; otherwise it goes in the pre-DOM queue.
	 */
	public synchronized void unregisterDocument(String name) {
		addMessage(UNREGISTER_DOCUMENT_TAG_FORMAT.format(new String[] {XmlUtils.encode(name)}));
	}

	/**
	 * Runs under the instance lock because it drains every queue, and each write helper empties
	 * its queue after copying it. A second call with no new input therefore yields only the
	 * protocol and command-list tags.
	 */
	public synchronized String constructProtocol() {
		StringBuffer xml = new StringBuffer();	
		// sequence:
		// 0. reliable messaging NS messages
		// 1. pre-dom messages
		// 2. dom changes
		// 3. messaging stuff (components)
		// 4. post-dom messages
		
		// PROTOCOL TAG
		if (_session.getSessionId() == null) {
			xml.append(PROTOCOL_NOSESSIONID_START_TAG);
		} else {
			xml.append(PROTOCOL_START_TAG_FORMAT.format(new String[] { _session.getSessionId()}));
		}
		
		// RELIABLE MESSAGING MESSAGES	
		writeRmsgMessages(xml);
		
		// RELIABLE MESSAGING CHECK
		if (_session.getSessionConfig().isReliableMessagingEnabled()) {
			// check if there are any messages to send
			if (_cspReliableMessages.size() > 0 || !_domUpdates.isEmpty() || _messagingMessages.size() > 0) {
				// if so, create the reliable-message-wrapper
				StringBuffer reliableBuff = new StringBuffer();
				// A sequence number is drawn only when at least one of these three queues has
				// content, so a response with none of them uses no number.
				int seqNo = getNextSequenceNumber();
				reliableBuff.append( RELIABLE_MESSAGE_START_TAG_FORMAT.format(new String[] {XmlUtils.encode(String.valueOf(seqNo))}));
				// COMMAND LIST TAG
				reliableBuff.append(COMMAND_LIST_START_TAG_FORMAT.format(new String[] { _session.getSessionId()}));
				// These writers clear their queues, so the DOM and messaging writes for the plain
				// command list below find nothing. With reliable messaging on, such content
				// appears only inside the wrapper, while pre-DOM and post-DOM commands always stay
				// outside it.
				writeCspReliableMessages(reliableBuff);
				writeDomUpdatesTag(reliableBuff);
				writeMessagingMessages(reliableBuff);
				// END COMMAND LIST TAG
				reliableBuff.append(COMMAND_LIST_END_TAG);
				// FINISH RELIABLE-MESSAGE-WRAPPER
				reliableBuff.append(RELIABLE_MESSAGE_END_TAG);	
				// The same wrapper string goes both into the response and to
				// addReliableMessageToBucket, so the stored copy matches what the client received.
				xml.append(reliableBuff.toString());
				// ADD MESSAGE TO BUCKET
				addReliableMessageToBucket(seqNo, reliableBuff.toString());
			}
		}
		
		// COMMAND LIST TAG
		if (_session.getSessionId() == null) {
			xml.append(COMMAND_LIST_NOSESSIONID_TAG);
		} else {
			xml.append(COMMAND_LIST_START_TAG_FORMAT.format(new String[] { XmlUtils.encode(_session.getSessionId())}));
		}
				
		// This order sets the order the client processes commands in: pre-DOM, then DOM updates,
		// then published messages, then post-DOM, and finally the open-push tag.
		writePreDomChangeMessages(xml);
		writeDomUpdatesTag(xml);
		writeMessagingMessages(xml);
		writePostDomChangeMessages(xml);
		
		if (_wasOpenPushConnectionCalled) {
			xml.append(OPEN_PUSH_CONNECTION_TAG);
			_wasOpenPushConnectionCalled = false;
		}
				
		// END COMMAND LIST TAG
		xml.append(COMMAND_LIST_END_TAG);
		
		// END PROTOCOL TAG
		xml.append(PROTOCOL_END_TAG);
		
		// The public producers are synchronized on this collector, so none of them can enqueue
		// between the drain and this reset.
		_isThereNewContent = false;
		
		return xml.toString();
	}
	
	public String constructEmptyProtocol() {
		return constructEmptyProtocol(_session.getSessionId());
	}
 	
	public Object getNotificationObject() {
		return _notificationObject;
	}

	/**
	 * Reads the volatile flag without locking; meant to be checked after waking on the
	 * notification object.
	 */
	public boolean isThereNewContent() {
		return _isThereNewContent;
	}
	
	/**
	 * Creates the queue for the given message type; subclasses may supply their own Vector.
	 */
	protected Vector getQueue(String sessionId, short type) {
		// default behavior is that each of the queues are simply a vector
		return new Vector();
	}
		
	/**
	 * The session config is read on every call, so changing it changes the routing of later
	 * commands only. Commands already queued stay where they are.
	 */
	protected void addMessage(String message) {
		if (_session.getSessionConfig().isReliableMessagingEnabled()) {
			_cspReliableMessages.addElement(message);
			_isThereNewContent = true;
			notifyObject();
		} else {
			addPreDomChangeMessage(message);
		}
	}

	protected void addPreDomChangeMessage(String message) {
		_preDomChangeCspMessages.addElement(message);
		_isThereNewContent = true;
		notifyObject();
	}

	protected void addPostDomChangeMessage(String message) {
		_postDomChangeCspMessages.addElement(message);
		_isThereNewContent = true;
		notifyObject();
	}
	
	protected void registerDocument(String name, String location, Document document) {
		// Holds the register-format lock while formatLocked takes the CDATA-format lock inside it,
		// so the locks are always taken in that order.
		synchronized(REGISTER_DOCUMENT_TAG_FORMAT) {
			addMessage(
				REGISTER_DOCUMENT_TAG_FORMAT.format(
					new String[] {
					XmlUtils.encode(name),
					XmlUtils.encode(location),
					formatLocked(CDATA_TAG_FORMAT, new String[] { document.toXml(false)})}));
		}
	}

	/**
	 * Common sink for every publishMessage overload. Topic and encoding are entity-encoded, while
	 * the body is already formatted and is inserted as it is.
	 */
	private void publishMessage(String topic, String encoding, String encodedString) {
		String message = formatLocked(MESSAGE_TAG_FORMAT,
			new String[] {
			XmlUtils.encode(topic),
			XmlUtils.encode(encoding),
			encodedString });
		_messagingMessages.addElement(message);
		_isThereNewContent = true;
		notifyObject();
	}

	/**
	 * Formats with a shared format under its lock, since collectors of other sessions format with
	 * it at the same time under their own locks.
	 */
	private static String formatLocked(MessageFormat format, Object[] arguments) {
		synchronized (format) {
			return format.format(arguments);
		}
	}

	/**
	 * The first update for a document id creates its queue through getQueue with type DOM, and
	 * later updates append to it. A null docId throws NullPointerException from Hashtable.
	 */
	private void updateDom(String docId, String xml) {
		Vector messages = null;
		if (!_domUpdates.containsKey(docId)) {
			messages = getQueue(_session.getSessionId(), DOM);
			_domUpdates.put(docId, messages);
		} else {
			messages = (Vector) _domUpdates.get(docId);
		}
		messages.addElement(xml);
		_isThereNewContent = true;
		notifyObject();
	}

	/**
	 * Hashtable key order is unspecified, so documents may appear in any order, while updates
	 * within one document keep their insertion order. The whole map is cleared afterwards, so each
	 * document's queue is created again on its next update.
	 */
	private void writeDomUpdatesTag(StringBuffer xml) {
		if (_domUpdates.isEmpty()) {
			return;
		}
		xml.append(UPDATES_START_TAG);
		Enumeration elements = _domUpdates.keys();
		while (elements.hasMoreElements()) {
			String docId = (String) elements.nextElement();
			xml.append(MODIFICATIONS_DOCUMENT_START_TAG_FORMAT.format(new String[] { XmlUtils.encode(docId)}));
			Vector vec = (Vector) _domUpdates.get(docId);
			Enumeration messages = vec.elements();
			while (messages.hasMoreElements()) {
				xml.append((String) messages.nextElement());
			}
			xml.append(MODIFICATIONS_END_TAG);
		}
		xml.append(UPDATES_END_TAG);
		_domUpdates.clear();
	}

	/**
	 * Copies in queue order and then empties the queue, all while the caller holds the collector
	 * lock; the writers below follow the same pattern.
	 */
	private void writePreDomChangeMessages(StringBuffer xml) {
		if (_preDomChangeCspMessages.size() > 0) {
			for (int i = 0; i < _preDomChangeCspMessages.size(); i++) {
				xml.append((String) _preDomChangeCspMessages.elementAt(i));
			}
			_preDomChangeCspMessages.removeAllElements();
		}
	}

	private void writePostDomChangeMessages(StringBuffer xml) {
		if (_postDomChangeCspMessages.size() > 0) {
			for (int i = 0; i < _postDomChangeCspMessages.size(); i++) {
				xml.append((String)_postDomChangeCspMessages.elementAt(i));
			}
			_postDomChangeCspMessages.removeAllElements();
		}
	}

	private void writeMessagingMessages(StringBuffer xml) {
		if (_messagingMessages.size() > 0) {
			for (int i = 0; i < _messagingMessages.size(); i++) {
				xml.append((String) _messagingMessages.elementAt(i));
			}
			_messagingMessages.removeAllElements();
		}
	}

	private void writeCspReliableMessages(StringBuffer xml) {
		if (_cspReliableMessages.size() > 0) {
			for (int i = 0; i < _cspReliableMessages.size(); i++) {
				xml.append((String) _cspReliableMessages.elementAt(i));
			}
			_cspReliableMessages.removeAllElements();
		}
	}

	private void writeRmsgMessages(StringBuffer xml) {
		if (_rmsgMessages.size() > 0) {
			for (int i = 0; i < _rmsgMessages.size(); i++) {
				xml.append((String) _rmsgMessages.elementAt(i));
			}
			_rmsgMessages.removeAllElements();
		}
	}

	private void addRmsgNamespaceMessage(String message) {
		_rmsgMessages.addElement(message);
		_isThereNewContent = true;
		notifyObject();
	}

	/**
	 * Object.notify needs the monitor of the object it is called on, or it throws
	 * IllegalMonitorStateException, which is why this block locks _notificationObject.
	 */
	private void notifyObject() {
		if (_notificationObject != null) {
			synchronized(_notificationObject) {
				_notificationObject.notify();
			}
		}
	}
	
}
