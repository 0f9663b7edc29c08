/*
 * Converts only the date of a close contact, between a Date and a year-month-day string; no other
 * field is copied.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.CloseContact;
import edu.mit.atlas.presentation.dto.covid19.CloseContactDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CloseContactDtoMapper {
    public static CloseContactDto map(CloseContact closeContact){
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        CloseContactDto o = new CloseContactDto();
        o.setDate(format.format(closeContact.getDate()));
        return o;
    }

    public static CloseContact map(CloseContactDto closeContactDto){
        CloseContact o = new CloseContact();
        // If parsing fails, the stack trace is printed and the returned CloseContact keeps its
        // date unset instead of throwing.
        try {
            o.setDate(DateHelper.STANDARD_DATE.parse(closeContactDto.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return o;
    }
}
