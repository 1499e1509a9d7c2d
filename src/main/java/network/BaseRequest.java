package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.model.BaseLorreNorResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import com.mindbodyonline.data.services.TokenService;
import com.mindbodyonline.domain.Token;

import org.koin.java.KoinJavaComponent;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import app.api2.NetworkManager;
import app.core.ApiUrls;
import app.lorrenor.parse.XmlElementFinder;
import app.network.ApiRequest2;
import soap.RequestEnvelope;

/**
 * A call of the legacy SOAP API (v0.5): posts the body that {@link #buildBody} makes from {@code params} for the
 * selected site to {@code path} (e.g. "/0_5/ClientService.asmx") on the SOAP host, with the SOAPAction
 * {@link #soapAction()}, and reads the answer's result element with {@link #createParser()}.
 */
public abstract class BaseRequest<P, R extends BaseLorreNorResponse> extends ApiRequest2<R> {

    private final P params;
    private final Response.Listener<R> listener;
    private String body;
    private boolean authRequired;

    public BaseRequest(String path, P params, Response.ErrorListener errorListener, Response.Listener<R> listener) {
        super(Request.Method.POST, ApiUrls.currentEndpoint().soapServer.replaceAll("/$", "") + path, errorListener);
        this.params = params;
        this.listener = listener;
    }

    protected abstract String soapAction();

    protected abstract BaseLorreNorResponseParser<R> createParser();

    protected abstract String buildBody(RequestEnvelope requestEnvelope, P data);

    /**
     * When set, the request is sent only with a valid token of the session (refreshed first if it must be), else it
     * fails with 401; otherwise it carries the session's current token, if any, as it is.
     */
    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    /** Builds the body for the selected site and sends the request. */
    public void execute() {
        body = buildBody(selectedSite(), params);
        setHeader("SOAPAction", soapAction());
        if (authRequired) {
            NetworkManager.getInstance().sendWithAuth(this, Application.getAppContext());
            return;
        }
        Token token = KoinJavaComponent.<TokenService>get(TokenService.class).getToken();
        if (token != null) {
            setHeader("Authorization", "Bearer " + token.getAccessToken());
        }
        NetworkManager.getInstance().getRequestQueue().add(this);
    }

    /** Starts the request afresh, as a loader's reload asks: builds its body and sends it. */
    public void reset() {
        execute();
    }

    private static RequestEnvelope selectedSite() {
        GymInfo gymInfo = Application.getInstance().getCredentialsManager().getGymInfo();
        final String siteId = String.valueOf(gymInfo != null ? gymInfo.getSiteId() : 0);
        final String locationId = String.valueOf(gymInfo != null ? gymInfo.getSiteLocationId() : 0);
        return new RequestEnvelope() {
            @Override
            public String getSiteId() {
                return siteId;
            }

            @Override
            public String getLocationId() {
                return locationId;
            }
        };
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            String xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            BaseLorreNorResponseParser<R> parser = createParser();
            R result = XmlElementFinder.parseFirstElement(new StringReader(xml), parser.getRootElementName(), parser);
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(R response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
