/*
 * Implements the display service with AWT for one client session. Element queries go through the
 * session's UI content handler to the tag's AWT component, and positions are measured against the
 * root pane, or against the client panel while no root pane is set. Key and mouse listeners added
 * here are fed from one toolkit-wide listener, filtered to components inside the client panel.
 * Glass panes stack the root's saved cursors, and while any is up, a pushed event queue swallows
 * input to the root. Style sheets set ui-document attributes and record the old values so that
 * unloading can restore them.
 */
package unnamed;

import com.obnonor.client.ClientSessionImpl;
import com.obnonor.client.component.NResponseDialog;
import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.visualeditor.VisualEditor;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;
import com.obnonor.xml.ElementImpl;
import com.obnonor.xml.ParserException;
import com.obnonor.xml.ParserFactory;
import com.obnonor.xml.xpath.XPathFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The display service: works on the AWT components of the "ui" tags. Also keeps the root pane
 * and the exception dialog, and answers the licence check.
 */
public class aa implements DisplayService {

    private ClientSessionImpl _session;
    private RootPane _rootPane;
    private DialogComponent _exceptionDialog;
    private VisualEditor _visualEditor;
    private Dialog _blockingDialog;
    private int _buttonGroupSelectionPolicy;
    private String _applicationMenuBar;
    private String _shortcutContainer;
    /**
     * Nesting depth of freezeUiUpdates(true) calls. It never goes below 0, because a release at 0
     * is ignored.
     */
    private int _freezeCount;

    /**
     * Each list is copied to an array before a dispatch, so a listener can add or remove listeners
     * while it is being called.
     */
    private Vector _keyListeners = new Vector();
    private Vector _mouseListeners = new Vector();
    private Vector _mouseMotionListeners = new Vector();
    /** Hears the input events of the whole JVM once a listener is added; see forward. */
    private AWTEventListener _inputListener;

    /** The cursors of the root before each pushGlassPane; null where it inherited its parent's. */
    private Stack _glassPanes = new Stack();
    /**
     * Not null exactly while _glassPanes is not empty; it is the single queue pushed for the
     * outermost glass pane.
     */
    private Blocker _blocker;

    /** url -> Vector of { Element, attribute name, earlier value } */
    private Hashtable _styleSheets = new Hashtable();

    /**
     * Nothing is set up here. The root pane, dialogs and editor arrive later through their
     * setters.
     */
    public aa(ClientSessionImpl session) {
        _session = session;
    }

    /**
     * The licence check: true when the licence is not valid. No licensing service is part of this
     * client, so no licence is ever valid.
     */
    public boolean Kb() {
        return true;
    }

    public RootPane getRootPane() {
        return _rootPane;
    }

    /** Called by the rootPane tag. */
    public void setRootPane(RootPane rootPane) {
        _rootPane = rootPane;
    }

    public void setExceptionDialog(DialogComponent dialog) {
        _exceptionDialog = dialog;
    }

    public void showStatus(String nmlStatus) {
        _session.getClientPanel().showStatus(nmlStatus);
    }

    /** The component of a "ui" element. */
    private Component component(Element uiElement) {
        // The element's handler must be an AwtComponentBridge; any other handler gives a
        // ClassCastException.
        return ((AwtComponentBridge) _session.getUiContentHandler().getHandlerForElement(uiElement)).getUiComponent();
    }

    /** The root pane, or the client panel while there is none. */
    private Component root() {
        return _rootPane != null ? (Component) _rootPane : _session.getClientPanel();
    }

    private static boolean inside(Object source, Component root) {
        // Walks up the parent chain from the source. A null source, or one that is not a
        // Component, is never inside.
        for (Component c = source instanceof Component ? (Component) source : null; c != null; c = c.getParent()) {
            if (c == root) {
                return true;
            }
        }
        return false;
    }

    /** The location relative to the top of the root pane. */
    public Point getLocationFromTop(Element uiElement) {
        // Adds up each component's x and y up to, but not including, the root. For example, a
        // field at (10,5) in a panel at (0,40) under the root gives (10,45). If the root is not an
        // ancestor, the sum runs to the top of the hierarchy.
        Point location = new Point(0, 0);
        Component root = root();
        for (Component c = component(uiElement); c != null && c != root; c = c.getParent()) {
            location.translate(c.getX(), c.getY());
        }
        return location;
    }

    public Rectangle getBounds(Element uiElement) {
        // The bounds are relative to the component's own parent, unlike getLocationFromTop.
        return component(uiElement).getBounds();
    }

    public boolean isVisible(Element formComponent) {
        // Uses isShowing, not isVisible, so the result is also false when an ancestor is hidden or
        // the component is not in a displayed hierarchy.
        return component(formComponent).isShowing();
    }

