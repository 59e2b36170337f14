/*
 * Runs XUpdate instructions that change the client UI. Before delegating to the general XUpdate
 * handler, it installs a UI update listener bound to the session's display service, and it logs
 * and then rethrows any update failure.
 */
package com.obnonor.xml;

import com.obnonor.client.ClientSession;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.xupdate.UpdateException;
import com.obnonor.xml.xupdate.XmlUpdate;

import unnamed.UiUpdateListenerImpl;

/**
 * Handler for remote XUpdate instructions that manipulate the UI. 
 */
public class ObnonorClientDirectivesHandler extends XmlUpdateNamespaceHandler
{
	public void receiveDispatch( Element instruction, DocumentRegistry registry )
		throws UpdateException
	{
		// The registry must be a DocumentHandler, because the cast fails for any other type.
		DocumentHandler handler = (DocumentHandler)registry;
		ClientSession session = handler.getClientSession( );
		UiUpdateListenerImpl clientListener =
			new UiUpdateListenerImpl( session.getDisplayService( ) );
		
		try
		{
			XmlUpdate.setUiUpdateListener( clientListener );
			super.receiveDispatch( instruction, registry );
		}
		catch ( UpdateException e )
		{
			Log log = LogFactory.getLog( "DirectivesHandler" );
			log.error( e.getMessage( ) );
			throw e;
		}
	}	
}
