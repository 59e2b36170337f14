package unnamed;

import com.obnonor.client.ClientSessionImpl;
import com.obnonor.client.component.NResponseDialog;
import com.obnonor.client.displayservice.DisplayService;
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

/**
 * The display service. SKELETON: bodies to be written.
 */
public class aa implements DisplayService {

    public aa(ClientSessionImpl session) {
    }

    /** The licence check: true when the licence is not valid. */
    public boolean Kb() { throw new UnsupportedOperationException("TODO"); }

    public RootPane getRootPane() { throw new UnsupportedOperationException("TODO"); }
    /** Called by the rootPane tag. */
    public void setRootPane(RootPane rootPane) { throw new UnsupportedOperationException("TODO"); }
    public void setExceptionDialog(DialogComponent dialog) { throw new UnsupportedOperationException("TODO"); }

    public void showStatus(String nmlStatus) { throw new UnsupportedOperationException("TODO"); }
    public Point getLocationFromTop(Element uiElement) { throw new UnsupportedOperationException("TODO"); }
    public Rectangle getBounds(Element uiElement) { throw new UnsupportedOperationException("TODO"); }
    public void freezeUiUpdates(boolean enable) { throw new UnsupportedOperationException("TODO"); }
    public int getUiUpdateFreezeCount() { throw new UnsupportedOperationException("TODO"); }
    public Image captureElement(Element uiElement, boolean includeSubtrees) { throw new UnsupportedOperationException("TODO"); }
    public void addKeyListener(KeyListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void removeKeyListener(KeyListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void addMouseListener(MouseListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void removeMouseListener(MouseListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void addMouseMotionListener(MouseMotionListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void removeMouseMotionListener(MouseMotionListener listener) { throw new UnsupportedOperationException("TODO"); }
    public int getVisualRowIndex(Element uiElement) { throw new UnsupportedOperationException("TODO"); }
    public int getVisualColumnIndex(Element uiElement) { throw new UnsupportedOperationException("TODO"); }
    public void pushGlassPane() { throw new UnsupportedOperationException("TODO"); }
    public void pushGlassPane(Cursor cursor) { throw new UnsupportedOperationException("TODO"); }
    public void popGlassPane() { throw new UnsupportedOperationException("TODO"); }
    public void setCursor(Cursor cursor) { throw new UnsupportedOperationException("TODO"); }
    public Object modalAlert(String title, String message, int alertType, String[] options, Object[] values) { throw new UnsupportedOperationException("TODO"); }
    public Object modalCustomButtonAlert(String title, String message, int alertType, Element[] buttons, Object[] values) { throw new UnsupportedOperationException("TODO"); }
    public Object modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel) { throw new UnsupportedOperationException("TODO"); }
    public String modalInputAlert(String title, String message, int alertType, String defaultValue, String inputLabel, String pattern) { throw new UnsupportedOperationException("TODO"); }
    public void loadStyleSheet(String url) throws NetServiceException, ParserException { throw new UnsupportedOperationException("TODO"); }
    public void unloadStyleSheet(String url) { throw new UnsupportedOperationException("TODO"); }
    public VisualEditor getVisualEditor() { throw new UnsupportedOperationException("TODO"); }
    public void setVisualEditor(VisualEditor visualEditor) { throw new UnsupportedOperationException("TODO"); }
    public Element cloneUiElement(Element element, boolean deep, boolean removeTagIds) { throw new UnsupportedOperationException("TODO"); }
    public boolean isVisible(Element formComponent) { throw new UnsupportedOperationException("TODO"); }
    public Dialog getBlockingDialog() { throw new UnsupportedOperationException("TODO"); }
    public void setBlockingDialog(Dialog blockingDialog) { throw new UnsupportedOperationException("TODO"); }
    public NResponseDialog createResponseDialog() { throw new UnsupportedOperationException("TODO"); }
    public void setButtonGroupSelectionPolicy(int buttonGroupSelectionPolicy) { throw new UnsupportedOperationException("TODO"); }
    public void registerApplicationMenuBar(String barId) { throw new UnsupportedOperationException("TODO"); }
    public void setShortcutContainer(String containerId) { throw new UnsupportedOperationException("TODO"); }
}