    public int getVisualRowIndex(Element uiElement) {
        return visualIndex(component(uiElement), true);
    }

    public int getVisualColumnIndex(Element uiElement) {
        return visualIndex(component(uiElement), false);
    }

    /** The number of distinct y (or x) positions of the visible siblings above (left of) it. */
    private static int visualIndex(Component component, boolean row) {
        // For example, visible siblings at y 0, 0, 30 and 60, with the component at 60, give 2:
        // the distinct values 0 and 30 lie above it. Hidden siblings are skipped, and the
        // component never counts itself because its value is not below its own.
        int position = row ? component.getY() : component.getX();
        Vector before = new Vector();
        Component[] siblings = component.getParent().getComponents();
        for (int i = 0; i < siblings.length; i++) {
            Integer p = Integer.valueOf(row ? siblings[i].getY() : siblings[i].getX());
            if (siblings[i].isVisible() && p.intValue() < position && !before.contains(p)) {
                before.addElement(p);
            }
        }
        return before.size();
    }

    /**
     * true adds one to the count; false takes one off, and the root pane is laid out once when it
     * is back at 0 (UiContentHandler lays out nothing while it is above 0).
     */
    public void freezeUiUpdates(boolean enable) {
        // Validation runs only when the count drops from 1 to 0. With nested updates at count 2,
        // the root is validated once, at the last release.
        if (enable) {
            _freezeCount++;
        } else if (_freezeCount > 0 && --_freezeCount == 0) {
            root().validate();
        }
    }

    public int getUiUpdateFreezeCount() {
        return _freezeCount;
    }

    /** The component as shown; without its subtrees a container paints only itself. */
    public Image captureElement(Element uiElement, boolean includeSubtrees) {
        Component c = component(uiElement);
        // A width or height of zero makes BufferedImage throw IllegalArgumentException, so the
        // component must already have a size.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.createGraphics();
        if (includeSubtrees || !(c instanceof Container)) {
            c.printAll(g);
        } else {
            // The new TYPE_INT_RGB image starts black, so it is filled with the component's
            // background before paint draws the container without its children.
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            c.paint(g);
        }
        g.dispose();
        return image;
    }

    public void addKeyListener(KeyListener listener) {
        // listen runs before the add, installing the toolkit listener on first use. Removing
        // listeners never uninstalls it.
        listen();
        _keyListeners.addElement(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        _keyListeners.removeElement(listener);
    }

    public void addMouseListener(MouseListener listener) {
        listen();
        _mouseListeners.addElement(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        _mouseListeners.removeElement(listener);
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        listen();
        _mouseMotionListeners.addElement(listener);
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        _mouseMotionListeners.removeElement(listener);
    }

    private void listen() {
        if (_inputListener == null) {
            _inputListener = new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    forward(event);
                }
            };
            // The listener is registered with the whole toolkit, so events of every window arrive
            // here and forward filters them. The mask leaves out wheel events.
            Toolkit.getDefaultToolkit().addAWTEventListener(_inputListener,
                    AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }
    }

    /** Hands an event of a component inside the client panel to the added listeners. */
    private void forward(AWTEvent event) {
        // Events from other windows, such as the modal alert dialogs, lie outside the client panel
        // and are not passed on.
        if (!inside(event.getSource(), _session.getClientPanel())) {
            return;
        }
        int id = event.getID();
        // The motion branch must come before the general MouseEvent branch. MOUSE_MOVED and
        // MOUSE_DRAGGED are MouseEvents too, and would otherwise reach the mouse listeners.
        if (event instanceof KeyEvent) {
            Object[] listeners = _keyListeners.toArray();
            for (int i = 0; i < listeners.length; i++) {
                KeyListener l = (KeyListener) listeners[i];
                if (id == KeyEvent.KEY_PRESSED) {
                    l.keyPressed((KeyEvent) event);
                } else if (id == KeyEvent.KEY_RELEASED) {
                    l.keyReleased((KeyEvent) event);
                } else {
                    // Every key id other than pressed and released goes to keyTyped.
                    l.keyTyped((KeyEvent) event);
                }
            }
        } else if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED) {
            Object[] listeners = _mouseMotionListeners.toArray();
            for (int i = 0; i < listeners.length; i++) {
                MouseMotionListener l = (MouseMotionListener) listeners[i];
                if (id == MouseEvent.MOUSE_MOVED) {
                    l.mouseMoved((MouseEvent) event);
                } else {
                    l.mouseDragged((MouseEvent) event);
                }
            }
        } else if (event instanceof MouseEvent) {
            Object[] listeners = _mouseListeners.toArray();
            for (int i = 0; i < listeners.length; i++) {
                MouseListener l = (MouseListener) listeners[i];
                MouseEvent e = (MouseEvent) event;
                // A mouse id that none of these branches matches is dropped.
                if (id == MouseEvent.MOUSE_CLICKED) {
                    l.mouseClicked(e);
                } else if (id == MouseEvent.MOUSE_PRESSED) {
                    l.mousePressed(e);
                } else if (id == MouseEvent.MOUSE_RELEASED) {
                    l.mouseReleased(e);
                } else if (id == MouseEvent.MOUSE_ENTERED) {
                    l.mouseEntered(e);
                } else if (id == MouseEvent.MOUSE_EXITED) {
                    l.mouseExited(e);
                }
            }
        }
    }

