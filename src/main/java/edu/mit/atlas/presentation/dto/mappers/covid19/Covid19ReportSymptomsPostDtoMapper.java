/*
 * Copies the single has-symptoms flag between Covid19ReportSymptomsPost and its DTO in both
 * directions. Each direction writes into a new object created with its no-argument constructor.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.presentation.dto.covid19.Covid19ReportSymptomsPostDto;

public class Covid19ReportSymptomsPostDtoMapper {
    public static Covid19ReportSymptomsPostDto map(Covid19ReportSymptomsPost reportSymptomsPost) {
        Covid19ReportSymptomsPostDto o = new Covid19ReportSymptomsPostDto();
        o.setHasSymptoms(reportSymptomsPost.isHasSymptoms());
        return o;
    }

    public static Covid19ReportSymptomsPost map(Covid19ReportSymptomsPostDto reportSymptomsPost) {
        Covid19ReportSymptomsPost o = new Covid19ReportSymptomsPost();
        o.setHasSymptoms(reportSymptomsPost.isHasSymptoms());
        return o;
    }
}
