package app.api2;

/**
 * Class queries of the legacy Volley calls, sent through the {@link NetworkManager}.
 */
public class ClassQuery {

    private final NetworkManager api;

    public ClassQuery(NetworkManager api) {
        this.api = api;
    }
}
