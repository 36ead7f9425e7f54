/*
 * Gives JSON links a response table of their own that is built the same way as
 * ProtoResponseFactory's.
 */
package com.ixtero.android.response.handler;

/**
 * The factory for links that send JSON bodies. It decodes the same sid/cid keys with the same
 * classes and handlers as {@link ProtoResponseFactory}, in an instance of its own.
 */
public class JsonResponseFactory extends ProtoResponseFactory {

	/**
	 * Initializing this class first initializes ProtoResponseFactory, so
	 * ProtoResponseFactory.INSTANCE is built as well. Per the base comment on bindResponseHandler,
	 * this instance builds its own handler objects rather than sharing that one's.
	 */
	private static final JsonResponseFactory INSTANCE = new JsonResponseFactory();

	protected JsonResponseFactory() {
	}

	public static JsonResponseFactory getInstance() {
		return INSTANCE;
	}
}
