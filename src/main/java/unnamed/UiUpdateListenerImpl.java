/*
 * Ties each XmlUpdate run to the display service's freeze count: a start raises it by one and a
 * finish lowers it by one. The calls stay paired because execute calls updateFinished in a finally
 * block.
 */
package unnamed;

import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.xml.xupdate.UiUpdateListener;

/**
 * Freezes the display service's UI updates while an XmlUpdate runs.
 */
public class UiUpdateListenerImpl implements UiUpdateListener {

    private DisplayService _displayService;

    public UiUpdateListenerImpl(DisplayService displayService) {
        _displayService = displayService;
    }

    public void updateStarted() {
        _displayService.freezeUiUpdates(true);
    }

    public void updateFinished() {
        _displayService.freezeUiUpdates(false);
    }
}
