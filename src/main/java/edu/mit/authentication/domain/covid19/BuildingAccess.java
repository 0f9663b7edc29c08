/*
 * Plain holder of four string fields that pair two identifiers with a building key and name. There
 * is no validation, and every field starts null.
 */
package edu.mit.authentication.domain.covid19;

public class BuildingAccess {
    private String mitId;
    private String kerberos;
    private String buildingKey;
    private String buildingName;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKerberos() {
        return kerberos;
    }

    public void setKerberos(String kerberos) {
        this.kerberos = kerberos;
    }

    public String getBuildingKey() {
        return buildingKey;
    }

    public void setBuildingKey(String buildingKey) {
        this.buildingKey = buildingKey;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    /**
     * Puts each field on its own line with a leading newline and fixed indentation, matching the
     * indentation Covid19BuildingAccessResponse uses for its list. A null field prints as null.
     */
    @Override
    public String toString() {
        return "BuildingAccess{" +
                "\n                            mitId='" + mitId + '\'' +
                "\n,                             kerberos='" + kerberos + '\'' +
                "\n,                             buildingKey='" + buildingKey + '\'' +
                "\n,                             buildingName='" + buildingName + '\'' +
                '}';
    }
}
