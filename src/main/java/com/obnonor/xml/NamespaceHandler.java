package com.obnonor.xml;

import com.obnonor.client.mco.McoException;
import com.obnonor.exceptions.ObnonorException;
import com.obnonor.protocol.ProtocolException;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.events.ChangeRejectedException;
import com.obnonor.xml.xupdate.UpdateException;

import java.util.Vector;

/**
 * Base class for handlers that receive instructions belonging to a single XML namespace.
 */
public abstract class NamespaceHandler
{
	private Log log = LogFactory.getLog( "NamespaceHandler" );
	/**
	 * The method that must be implemented in order to receive notification when
	 * an element of the handled namespace occurs.
	 * @param registry The document this element belongs to.
	 * @param instruction The instruction node under process.
	 * @throws McoException 
	 * @throws ProtocolException 
	 * @throws ParserException 
	 * @throws UpdateException 
	 */
	public abstract void receiveDispatch( Element instruction, DocumentRegistry registry )
		throws McoException, ProtocolException, ParserException, UpdateException;
	
	/**
	 * Determines whether tags with the given names are handled at all by this namespace handler.  If this method
	 * returns true, it does not mean that the given tag is properly likely to return without error if actually 
	 * passed as an instruction--for example, a namespace handler might perhaps declare that tags named "bob" and
	 * "emily" are known, but "emily" might always throw an error.  This method signature is mainly used as a 
	 * best-effort to avoid calling this namespace handler when a tag is so overtly invalid that a call to 
	 * it should be considered an error.
	 * 
	 * @param tag
	 * @return boolean true iff the given tag is understood.
	 */
	public abstract boolean isTagHandled(String tag);
	
	/**
	 * By default this only logs a message. Subclasses may override it to throw ProtocolException
	 * instead.
	 */
	public void handleUnknownTagInNamespace( String ns, String tag, DocumentRegistry registry ) throws ProtocolException
	{
		log.info("WARNING: Tags in the namespace \"" + 
				ns + "\" are normally processed " +
				"as an instruction, but the tag name \"" + 
				tag + "\" is not recognized.");		
		
	}
	
	/**
	 * Some tags are at least alleged to be ignored.  For example, if you put an unknown tag "poo" in some 
	 * namespace, then you may at least prefer in some cases that the tag is ignored.  The handler for that namespace might
	 * call this method to do whatever it considers the appropriate thing to do; possibly taking no action or possibly 
	 * logging a warning or throwing an exception.  By default a warning is logged.  There is no obligation on handlers to call 
	 * this method if they decide to ignore tags--rather, its availability is to relieve the handlers of this obligation.
	 * @param element The instruction node under process.
	 * @param registry The document this element belongs to.
	 * @throws ProtocolException
	 */
	public void handleUnknownTagInNamespace( Element element, DocumentRegistry registry ) throws ProtocolException
	{
		String ns = element.getNamespaceUri();
		String tag = element.getLocalName();
		handleUnknownTagInNamespace( ns, tag, registry );
	}

	/**
	 * Rebuilds the instruction as an element before dispatching it. When there is no current
	 * instruction, the rebuilt element temporarily becomes the root of the growing document.
	 */
	public void receiveDispatch( ParserImpl parser, Element currentInstruction, DocumentImpl node, 
			DocumentRegistry registry, Vector pendingCallbacks ) throws ParserException
	{
		ElementImpl restoredElement = ParserImpl.getDispatchedElement( parser, (ElementImpl)currentInstruction, node, registry,
				                  	   pendingCallbacks, false, true );
		restoredElement.setParent( (ElementImpl)currentInstruction );
		boolean docSet = false;
		// The root is set only for the length of the dispatch call. The finally block clears it
		// again, so the document is not left with a borrowed root.
		if ( currentInstruction == null )
		{
			docSet = true;
			restoredElement.setOwnerDocument( node );
			node.setRootElement( restoredElement );
		}

		try
		{
			receiveDispatch( restoredElement, registry );
		}
		catch (ParserException e )
		{
			// ParserException and ChangeRejectedException are rethrown unchanged, so they are not
			// wrapped by the ObnonorException catch below.
			throw e;
		}
		catch (ChangeRejectedException e )
		{
			throw e;	
		}
		catch (ObnonorException e)
		{
			// Any other ObnonorException is wrapped. The error message arguments are the handler's
			// class name and the line and column of the instruction.
			throw new ParserException(
				"namespaceHandlerFailure",
				new String[] { this.getClass().getName(), String.valueOf( parser.getLineNumber() ), String.valueOf( parser.getColumnNumber( ) ) }, 
				e );
		}
		finally
		{
			if ( docSet )
			{
				node.setRootElement( null );
			}			
		}
	}
}
