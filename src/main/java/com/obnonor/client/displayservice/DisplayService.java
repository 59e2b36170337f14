/*
 * Declares the display operations the client calls through one interface: status text, geometry
 * and image capture of UI elements, freezing UI updates, input listeners, glass panes and cursors,
 * modal alerts, style sheets, the visual editor, element cloning and dialog handling. Callers pass
 * UI elements as `Element` nodes and plain ints for alert and button-group choices. The constants
 * below are the int values for those choices.
 */
package com.obnonor.client.displayservice;

import com.obnonor.client.component.NResponseDialog;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.client.visualeditor.VisualEditor;
import com.obnonor.xml.Element;
import com.obnonor.xml.ParserException;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface DisplayService {
    /**
     * The alert types are five distinct single bits, passed as the `alertType` int of the modal
     * alert methods.
     */
    public final static int ALERT_ERROR       = 1;
    public final static int ALERT_WARNING     = 2;
    public final static int ALERT_QUESTION    = 4;
    public final static int ALERT_INFORMATION = 8;
    public final static int ALERT_PLAIN       = 16;

    /**
     * Unlike the alert types, these are consecutive values, not bits. Pass exactly one to
     * `setButtonGroupSelectionPolicy`.
     */
    public final static int BUTTON_GROUP_FOCUS        = 1;
    public final static int BUTTON_GROUP_SELECT       = 2;
    public final static int BUTTON_GROUP_SHIFT_SELECT = 3;

    public void showStatus(String nmlStatus);

    public Point getLocationFromTop(Element uiElement);

    public Rectangle getBounds(Element uiElement);

    /**
     * Paired with a getter that returns a count rather than a boolean, so the freeze state is read
     * as a number.
     */
    public void freezeUiUpdates(boolean enable);

    public int getUiUpdateFreezeCount();

    public Image captureElement(Element uiElement, boolean includeSubtrees) ;

    public void addKeyListener(KeyListener listener);
    public void removeKeyListener(KeyListener listener);

    public void addMouseListener(MouseListener listener);
    public void removeMouseListener(MouseListener listener);

    public void addMouseMotionListener(MouseMotionListener listener);
    public void removeMouseMotionListener(MouseMotionListener listener);

    public int getVisualRowIndex(Element uiElement);

    public int getVisualColumnIndex(Element uiElement);

    public void pushGlassPane();

    public void pushGlassPane(Cursor cursor);

    public void popGlassPane();

    public void setCursor(Cursor cursor);

    /**
     * The result is returned as `Object`, so callers must cast it to whatever type they expect.
     */
    public Object modalAlert(String title, String message, int alertType, String[] options, Object[] values);

    public Object modalCustomButtonAlert(String title, String message, int alertType, Element[] buttons, Object[] values);

    public Object modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel);

    /**
     * Differs from the previous overload by the trailing `pattern` argument, and returns `String`
     * instead of `Object`.
     */
    public String modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel, String pattern);

    /**
     * Callers must handle both network and parse failures here, while `unloadStyleSheet` declares
     * no checked exceptions.
     */
    public void loadStyleSheet(String url) throws NetServiceException, ParserException;

    public void unloadStyleSheet(String url);

    public VisualEditor getVisualEditor();

    public void setVisualEditor(VisualEditor visualEditor);

    public Element cloneUiElement(Element element, boolean deep, boolean removeTagIds);

    public boolean isVisible(Element formComponent);

    public Dialog getBlockingDialog();

    public void setBlockingDialog(Dialog blockingDialog);

    public NResponseDialog createResponseDialog();

    public void setButtonGroupSelectionPolicy(int buttonGroupSelectionPolicy);

    public void registerApplicationMenuBar(String barId);

    public void setShortcutContainer(String containerId);
}
