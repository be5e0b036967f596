/*
 * Stand-in for the bank-gateway host's AbstractBankXmlImpl: writes and reads a message in the
 * current request's charset.
 */
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;

public abstract class AbstractBankXmlImpl {

    public void send(OutputStream out, String message) throws IOException {
        out.write(message.getBytes(RequestContextUtils.getCharset()));
        out.flush();
    }

    public String recv(InputStream in) throws IOException {
        return new String(in.readAllBytes(), RequestContextUtils.getCharset());
    }
}
