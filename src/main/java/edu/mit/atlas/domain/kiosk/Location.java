/*
 * One location entry with an id, a description, location text and a printer guid, all plain
 * strings.
 */
package edu.mit.atlas.domain.kiosk;


public class Location {
    private String id;
    private String description;
    /**
     * This field shares its name with the class but is only a string; nothing ties it to another
     * Location.
     */
    private String location;
    private String printerGuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrinterGuid() {
        return printerGuid;
    }

    public void setPrinterGuid(String printerGuid) {
        this.printerGuid = printerGuid;
    }

}
