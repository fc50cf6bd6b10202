// Stand-in for the Shiply signing-block lookup error (com.tencent.shiply.utils.SignatureNotFoundException).
package com.tencent.shiply.utils;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
