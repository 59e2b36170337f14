package com.obnonor.xml.xupdate;

/**
 * Hears the start and the end of each XmlUpdate.execute.
 */
public interface UiUpdateListener {

    public void updateStarted();

    /**
     * Called once for each updateStarted, even when the update throws.
     */
    public void updateFinished();
}
