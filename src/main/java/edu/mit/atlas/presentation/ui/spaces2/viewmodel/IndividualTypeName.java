package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * The kinds of person the spaces service knows. The type ids are the server's, set when the
 * reservation list loads individual-types.
 */
public enum IndividualTypeName {
    EXTERNAL,
    EMPLOYEE,
    STUDENT,
    OTHER;

    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
