package com.obnonor.xml;

import com.obnonor.exceptions.ObnonorException;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton, loads the <code>NamespaceHandler</code>s defined in 
 * <code>com/obnonor/xml/NamespaceHandlerManager.properties</code>.
 * The NamespaceHandlerManager will route each namespace instruction to the appropriate handler
 * for further processing.
 * <br>
 * <br>
 * <i>Note to developers</i>: Although this class loads its configuration upon construction,
 * a handler for a namespace not yet registered may be added using the setHandlerForNamespace( ) method.
 */
public class NamespaceHandlerManager
{
	private static final String PROPERTIES_FILE = 
		"com/obnonor/xml/NamespaceHandlerManager.properties";
	private static NamespaceHandlerManager s_instance = null;
	private Hashtable _namespaceToHandlersMap = new Hashtable();
	private Log _logger = LogFactory.getLog( "NamespaceHandlerManager" );
	
	/**
	 * Return the singleton instance of the NamespaceHandlerManager.
	 * @return The singleton instance of the NamespaceHandlerManager.
	 */
	public static synchronized NamespaceHandlerManager getInstance( )
	{
		if ( s_instance == null )
		{
			s_instance = new NamespaceHandlerManager( );
		}
		return s_instance;
	}
	
	/**
	 * Construct and load the config.
	 */
	private NamespaceHandlerManager( )
	{
		loadConfig( );
	}
	
	/**
	 * Given a root element that contains a namespace, subdispatch it to the proper handler.	 
	 * @param parser The parser that is currently processing data.
	 * @param currentInstruction The DOMNode that is currently being processed.
	 * @param node The currently "growing" document.
	 * @param registry The registry of the document currently rendered.
	 * @param pendingCallbacks A collection of callbacks that need to be processed.
	 * @throws ParserException 
	 */
	public void dispatch( ParserImpl parser, 
						          Element currentInstruction, 
						          DocumentImpl node, 
						          DocumentRegistry registry,
						          Vector pendingCallbacks ) throws ParserException
	{
		// An unregistered namespace is a caller error. It throws an unchecked
		// IllegalArgumentException rather than a ParserException.
		if ( !isNamespaceRegistered( parser.getDispatchedNamespace( ) ) )
		{
			throw new IllegalArgumentException( "The namespace supplied is not valid." );
		}
		NamespaceHandler h = (NamespaceHandler)_namespaceToHandlersMap.get( parser.getDispatchedNamespace( ) );
		h.receiveDispatch( parser, currentInstruction, node, registry, pendingCallbacks );
	}

	/**
	 * Given a tag that has already been created and a namespace, subdispatch the tag.
	 * @param instruction The element that should be handled by the NamespaceHandler for its
	 * namespace.
	 * @param registry The document registry to send the instruction to.
	 * @throws ParserException 
	 */
	public void dispatch( Element instruction, DocumentRegistry registry ) throws ParserException
	{
		if ( !isNamespaceRegistered( instruction.getNamespaceUri() ) )
		{
			throw new IllegalArgumentException( "The namespace supplied [" + 
				instruction.getNamespaceUri() + "] is not valid." );
		}
		NamespaceHandler h = (NamespaceHandler)_namespaceToHandlersMap.get( 
			instruction.getNamespaceUri() );
		
		try
		{
			h.receiveDispatch( instruction, registry );
		}
		catch ( ObnonorException e )
		{
			// There is no parser position here, so "-1" fills both position arguments of the
			// message.
			throw new ParserException( 
				"namespaceHandlerFailure",
				new String[] { h.getClass().getName(), "-1", "-1" }, 
				e );
		}
	}
	
