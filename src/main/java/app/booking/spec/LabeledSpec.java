/*
 * Adds a label string to ml.b and forwards the extended flag; the label is stored unchecked.
 */
package app.booking.spec;

public class LabeledSpec extends ml.b {
  private String label;
  
  public LabeledSpec(boolean extendedSpec,String label) {
    super(extendedSpec);
    
    this.label=label;
    }

  public String getLabel() {
    return label;
    }
  }
