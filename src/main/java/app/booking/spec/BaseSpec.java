/*
 * Passes the extended flag on to ml.b and ignores the SpecMarker argument.
 */
package app.booking.spec;

public class BaseSpec extends ml.b
  {
  public BaseSpec(boolean extendedSpec, SpecMarker x)
    {
    super(extendedSpec);
    }
  }
