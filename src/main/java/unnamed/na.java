package unnamed;

import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.xml.xupdate.UiUpdateListener;

/**
 * Freezes the display service's UI updates while an XmlUpdate runs. SKELETON.
 */
public class na implements UiUpdateListener {

    public na(DisplayService displayService) {
    }

    public void updateStarted() { throw new UnsupportedOperationException("TODO"); }

    public void updateFinished() { throw new UnsupportedOperationException("TODO"); }
}
