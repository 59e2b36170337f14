/*
 * Handles XUpdate instructions by building an XmlUpdate from the instruction element and executing
 * it against the supplied document registry.
 */
package com.obnonor.xml;

import com.obnonor.xml.xupdate.UpdateException;
import com.obnonor.xml.xupdate.XmlUpdate;

/**
 * Executes XUpdate "modifications" instructions against the supplied document registry.
 */
public class XmlUpdateNamespaceHandler extends NamespaceHandler
{
	public void receiveDispatch( Element instruction, DocumentRegistry registry )
		throws UpdateException
	{
		XmlUpdate update = new XmlUpdate( instruction );
		if ( registry == null )
		{
			throw new UpdateException( "noRegistrySupplied" );
		}
		update.execute( registry );
	}

	public boolean isTagHandled(String tag)
	{
		// Only the local tag name "modifications" is reported as handled.
		return "modifications".equals(tag);
	}
}
