package com.lorretix.baf.util.string;

import java.io.IOException;

/**
 * Checked IOException that carries only a message.
 */
public class Hex$HexDecodeException extends IOException{
    public Hex$HexDecodeException (String message){
        super(message);
    }
}
