/*
 * Holds details about a client's runtime environment and converts them to and from a small XML
 * document. toXml writes each field as an indented child element inside a client-info wrapper.
 * fromXml reads such a document back by matching child element names, so both sides must agree on
 * tag names and on the comma-separated formats for screen size and locale. Instances come either
 * from the full constructor, which always sets the client type to jRex, or from XML; the getters
 * only return the stored values.
 */
package com.obnonor.session;

import com.obnonor.util.XmlSerializable;
import com.obnonor.util.XmlUtils;
import com.obnonor.xml.Element;
import com.obnonor.xml.Parser;
import com.obnonor.xml.ParserException;
import com.obnonor.xml.ParserFactory;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Locale;

/* ****************************************************************************************
	 Send any information the client may want to give the server. Known elements are read
	 back into their fields; unknown elements are ignored.
 */
public class ClientInfo implements XmlSerializable
{
	/**
	 * Name of the wrapper element written by toXml; fromXml reads the children of whatever root it
	 * is given without checking this name.
	 */
	public static final String CLIENT_INFO_TAG = "client-info";
	/**
	 * The two client type values compared by isARexClient and isJRexClient.
	 */
	public static final String CLIENT_AREX = "aRex";
	public static final String CLIENT_JREX = "jRex";
	
	// Tags for the various properties we send.
	private static final String CLIENT_VERSION_TAG 		= "client-version";
	private static final String JAVA_VERSION_TAG 		= "java-version";
	private static final String JAVA_VENDOR_TAG 		= "java-vendor";
	private static final String OS_TAG 					= "os";
	private static final String BROWSER_TAG				= "browser";
	private static final String OS_VERSION_TAG  		= "os-version";
	private static final String ARCHITECTURE_TAG 		= "architecture";
	private static final String USER_AGENT_TAG     		= "user-agent";
	private static final String SCREEN_SIZE_TAG         = "screen-size";
	private static final String LOCALE_TAG              = "locale";
	private static final String IS_CONNECTION_SECURE_TAG = "is-connection-secure";
	private static final String CLIENT_TYPE_TAG         = "client-type";
	
	// Formatters used to structure the XML
	private static final MessageFormat ELEMENT_FORMAT = new MessageFormat( "{2}<{0}>{1}</{0}>\n" );
	/**
	 * Both formats take the tag name as {0}, the content as {1} and the indent as {2}; the wrapper
	 * places its already indented children on their own lines.
	 */
	private static final MessageFormat WRAPPER_ELEMENT_FORMAT = new MessageFormat( "{2}<{0}>\n{1}{2}</{0}>\n" );
	private static final String INDENT = "    ";	
	
	private String _obnonorClientVersion = null;
	private String _javaVersion 		 = null;
	private String _javaVendor 			 = null;
	private String _os        			 = null;
	private String _browser				 = null;
	private String _osVersion 			 = null;
	private String _architecture		 = null;
	private String _userAgent			 = null;
	private Dimension _screensize        = null;
	private Locale _locale               = null;
	/**
	 * Stays false unless set by the constructor or read as exactly "true" from XML.
	 */
	private boolean _isConnectionSecure = false;
	private String _clientType           = null;
	
	public ClientInfo()
	{
		
	}
	/**
	 * The client type has no parameter here and is always set to CLIENT_JREX.
	 */
	public ClientInfo( String obnonorClientVersion,
					   String javaVersion,
					   String javaVendor,
					   String os,
					   String browser,
					   String osVersion,
					   String architecture,
					   String userAgent,
					   Dimension screensize,
					   Locale locale,
					   boolean isConnectionSecure)
	{
		_obnonorClientVersion = obnonorClientVersion;
		_javaVendor = javaVendor;
		_javaVersion = javaVersion;
		_os = os;
		_browser = browser;
		_osVersion = osVersion;
		_architecture = architecture;
		_userAgent = userAgent;
		_screensize = screensize;
		_locale = locale;
		_isConnectionSecure = isConnectionSecure;
		_clientType = CLIENT_JREX;
	}

