package com.obnonor.client.netservice.extended;

import com.obnonor.client.netservice.ConnectionListener;

/**
 * Push connection and polling are controlled by separate calls, and isPushConnectionOpen reports
 * only the push side. Listeners are added and removed in matching pairs for server session events
 * and for connection events.
 */
public interface SynchronizationService
{

	/**
	 * Open the push connection.
	 */
	public void openPushConnection();

	/**
	 * Close the push connection.
	 */
	public void closePushConnection();

	/**
	 * Perform synchronization with the server.
	 */
	void synchronize();

	/**
	 * Enables periodic server synchronization.
	 */
	void startPolling();

	/**
	 * Disables periodic server synchronization.
	 */
	void stopPolling();

    /**
     * Adds a ServerSessionListener for server session events.
     */
    void addServerSessionListener(ServerSessionListener lis);

    /**
     * Removes a ServerSessionListener for server session events.
     */
    void removeServerSessionListener(ServerSessionListener lis);

    /**
     * Adds a ConnectionListener for data connection events.
     */
    void addConnectionListener(ConnectionListener lis);

    /**
     * Removes a ConnectionListener for data connection events.
     */
    void removeConnectionListener(ConnectionListener lis);

	/**
	 * A convenience method for determining whether a push
	 * connection is currently open.
	 *
	 * @return true if push connection is open
	 */
	boolean isPushConnectionOpen();
}
