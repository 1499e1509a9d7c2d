package app.api2;

/**
 * Appointment calls of the legacy Volley layer, sent through the {@link NetworkManager}.
 */
public class AppointmentServiceLegacy {

    private final NetworkManager api;

    public AppointmentServiceLegacy(NetworkManager api) {
        this.api = api;
    }
}
