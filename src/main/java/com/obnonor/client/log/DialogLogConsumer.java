/*
 * Shows error and exception log events in a dialog built from an XML description fetched through
 * the session's request service. `init` parses that description, finds the text area, registers
 * this object as an MCO, and has the UI content handler build the widget. `log` filters events and
 * sends their text toward the UI update thread. There, `addMessageInternal` appends the text,
 * attaches the dialog to the root pane on first use and makes it visible. A null `_session` marks
 * the consumer as inactive; this is set when `init` fails or `unload` runs.
 */
package com.obnonor.client.log;

import com.obnonor.client.ClientSession;
import com.obnonor.client.ClientSessionImpl;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.LogConsumer;
import com.obnonor.util.LogEvent;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;
import com.obnonor.xml.ParserFactory;
import com.obnonor.xml.xpath.XPathFactory;

import unnamed.DialogComponent;
import unnamed.RootPane;

public class DialogLogConsumer extends AbstractMco implements LogConsumer {

    /**
     * Holds the accumulated messages in escaped form. `getText` and `setText` convert them on the
     * way out and in.
     */
    private Element _textArea;
    private Element _dialog;
    /**
     * The widget built from `_dialog`, which is what gets attached to the root pane.
     */
    private DialogComponent _nDialog;
    private ClientSession _session;

    /**
     * Only a ClientSession parameter does anything. A failure while loading or parsing is printed,
     * and the consumer then shows no events.
     */
    public void init(Object param) {
        if(param instanceof ClientSession) {
            _session = (ClientSession) param;
            try {
                byte[] dialog = _session.getRequestService().retrieve("Obnonor/errorDialogs/dialogLogConsumer.xml").getContent();
                String xmlDialog = new String(dialog, "UTF8");
                Document doc = ParserFactory.getParser().parseXml(xmlDialog);
                _textArea = XPathFactory.createXPath("//textArea").evaluateAsElement(doc);
                _dialog = doc.getRootElement();
                // The content handler listens to this document only for the duration of
                // `parseChild`, and is removed right after it.
                doc.addStructureChangeListener(_session.getUiContentHandler());
                // Registered under "dialogLogConsumer" before the widget is built from the
                // document.
                _session.getMcoContainer().addMco("dialogLogConsumer",this);
                AbstractTagImpl widget = _session.getUiContentHandler().parseChild(_dialog);
                doc.removeStructureChangeListener(_session.getUiContentHandler());
                // If the widget is not an `AwtComponentBridge` holding a `DialogComponent`, the
                // cast throws. The catch then clears `_session`, leaving the consumer inactive.
                _nDialog = (DialogComponent)((AwtComponentBridge)widget).getUiComponent();
            } catch (Exception e) {
                e.printStackTrace();
                _session = null;
            }
        }
    }

    public void log(LogEvent event) {
        // Only errors and exceptions reach the dialog; all others are dropped, and so is every event
        // when the dialog could not be made.
        if (_session != null && (event.getType() == LogEvent.EXCEPTION || event.getType() == LogEvent.ERROR)) {
            addMessage(event.toString());
        }
    }

    /**
     * After this, `log` drops every event, and queued tasks return early in `addMessageInternal`.
     */
    public void unload() {
        _session = null;
        _nDialog = null;
        _dialog = null;
        _textArea = null;
    }

    public void destroy() {}

    /**
     * The stored text is escaped by setText, so it is unescaped here; otherwise each new message
     * would escape the earlier ones again.
     */
    private String getText() {
        String text = _textArea.getFirstTextChild();
        try {
            return text == null ? null : _session.getUiContentHandler().getResolverRegistry().unescapeString(text);
        } catch (EscapeSyntaxException e) {
            return text;
        }
    }

    /**
     * The escaped text is written while holding the UI document's DOM lock.
     */
    private void setText(String text) {
        String escaped = _session.getUiContentHandler().getResolverRegistry().escapeString(text);
        synchronized (_session.getDocumentRegistry().getUiDocument().getDomSynchronizationObject()) {
            _textArea.setFirstTextChild(escaped);
        }
    }

    public void onClear() {
        setText("");
    }

    public void onClose() {
        synchronized (_session.getDocumentRegistry().getUiDocument().getDomSynchronizationObject()) {
            _dialog.setAttribute("visible", "false");
        }
    }

    /**
     * On the UI update thread the text is appended at once. From any other thread it is queued as
     * a `DialogMessageTask`, so the DOM is changed only from that thread.
     */
    private void addMessage(String message) {
        if (_session.getUiUpdateQueue().isUiUpdateThread()) {
            addMessageInternal(message);
        } else {
            _session.getUiUpdateQueue().invokeLater(new DialogMessageTask(this, message));
        }
    }

    void addMessageInternal(String message) {
        // Checked again because a queued task can run after `unload` or a failed `init`.
        if(_session == null) return;
        String existingMessage = getText();
        if (existingMessage == null) {
            setText(message);
        } else {
            // Messages are separated by three newlines, so "A" followed by "B" reads "A\n\n\nB".
            setText(existingMessage + "\n\n\n" + message);
        }

        // A dialog with no parent has not yet been attached. If no root pane exists, the dialog
        // stays unattached and attachment is retried with the next message, but it is still marked
        // visible below.
        if (_nDialog.getParent() == null) {
            RootPane rp = ((ClientSessionImpl)_session).getDisplayManager().getRootPane();
            if (rp != null) {
                rp.addDialog(_nDialog);
                ((ClientSessionImpl)_session).getDisplayManager().setExceptionDialog(_nDialog);
            }
        }

        synchronized (_session.getDocumentRegistry().findDocument("ui").getDomSynchronizationObject()) {
            _dialog.setAttribute("visible", "true");
        }
    }
}
