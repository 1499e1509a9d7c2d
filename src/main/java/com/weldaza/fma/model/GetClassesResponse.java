/*
 * Holds the list of class records returned by the service and turns known error texts into string
 * resources. The static comparator orders classes by start time, with missing times last.
 * getHumanizedMessageResource picks the first available client or class message, matches it
 * against two fixed patterns, and otherwise falls back to the parent's mapping.
 */
package com.weldaza.fma.model;

import com.weldaza.infinitefitnesspeninsula.R;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class GetClassesResponse extends BaseLorreNorResponse {

    private List<ClassData> classes;

    /**
     * Classes without a start time sort after those with one, and two missing times compare equal.
     * For example, comparing a null start with any date returns 1, so the null entry moves towards
     * the end.
     */
    public static Comparator<ClassData> getClassDataComparatorByDate(){
        return new Comparator<ClassData>() {

            @Override
            public int compare(ClassData lhs, ClassData rhs) {
                if(lhs.getStartDateTime() == null && rhs.getStartDateTime() == null){
                    return 0;
                } else if (lhs.getStartDateTime() == null && rhs.getStartDateTime() != null) {
                    return 1;
                } else if(lhs.getStartDateTime() != null && rhs.getStartDateTime() == null){
                    return -1;
                }

                return lhs.getStartDateTime().compareTo(rhs.getStartDateTime());
            }
        };

    }

    @Override
    public int getHumanizedMessageResource() {
        String msg = getMessage();

        // When classes are present, the first client or class message replaces the top-level message.
        if (getClasses() != null && !getClasses().isEmpty()) {
            ClassData classData = getClasses().get(0);
            if (classData.getClients() != null && !classData.getClients().isEmpty()) {
                List<String> messages = classData.getClients().get(0).getMessages();
                // An empty string is used when the first client has no messages, even if the
                // top-level message was set. An empty string matches neither pattern, so the
                // parent's mapping decides.
                msg = (messages != null && !messages.isEmpty()) ? messages.get(0) : "";
            } else {
                List<String> messages = classData.getMessages();
                msg = (messages != null && !messages.isEmpty()) ? messages.get(0) : "";
            }
        }

        // This regex pattern supports more flexible messages for messages where we know what the error is.
        if (Pattern.matches("User does not have permisions to cancel visits.", msg)) {
            return R.string.class_cancel_not_allowed;
        } else if (Pattern.matches(".*Cancellation is outside allowed window.", msg)) {
            return R.string.class_late_cancel_warning_msg;
        } else {
            return super.getHumanizedMessageResource();
        }
    }

    public List<ClassData> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    @Override
    public String toString() {
        return "GetClassesResponse [classes=" + classes + ", getStatus()="
                + getStatus() + ", getMessage()=" + getMessage()
                + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()="
                + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()="
                + getTotalPageCount() + "]";
    }
}