	/**
	 * Fields whose elements are absent from the XML keep their defaults, which are null, or false
	 * for the secure flag.
	 */
	public ClientInfo( Element clientInfo )
	{
		fromXml( clientInfo );
	}
	
	public String getObnonorClientVersion()
	{
		return _obnonorClientVersion;
	}
	public String getJavaVersion()
	{
		return _javaVersion;
	}
	public String getJavaVendor()
	{
		return _javaVendor;
	}
	public String getOperatingSystem()
	{
		return _os;
	}
	public String getBrowser()
	{
		return _browser;
	}
	public String getOsVersion()
	{
		return _osVersion;
	}
	public String getArchitecture()
	{
		return _architecture;
	}
	public String getUserAgent()
	{
		return _userAgent;
	}
	public Dimension getScreenSize()
	{
		return _screensize;
	}
	public Locale getLocale()
	{
		return _locale;
	}
	public boolean isConnectionSecure()
	{
		return _isConnectionSecure;
	}
	public String getClientType()
	{
		return _clientType;
	}
	/**
	 * The constant is on the left, so a null client type gives false here and in isARexClient.
	 */
	public boolean isJRexClient()
	{
		return CLIENT_JREX.equals(_clientType);
	}
	public boolean isARexClient()
	{
		return CLIENT_AREX.equals(_clientType);
	}
	public String toXml()
	{
		StringBuffer buf;
		// MessageFormat instances are not thread-safe, and both formats are static and shared, so
		// all formatting, including the wrapper, runs under one lock.
		synchronized( ELEMENT_FORMAT )
		{
			// Field values are XML-escaped. A null field is written as the text "null", which
			// fromXml then reads back as that string.
			buf = new StringBuffer( ELEMENT_FORMAT.format( new Object[] { CLIENT_VERSION_TAG, XmlUtils.encode( String.valueOf( _obnonorClientVersion ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { JAVA_VERSION_TAG, XmlUtils.encode( String.valueOf( _javaVersion ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { JAVA_VENDOR_TAG, XmlUtils.encode( String.valueOf( _javaVendor ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { OS_TAG, XmlUtils.encode( String.valueOf( _os ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { OS_VERSION_TAG, XmlUtils.encode( String.valueOf( _osVersion ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { BROWSER_TAG, XmlUtils.encode( String.valueOf( _browser ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { ARCHITECTURE_TAG, XmlUtils.encode( String.valueOf( _architecture ) ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { USER_AGENT_TAG, XmlUtils.encode( String.valueOf( _userAgent ) ), INDENT } ) );
			StringBuffer screenSizeBuf = new StringBuffer();
			// Reads width and height directly, so _screensize must be set before calling; a 1024
			// by 768 screen is written as "1024,768".
			screenSizeBuf.append( _screensize.width );
			screenSizeBuf.append( "," ).append( _screensize.height );
			buf.append( ELEMENT_FORMAT.format( new Object[] { SCREEN_SIZE_TAG, screenSizeBuf.toString(), INDENT } ) );
			// Written as language, country and variant joined by commas, so an English US locale
			// with no variant becomes "en,US,". These parts and the screen size are not passed
			// through XmlUtils.encode.
			StringBuffer localeBuf = new StringBuffer( _locale.getLanguage() );
			localeBuf.append( "," ).append( _locale.getCountry() ).append( "," ).append( _locale.getVariant() );
			buf.append( ELEMENT_FORMAT.format( new Object[] { LOCALE_TAG, localeBuf.toString(), INDENT } ) );
			// The boolean is written as "true" or "false", which is the text fromXml checks for.
			buf.append( ELEMENT_FORMAT.format( new Object[] { IS_CONNECTION_SECURE_TAG, String.valueOf( _isConnectionSecure ), INDENT } ) );
			buf.append( ELEMENT_FORMAT.format( new Object[] { CLIENT_TYPE_TAG, XmlUtils.encode( String.valueOf( _clientType ) ), INDENT } ) );
			// The wrapper gets an empty indent because each child line already starts with INDENT.
			return WRAPPER_ELEMENT_FORMAT.format( new Object[] { CLIENT_INFO_TAG, buf.toString(), "" } );			
		}
	}
	
	/* (non-Javadoc)
	 * @see com.obnonor.util.XmlSerializable#fromXml(java.lang.String)
	 */
	public void fromXml(String xml) throws ParserException
	{
		// The whole string is parsed, and only the children of its root element are read.
		Parser parser = ParserFactory.getParser();
		fromXml( parser.parseXml( xml ).getRootElement() );
	}
	private void fromXml( Element clientInfo )
	{
		int count = clientInfo.getChildCount();
		// Children with unknown names are skipped, and if a tag appears twice the later element
		// overwrites the earlier value.
		for ( int i = 0; i < count; i++ )
		{
			Element child = (Element)clientInfo.getChildAt( i );
			String localName = child.getLocalName();
			if ( localName.equals( CLIENT_VERSION_TAG ) )
			{
				_obnonorClientVersion = child.getFirstTextChild();
			}
			else if ( localName.equals( JAVA_VERSION_TAG ) )
			{
				_javaVersion  = child.getFirstTextChild();
			}
			else if ( localName.equals( JAVA_VENDOR_TAG ) )
			{
				_javaVendor  = child.getFirstTextChild();
			}
			else if ( localName.equals( OS_TAG ) )
			{
				_os  = child.getFirstTextChild();
			}
			else if ( localName.equals( BROWSER_TAG ) )
			{
				_browser  = child.getFirstTextChild();
			}
			else if ( localName.equals( OS_VERSION_TAG ) )
			{
				_osVersion  = child.getFirstTextChild();
			}
			else if ( localName.equals( ARCHITECTURE_TAG ) )
			{
				_architecture  = child.getFirstTextChild();
			}
			else if ( localName.equals( USER_AGENT_TAG ) )
			{
				_userAgent  = child.getFirstTextChild();
			}
			else if ( localName.equals( SCREEN_SIZE_TAG ) )
			{
				String screenSizeStr = child.getFirstTextChild();
				// For "1024,768" comma is 4, so the text before it gives 1024 and the text after
				// it gives 768. Text with no comma makes substring throw, and non-numeric parts
				// throw NumberFormatException.
				int comma = screenSizeStr.indexOf( ",");
				int xpixels = Integer.parseInt( screenSizeStr.substring( 0, comma ) );
				int ypixels = Integer.parseInt( screenSizeStr.substring( comma + 1, screenSizeStr.length()) );
				_screensize = new Dimension( xpixels, ypixels );
			}
			else if ( localName.equals( LOCALE_TAG ) )
			{
				String localeInfo = child.getFirstTextChild();
				// For "en,US," firstComma is 2 and lastComma is 5, giving language "en", country
				// "US" and an empty variant. With exactly one comma the two indexes are equal and
				// substring throws.
				int firstComma = localeInfo.indexOf( "," );
				int lastComma  = localeInfo.lastIndexOf( "," );
				
				String language = localeInfo.substring( 0, firstComma );
				String country  = localeInfo.substring( firstComma + 1, lastComma );
				String variant  = localeInfo.substring( lastComma + 1, localeInfo.length() );
				
				_locale = new Locale( language, country, variant );
			}
			else if ( localName.equals( IS_CONNECTION_SECURE_TAG ) )
			{
				// Only the exact text "true" sets the flag; any other text, including "TRUE",
				// clears it.
				_isConnectionSecure = "true".equals( child.getFirstTextChild() );
			}
			else if ( localName.equals( CLIENT_TYPE_TAG ) )
			{
				_clientType = child.getFirstTextChild();
			}
		}
	}
}
