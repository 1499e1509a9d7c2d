/*
 * Labeled, extended spec holding a year, a month, one era, a chronology, a time zone and a
 * calendar system. The shorter constructor derives the calendar system and delegates to the full
 * one.
 */
package app.booking.spec;

import lm.h_2;

public class GregorianSpec extends LabeledSpec {
  private int year;
  private int month;
  private lm.b chronology;
  private lm.i timeZone;
  private lm.a_2 calendarSystem;
  private lm.h_2 era;
  private lm.i[] eras;
  
  public GregorianSpec(int year,int month,lm.b c,lm.i timeZone,h_2 era,String label) {
    // Derives the calendar system from the chronology and zone through lm.c_2.a, the same call
    // ExtendedSpec uses.
    this(year,month,c,timeZone,lm.c_2.a(c,timeZone),era,label);
    }

  public GregorianSpec(int year,int month,lm.b c,lm.i timeZone, lm.a_2 calendarSystem,lm.h_2 era,String label) {
    super(true, label);
    this.year=year;
    this.month=month;
    this.chronology=c;
    this.timeZone=timeZone;
    this.calendarSystem=calendarSystem;
    this.era=era;
    
    // Filled from an lm.k_2 built from the same chronology and zone.
    this.eras=new lm.k_2(c,timeZone).c();
    }
  
  public lm.b getChronology() {
    return chronology;
    }
  public lm.i getTimeZone() {
    return timeZone;
    }
  public lm.a_2 getCalendarSystem() {
    return calendarSystem;
    }
  
  public int getMonth() {
    return month;
    }
  public int getYear() {
    return year;
    }
  public lm.h_2 getEra() {
    return era;
    }
  }
