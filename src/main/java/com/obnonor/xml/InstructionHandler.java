package com.obnonor.xml;

import java.util.Vector;

public abstract class InstructionHandler
{
	/**
	 * Processes one instruction element during parsing. The parameters carry the parse state,
	 * including the parent instruction and the child index.
	 */
	public abstract boolean processElement(
		Element currentInstruction,
		Element parentInstruction,
		int child,
		DocumentImpl node,
		DocumentRegistry registry,
		ParserImpl parser,
		Vector pendingCallbacks,
		boolean collapseTag ) throws ParserException;

	/**
	 * Hook called at the start of processing. It does nothing by default.
	 */
	public void startProcessing( DocumentRegistry registry )
	{
	}

	/* *************************************************************************
	 * <code>finishProcessing</code> gets called so that subclasses may have a
	 * final chance to adjust the document tree that the instruction produced.
	 * If it wants to not include this, it can detach the current node.
	 */
	public void finishProcessing( Document doc, DocumentRegistry registry )
	{
	}

	/* *************************************************************************
	 * Dispatch a child that has already been processed to the parser
	 * for further processing.
	 * @param child Some element that should be parsed and potentially
	 * executed.
	 * @param parser
	 * @param node
	 * @param registry
	 * @param pendingCallbacks
	 * @throws ParserException
	 */
	protected void dispatchChild(
			Element child,
			ParserImpl parser,
			DocumentImpl node,
			DocumentRegistry registry,
			Vector pendingCallbacks ) throws ParserException
	{
		// Passes the child back into the parser with the same document, registry and pending
		// callbacks, so callbacks collected for the child join the caller's list.
		ParserImpl.dispatchElement( parser,
			node,
			registry,
			pendingCallbacks,
			false,
			(ElementImpl)child,
			false );
	}
}
