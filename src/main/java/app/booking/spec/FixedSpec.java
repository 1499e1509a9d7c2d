/*
 * Labeled, non-extended spec holding a year, a month and its own calendar system.
 */
package app.booking.spec;

public class FixedSpec extends LabeledSpec {
  private int year;
  private int month;
  private lm.a_2 calendarSystem;

  public FixedSpec(int year,int month,lm.a_2 calendarSystem,String label) {
    super(false, label);
    
    this.year=year;
    this.month=month;
    // Builds a new lm.a_2 from the argument, so this is not the caller's instance.
    this.calendarSystem=new lm.a_2(calendarSystem);
    }
  
  public lm.a_2 getCalendarSystem() {
    return calendarSystem;
    }
  
  public int getYear() {
    return year;
    }
  public int getMonth() {
    return month;
    }
  }
