/*
 * Stand-in for the bank-gateway host's ConnectionFactory: posts over HTTP to the bank front machine
 * named by the request's bank parameters host, port and timeout (seconds); a sign connection goes
 * to the same host on signPort.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String uri = "/";

    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public IConnection createConnection() {
        return new HttpConnection(bankParameter("port"));
    }

    public IConnection createSignConnection() {
        return new HttpConnection(bankParameter("signPort"));
    }

    private static String bankParameter(String key) {
        return RequestContextUtils.getParameter().getBankParameter(key);
    }

    private class HttpConnection implements IConnection {
        private final String port;
        private HttpURLConnection connection;

        HttpConnection(String port) {
            this.port = port;
        }

        @Override
        public void openConnection() throws IOException {
            connection = (HttpURLConnection) new URL("http://" + bankParameter("host") + ":" + port + uri).openConnection();
            int timeout = Integer.parseInt(bankParameter("timeout")) * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // HttpURLConnection computes Content-Length itself and ignores the header when set.
            headers.forEach(connection::setRequestProperty);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return connection.getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }
    }
}