    /**
     * Pushed on the event queue while a glass pane is up: drops the input events aimed at the
     * root pane (key events also while the focus is in it).
     */
    private class Blocker extends EventQueue {
        protected void dispatchEvent(AWTEvent event) {
            Component root = root();
            // Events that are not input events, such as paint, focus and window events, still
            // pass, so the UI keeps repainting while it is blocked.
            if (event instanceof InputEvent && (inside(event.getSource(), root) || event instanceof KeyEvent
                    && inside(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), root))) {
                return;
            }
            super.dispatchEvent(event);
        }

        void remove() {
            // pop is protected in EventQueue, so this wrapper exposes it. It stops this queue and
            // passes its pending events to the queue below.
            pop();
        }
    }

    public void pushGlassPane() {
        pushGlassPane(null);
    }

    /** A null cursor leaves the pointer as it is. */
    public void pushGlassPane(Cursor cursor) {
        // Only the outermost glass pane pushes a queue; nested ones just stack a cursor.
        if (_glassPanes.isEmpty()) {
            _blocker = new Blocker();
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(_blocker);
        }
        // Saving null for an inherited cursor lets popGlassPane restore the inheritance through
        // setCursor(null), instead of pinning the parent's cursor on the root.
        _glassPanes.push(root().isCursorSet() ? root().getCursor() : null);
        if (cursor != null) {
            root().setCursor(cursor);
        }
    }

    public void popGlassPane() {
        // Each call must pair with a pushGlassPane; popping an empty stack throws
        // EmptyStackException.
        root().setCursor((Cursor) _glassPanes.pop());
        if (_glassPanes.isEmpty()) {
            _blocker.remove();
            _blocker = null;
        }
    }

    public void setCursor(Cursor cursor) {
        // Acts on the client panel directly, apart from the glass-pane cursor stack.
        _session.getClientPanel().setCursor(cursor);
    }

    /** The frame holding the client panel, or a new one. */
    private Frame frame() {
        Component c = _session.getClientPanel();
        // Climbs to the enclosing Frame. A panel not yet in a frame gets a new Frame that is never
        // shown, so the dialogs still have an owner.
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return c != null ? (Frame) c : new Frame();
    }

    public Object modalAlert(String title, String message, int alertType, String[] options, Object[] values) {
        // Without values, the option labels are themselves the results: options {Yes, No} return
        // "No" when No is pressed.
        return alert(title, message, options, values != null ? values : options, null, null, null);
    }

    public Object modalCustomButtonAlert(String title, String message, int alertType, Element[] buttons, Object[] values) {
        String[] labels = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            AbstractTagImpl tag = _session.getUiContentHandler().getHandlerForElement(buttons[i]);
            // The label comes from the tag's AWT Button when the tag bridges to AWT, and from the
            // element's text attribute otherwise. A bridged component that is not a Button throws
            // ClassCastException.
            labels[i] = tag instanceof AwtComponentBridge ? ((Button) ((AwtComponentBridge) tag).getUiComponent()).getLabel()
                    : buttons[i].getAttribute("text");
        }
        // Without values, the button elements themselves are returned.
        return alert(title, message, labels, values != null ? values : buttons, null, null, null);
    }

    public Object modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel) {
        return modalInputAlert(title, message, alertType, defaultValue, inputLabel, null);
    }

    /** OK does nothing while the text does not match the pattern (null: any text). */
    public String modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel, String pattern) {
        // The cast holds because, with an input field, alert returns only the typed text or null.
        return (String) alert(title, message, new String[] {"OK"}, null, inputLabel, new TextField(defaultValue, 20), pattern);
    }

    /**
     * Shows a modal dialog of the client's frame with one button per label and waits. A button
     * gives its result, or with an input field the typed text; closing the window gives null.
     */
    private Object alert(String title, String message, String[] labels, Object[] results,
            String inputLabel, final TextField field, final String pattern) {
        final Dialog dialog = new Dialog(frame(), title, true);
        // A one-element array lets the anonymous listeners store the result, since the locals they
        // capture must be final.
        final Object[] answer = new Object[1];
        dialog.add(new Label(message), BorderLayout.NORTH);
        if (field != null) {
            Panel input = new Panel();
            input.add(new Label(inputLabel));
            input.add(field);
            dialog.add(input, BorderLayout.CENTER);
        }
        Panel buttons = new Panel();
        for (int i = 0; i < labels.length; i++) {
            // A null results array gives null for every button. A results array shorter than
            // labels throws ArrayIndexOutOfBoundsException here.
            final Object result = results == null ? null : results[i];
            Button button = new Button(labels[i]);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (field == null) {
                        answer[0] = result;
                    } else if (pattern == null || field.getText().matches(pattern)) {
                        answer[0] = field.getText();
                    } else {
                        return;
                    }
                    dialog.dispose();
                }
            });
            buttons.add(button);
        }
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        // On a modal dialog, setVisible blocks until dispose, so answer[0] holds the choice when
        // it is read. Closing the window leaves it null.
        dialog.setVisible(true);
        return answer[0];
    }

    /**
     * Reads the sheet (&lt;styles&gt;&lt;style select="xpath" attr="value" .../&gt;&lt;/styles&gt;)
     * and sets its attributes on the matching "ui" elements, remembering their earlier values.
     * Loading a url again first unloads it.
     */
    public void loadStyleSheet(String url) throws NetServiceException, ParserException {
        HttpResponse response = _session.getRequestService().retrieve(url);
        if (response == null) {
            throw new NetServiceException("netServiceUrlError", new String[] {url}, null, null);
        }
        // The content is decoded as UTF-8, whatever the response declares.
        Document sheet = ParserFactory.getParser().parseXml(new String(response.getContent(), Charset.forName("UTF-8")));
        // Unloading comes after the fetch and parse, so a sheet that fails to load or parse leaves
        // its earlier version applied.
        unloadStyleSheet(url);
        Document ui = _session.getDocumentRegistry().getUiDocument();
        Vector earlier = new Vector();
        synchronized (ui.getDomSynchronizationObject()) {
            // Each child of the sheet's root must be an element, since every child is cast to one.
            Vector styles = sheet.getRootElement().getChildren();
            for (int i = 0; i < styles.size(); i++) {
                Element style = (Element) styles.elementAt(i);
                Vector targets = XPathFactory.createXPath(style.getAttribute("select")).evaluate(ui);
                for (Enumeration names = style.getAttributeNames(); names.hasMoreElements();) {
                    String name = (String) names.nextElement();
                    if (name.equals("select")) {
                        continue;
                    }
                    for (int t = 0; t < targets.size(); t++) {
                        Element target = (Element) targets.elementAt(t);
                        // Records the value from before this write. When two styles set the same
                        // attribute, the list holds the original value first and the first style's
                        // value second.
                        earlier.addElement(new Object[] {target, name, target.getAttribute(name)});
                        target.setAttribute(name, style.getAttribute(name));
                    }
                }
            }
        }
        // Stored even when no target matched, in which case unloadStyleSheet finds an empty list.
        _styleSheets.put(url, earlier);
    }

    /** Gives the elements back the values they had before the sheet was loaded. */
    public void unloadStyleSheet(String url) {
        Vector earlier = (Vector) _styleSheets.remove(url);
        if (earlier == null) {
            return;
        }
        synchronized (_session.getDocumentRegistry().getUiDocument().getDomSynchronizationObject()) {
            // Reverse order undoes overlapping writes. For example, original "a", then styles
            // setting "b" and "c", are recorded as a then b; restoring b and then a leaves "a". An
            // attribute that was absent is restored by passing null to setAttribute.
            for (int i = earlier.size() - 1; i >= 0; i--) {
                Object[] value = (Object[]) earlier.elementAt(i);
                ((Element) value[0]).setAttribute((String) value[1], (String) value[2]);
            }
        }
    }

    public VisualEditor getVisualEditor() {
        return _visualEditor;
    }

    public void setVisualEditor(VisualEditor visualEditor) {
        _visualEditor = visualEditor;
    }

    public Element cloneUiElement(Element element, boolean deep, boolean removeTagIds) {
        return ElementImpl.copy(element, deep, removeTagIds);
    }

    public Dialog getBlockingDialog() {
        return _blockingDialog;
    }

    public void setBlockingDialog(Dialog blockingDialog) {
        _blockingDialog = blockingDialog;
    }

    public NResponseDialog createResponseDialog() {
        // The dialog is owned by the client's frame, or by a new Frame when the panel is not in
        // one.
        return new NResponseDialog(frame());
    }

    public void setButtonGroupSelectionPolicy(int buttonGroupSelectionPolicy) {
        _buttonGroupSelectionPolicy = buttonGroupSelectionPolicy;
    }

    public void registerApplicationMenuBar(String barId) {
        _applicationMenuBar = barId;
    }

    public void setShortcutContainer(String containerId) {
        _shortcutContainer = containerId;
    }
}