	/**
	 * Return whether or not a namespace handler exists for the namespace.
	 * @param namespace Check to see that a namespace handler exists for the 
	 * namespace supplied.
	 * @return <code>true</code> if the namespace handler exists and <code>false</code> if not.
	 */
	public boolean isNamespaceRegistered( String namespace )
	{
		if ( _namespaceToHandlersMap.get( namespace ) == null )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Check whether a tag name is regarded as valid within the tag's namespace.
	 * See the javadoc on <i>NamespaceHandler.isTagHandled( String )</i> 
	 * for more details.
	 * 
	 * @param ns
	 * @param tag
	 * @return boolean
	 */
	public boolean isTagHandled( String ns, String tag )
	{
		NamespaceHandler handler = (NamespaceHandler)_namespaceToHandlersMap.get( ns );
		if ( handler == null )
			return false;

		return handler.isTagHandled( tag );
	}
	
	/**
	 * Processes the unknown tag.
	 * @param instruction The tag that is unknown.
	 * @param registry The document tree where the unknown tag occurred.
	 * @throws ParserException 
	 */
	public void handleUnknownTagInNamespace( Element instruction, DocumentRegistry registry ) 
		throws ParserException
	{
		NamespaceHandler h = (NamespaceHandler)_namespaceToHandlersMap.get( 
			instruction.getNamespaceUri() );
		// No handler for the namespace is reported as a parser failure that carries the element's
		// XML.
		if ( h == null )
		{
			throw new ParserException( 
				"namespaceHandlerFailure",
				new String[] { instruction.toXml( true ), "-1", "-1" } );
		}
		
		try
		{
			h.handleUnknownTagInNamespace( instruction, registry );
		}
		catch ( ParserException e )
		{
			throw e;
		}
		catch ( ObnonorException e )
		{
			throw new ParserException( "failedToExecuteInstruction", e );
		}
	}
	
	/**
	 * Load the config.
	 */
	private void loadConfig( )
	{
		// Uses the system class loader when this class was loaded by the bootstrap loader, which
		// has no loader object.
		ClassLoader loader = this.getClass().getClassLoader( );
		InputStream is = null;
		if ( loader == null )
		{
			is = ClassLoader.getSystemResourceAsStream( PROPERTIES_FILE );
		}
		else
		{
			is = loader.getResourceAsStream( PROPERTIES_FILE );
		}
		
		Properties cfg = new Properties( );
		try
		{
			// If the resource is missing, the stream is null. A load failure is only printed, and
			// a missing namespaces property will then make the StringTokenizer below fail.
			cfg.load( is );
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}
		finally
		{
			try
			{
				if ( is != null )
				{
					is.close( );
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace( );
			}
		}
		
		// Each entry is "<namespace> <handler class>", entries separated by commas.
		String nsDomain = cfg.getProperty( "NamespaceHandlerManager.namespaces" );
		StringTokenizer nsTok = new StringTokenizer( nsDomain, "," );
		while ( nsTok.hasMoreTokens( ) )
		{
			String ns = null;
			String className = null;
			String curToken = nsTok.nextToken( ).trim( );
			// Runs of spaces produce no empty tokens. The first word is the namespace and the
			// second is the class name; any further words are ignored.
			StringTokenizer tok = new StringTokenizer( curToken, " " );
			while ( tok.hasMoreTokens( ) )
			{
				String subToken = tok.nextToken( ).trim( );
				if ( "".equals( subToken ) )
				{
					continue;
				}
				
				if ( ns == null )
				{
					ns = subToken;
				}
				else
				{
					className = subToken;
					break;
				}
			}

			NamespaceHandler h = (NamespaceHandler)_namespaceToHandlersMap.get( ns );
			// Registration is first-come: a later duplicate is logged and dropped, and the
			// existing handler is kept.
			if ( h != null )
			{
				_logger.error( "The handler for namespace " + ns + " is defined twice, " +
					"the first one will take precedence." );
			}
			else
			{
				NamespaceHandler handler = getHandlerFromClassname( className );
				// A class that cannot be loaded or instantiated leaves its namespace unregistered,
				// so dispatch will later reject it.
				if ( handler != null )
				{
					_namespaceToHandlersMap.put( ns, handler );
				}
			}
		}
	}
	
	/**
	 * Associates a namespace with a handler.  If the namespace is already associated with a 
	 * handler, it will not be replaced. 
	 * @param namespace The namespace to associate with a handler instance.
	 * @param handler An instance of a NamespaceHandler to handle the namespace.
	 */
	public void setHandlerForNamespace( String namespace, NamespaceHandler handler )
	{
		// Handlers that were loaded from the configuration, or set earlier, are never replaced by
		// this method.
		NamespaceHandler h = (NamespaceHandler)_namespaceToHandlersMap.get( namespace );
		if ( h != null )
		{
			_logger.error( "The handler for namespace " + namespace + " is defined twice, " +
				"the first one will take precedence." );
		}
		else
		{
			_namespaceToHandlersMap.put( namespace, handler );
		}
	}
	
	/**
	 * Given a fully qualified package/classname, load the class, and execute the getInstance method
	 * to get a singleton instance, or failing that, use the no-arg constructor.
	 * @param fqn the fully qualified package/classname.
	 * @returns The handler instance, or null if none could be obtained.
	 */
	private NamespaceHandler getHandlerFromClassname( String fqn )
	{
		Class cls = null;
		// The loader of this class loads the handler classes.
		ClassLoader loader = NamespaceHandlerManager.class.getClassLoader( );
		try
		{
			if ( loader == null )
			{
				cls = Class.forName( fqn );
			}
			else
			{
				cls = loader.loadClass( fqn );
			}
		}
		catch ( ClassNotFoundException e )
		{
			_logger.exception( "Could not load class: " + fqn, e );
			return null;
		}
		
		Object o = null;
		try
		{
			// A static getInstance() method is tried first. If it returns null, that null is
			// returned as is, and the constructor below is not tried.
			o = cls.getMethod( "getInstance", null ).invoke( null, null );
			if ( o != null && !( o instanceof NamespaceHandler ) )
			{
				_logger.error( "The class " + fqn + " must be an instance of " +
					"NamespaceHandler" );
				return null;
			}
			return (NamespaceHandler)o;
		}
		catch (NoSuchMethodException e )
		{
			// Ignore
		}
		catch ( SecurityException e )
		{
			_logger.exception( "An error occured while accessing the getInstance( ) " +
				"method of " + fqn, e );
		}
		catch (IllegalArgumentException e)
		{
			_logger.exception( "An error occured while invoking getInstance( ) " +
				"on the namespace handler " + fqn, e );
		}
		catch (InvocationTargetException e)
		{
			_logger.exception( "An error occured while invoking getInstance( ) " +
				"on the namespace handler " + fqn, e );
		}
		catch (IllegalAccessException e)
		{
			_logger.exception( "An error occured while invoking getInstance( ) " +
				"on the namespace handler " + fqn, e );
		}

		// Reached only when getInstance is missing or failed. It falls back to the public no-arg
		// constructor.
		try
		{
			o = cls.newInstance( );
			if ( o != null && !( o instanceof NamespaceHandler ) )
			{
				_logger.error( "The class " + fqn + " must be an instance of " +
					"NamespaceHandler" );
				return null;
			}
			return (NamespaceHandler)o;
		}
		catch ( InstantiationException e )
		{
			_logger.exception( "An error occured while trying to instantiate the " + 
				"namespace handler using the no-arg constructor of the class " + fqn, e );
		}
		catch ( IllegalAccessException e )
		{
			_logger.exception( "An error occured while trying to instantiate the " + 
				"namespace handler using the no-arg constructor of the class " + fqn, e );
		}
		
		return null;
	}
}
