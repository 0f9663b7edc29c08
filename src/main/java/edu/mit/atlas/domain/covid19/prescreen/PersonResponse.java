package edu.mit.atlas.domain.covid19.prescreen;

import java.util.List;

/**
 * Reply of person: the user and the family members.
 */
public class PersonResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private List<Person> personList;

    public List<Person> getPersonList() {
        return personList;
    }

    public void setPersonList(List<Person> personList) {
        this.personList = personList;
    }
}
