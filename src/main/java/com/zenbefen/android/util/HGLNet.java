/*
 * Two callback interfaces: one takes a response string, the other an error message.
 */
package com.zenbefen.android.util;

public class HGLNet {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String errorMsg);
    }
}
