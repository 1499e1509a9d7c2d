/*
 * Wraps one MessagingClientEvent for proto encoding: the Builder sets the event, build creates the
 * wrapper, and toProtoBytes returns what g0_2.a produces for this object, with the event marked as
 * field 1.
 */
package app.messaging.clientevents;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.g0_2;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

/**
 * Wraps a messaging client event so it can be encoded as a proto message.
 */
public final class ClientEventPayload {

    /**
     * Built without calling setEvent, so it wraps a null event.
     */
    private static final ClientEventPayload DEFAULT =
            new Builder().build();

    private final MessagingClientEvent event;

    ClientEventPayload(MessagingClientEvent event) {
        this.event = event;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Marks the event as proto field number 1 for the Firebase proto encoder.
     */
    @Protobuf(tag = 1)
    public MessagingClientEvent getEvent() {
        return event;
    }

    public byte[] toProtoBytes() {
        return g0_2.a(this);
    }

    /** Builder for {@link ClientEventPayload} */
    public static final class Builder {
        /**
         * Stays null unless setEvent is called before build.
         */
        private MessagingClientEvent event = null;

        Builder() {
        }

        public ClientEventPayload build() {
            return new ClientEventPayload(event);
        }

        public Builder setEvent(MessagingClientEvent event) {
            this.event = event;
            return this;
        }
    }
}
