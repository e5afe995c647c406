/*
 * An IOException subtype that carries only a message, so callers can catch this failure apart from
 * other I/O errors.
 */
package com.lorretix.baf.util.string;

import java.io.IOException;

public class HexDecodeException extends IOException{
    public HexDecodeException (String message){
        super(message);
    }
}
