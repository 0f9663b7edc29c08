/*
 * Plain record linking one person, named by mitId and kerberos, to one building by key and display
 * name. Every field is a nullable string with no checks.
 */
package edu.mit.atlas.domain.covid19;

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

    @Override
    public String toString() {
        // Builds a multi-line string with each field on its own indented line. From the second
        // field on, each line starts with the comma, so the output reads as one field per line.
        return "BuildingAccess{" +
                    "\n                            mitId='" + mitId + '\'' +
                    "\n,                             kerberos='" + kerberos + '\'' +
                    "\n,                             buildingKey='" + buildingKey + '\'' +
                    "\n,                             buildingName='" + buildingName + '\'' +
                '}';
    }
}
