/*
 * Stand-in for the phone-number sign-in service that BureauAuth calls (not the real service):
 * GET /v2/auth/initiate?clientId=..&correlationId=..&msisdn=.. answers {"http_status": N}:
 * 401 for a client id it does not accept, 400 for a number that is not on the network the request
 * came over (not one of the service's numbers), 200 otherwise. With withStatus false it answers
 * {} (no http_status, as a service that has no result yet). Serve it through FixedHostGateway.
 */
package stubs.auth;

import com.google.gson.JsonObject;
import java.util.Set;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

public final class AuthService extends Dispatcher {
    public static final String PRODUCTION_HOST = "api.authservice.example";
    public static final String SANDBOX_HOST = "api.sandbox.authservice.example";

    private final Set<String> clientIds;
    private final Set<String> numbers;
    private final boolean withStatus;

    public AuthService(Set<String> clientIds, Set<String> numbers, boolean withStatus) {
        this.clientIds = clientIds;
        this.numbers = numbers;
        this.withStatus = withStatus;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!"GET".equals(request.getMethod()) || !"/v2/auth/initiate".equals(request.getUrl().encodedPath())) {
            return new MockResponse.Builder().code(404).build();
        }
        JsonObject body = new JsonObject();
        if (withStatus) {
            int status = !clientIds.contains(request.getUrl().queryParameter("clientId")) ? 401
                    : !numbers.contains(request.getUrl().queryParameter("msisdn")) ? 400 : 200;
            body.addProperty("http_status", status);
        }
        return new MockResponse.Builder().setHeader("Content-Type", "application/json").body(body.toString()).build();
    }
}
