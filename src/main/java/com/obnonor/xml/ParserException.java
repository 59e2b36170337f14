package com.obnonor.xml;

import com.obnonor.protocol.ProtocolException;

public class ParserException extends ProtocolException {

    public ParserException(String key, Throwable cause) {
        super(key, cause);
    }

    public ParserException(String key, String[] params) {
        super(key, params);
    }

    public ParserException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
