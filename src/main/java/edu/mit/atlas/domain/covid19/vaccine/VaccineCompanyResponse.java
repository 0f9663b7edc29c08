/*
 * Carries the list of VaccineCompany products in an ApiResponseBase response; the list has no
 * initializer and is null until setVaccineCompanyList is called.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineCompanyResponse extends ApiResponseBase {
    private List<VaccineCompany> vaccineCompanyList;

    public List<VaccineCompany> getVaccineCompanyList() {
        return vaccineCompanyList;
    }

    public void setVaccineCompanyList(List<VaccineCompany> vaccineCompanyList) {
        this.vaccineCompanyList = vaccineCompanyList;
    }
}
