package com.obnonor.xml;

import com.obnonor.util.LogFactory;
import com.obnonor.util.Utils;

/**
 * A factory to create parsers. It is a simple means to keep the 
 * system loosely coupled to an implementation of Parser.
 */
public class ParserFactory
{
	private static final String PARSER_IMPL_CLASS =
		"com.obnonor.xml.ParserImpl";
	private static Class s_parserClass = null;

	/**
	 * Return the system parser, an instance of
	 * <code>com.obnonor.xml.ParserImpl</code>, or null if it cannot be created.
	 * @return An instance of a parser.
	 */
	public static synchronized Parser getParser( )
	{
		// The class is looked up once and cached. If the lookup failed, the next call tries again.
		if ( s_parserClass == null )
		{
			s_parserClass = Utils.getClass( PARSER_IMPL_CLASS );
		}
		
		if ( s_parserClass == null )
		{
			return null;
		}
		
		try
		{
			// Each call returns a new parser instance. Creation failures are logged and give null,
			// so callers must check for null.
			return (Parser)s_parserClass.newInstance( );
		}
		catch ( IllegalAccessException e )
		{
			LogFactory.getLog( "ParserFactory" ).exception( e );
		}
		catch ( InstantiationException e )
		{
			LogFactory.getLog( "ParserFactory" ).exception( e );
		}
		
		return null;
	}
}
