/*
 * Reads one Program element, taking only its ID as an integer and its Name and ScheduleType as
 * text.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Program;

import org.xmlpull.v1.XmlPullParser;

public class ProgramParser extends XmlElementParser<Program> {
	private static final ProgramParser INSTANCE = new ProgramParser();
	
	public static ProgramParser instance() {
		return ProgramParser.INSTANCE;
	}
	
	@Override
	public Program parse(XmlPullParser x) throws Exception {
		x.require(XmlPullParser.START_TAG, null, "Program");
		
		Program program = new Program();
		
		while(x.nextTag() == XmlPullParser.START_TAG) {
			String name = x.getName();
			switch (name) {
			case "ID":
				program.setId( parseInteger(readText(x)) );
			break;
			case "Name":
				program.setName(readText(x));
			break;
			case "ScheduleType":
				program.setScheduleType(readText(x));
			break;
			// Any other child is skipped, so extra fields are tolerated.
			default: skipElement(x); break;
			}
		}
		
		x.require(XmlPullParser.END_TAG, null, "Program");
		
		return program;
	}
}
