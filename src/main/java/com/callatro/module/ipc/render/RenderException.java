/*
 * Unchecked exception for render failures, with an optional message.
 */
package com.callatro.module.ipc.render;

public class RenderException extends RuntimeException{

    public RenderException(){
        super();
    }

    public RenderException(String msg){
        super(msg);
    }
}
