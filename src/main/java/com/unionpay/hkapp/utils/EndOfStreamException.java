/*
 * IOException used to mark the end of input; CharacterDecoder catches it to stop decoding.
 */
package com.unionpay.hkapp.utils;

import java.io.IOException;

public class EndOfStreamException extends IOException {

    public EndOfStreamException() {
        super();
    }
}
