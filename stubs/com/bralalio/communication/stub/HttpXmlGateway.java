// Stand-in for the HTTP_XML gateway: POSTs a call's PACKET_BODY to its HTTP_URL, else to the
// default URL, and answers the reply's JSON object with code 0, or -1 when the post fails.
package com.bralalio.communication.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralalio.communication.util.ResultBuffer;
import com.bralalio.communication.util.ServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpXmlGateway implements ServiceUtil.Service {

    private final String defaultUrl;

    public HttpXmlGateway(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    @Override
    public int call(Object[] params, ResultBuffer rb) {
        Map<String, Object> request = (Map<String, Object>) params[0];
        Object url = request.get("HTTP_URL");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url == null ? defaultUrl : url.toString()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.get("PACKET_BODY").toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                rb.setResult(JSON.parseObject(in, JSONObject.class));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
