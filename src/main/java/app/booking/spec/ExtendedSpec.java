/*
 * Holds a year and month with a chronology, a time zone, start and end eras and a calendar system,
 * and marks itself extended to ml.b. The getters return the stored values, and no setters are
 * shown.
 */
package app.booking.spec;

import lm.h_2;

public class ExtendedSpec extends BaseSpec {
  private lm.b chronology;
  private lm.i timeZone;
  
  private int month;
  private lm.h_2 startEra;
  private lm.h_2 endEra;
  private int year;
  
  private lm.a_2 calendarSystem;
  
  private lm.a_2 converted;

  private lm.i[] eras;
  
  public ExtendedSpec(int year,int month,lm.b c,lm.i timeZone, h_2 startEra, h_2 endEra, lm.a_2 calendarSystem) {
    // The null fills the SpecMarker parameter, which BaseSpec never reads.
    super(true, null);
    
    this.month=month;
    this.year=year;
    this.chronology=c;
    this.timeZone=timeZone;
    this.calendarSystem=calendarSystem;
    this.startEra=startEra;
    this.endEra=endEra;
    // Derived from the chronology and zone, and kept apart from the calendarSystem argument.
    this.converted=lm.c_2.a(c,timeZone);
    
    // An lm.k_2 built from the same chronology and zone supplies this era array.
    this.eras=new lm.k_2(c,timeZone).c();
    }
  
  public lm.b getChronology() {
    return chronology;
    }
  public lm.i getTimeZone() {
    return timeZone;
    }
  
  public int getMonth() {
    return month;
    }
  public int getYear() {
    return year;
    }
  public lm.h_2 getStartEra() {
    return startEra;
    }
  public lm.h_2 getEndEra() {
    return endEra;
    }
  
  public lm.a_2 getCalendarSystem() {
    return calendarSystem;
    }
  }
