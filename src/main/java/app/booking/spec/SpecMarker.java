/*
 * Has no state or methods of its own; it only implements hl.b.
 */
package app.booking.spec;

public class SpecMarker implements hl.b {
  // marker
  }
