/*
 * A single trip record: destination, departure and return dates, travel method, purpose, a comment
 * and active/editable flags. The two date setters keep the pair ordered so that departure never
 * falls after return. The line and display getters turn the record into list-row text, formatting
 * dates through DateHelper.
 */
package edu.mit.atlas.domain.covid19.travel;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;

public class TravelArrangement {
    /**
     * Used both as the constructor's default country and as the value isUSSelected compares
     * against.
     */
    private static final String COUNTRY_US = "United States";

    private String guid;
    private String mitId;
    private String country;
    private String state;
    private String city;
    /**
     * Both dates start at construction time. The first date setter call therefore compares against
     * roughly "now".
     */
    private Date departureOn = new Date();
    private Date returnOn = new Date();
    private TravelMethod travelMethod;
    private String comment;
    /**
     * A new arrangement starts active and editable. Both flags are plain booleans that default to
     * true here, not false.
     */
    private boolean active = true;
    private boolean editable = true;

    private TravelPurpose travelPurpose;

    public TravelArrangement() {
        // Setting the country here means getLineSubTitle and isUSSelected do not hit a null
        // country on a fresh object.
        setCountry(COUNTRY_US); // default
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Date getDepartureOn() {
        return departureOn;
    }

    public void setDepartureOn(Date departureOn) {
        this.departureOn = departureOn;
        // Pushes the return forward when the new departure is later. Example: return is the 5th
        // and departure is set to the 10th, so return becomes the 10th. Both fields then refer to
        // the same Date object, and a null argument throws NullPointerException.
        if (departureOn.getTime() > getReturnOn().getTime()) {
            returnOn = departureOn;
        }
    }

    public Date getReturnOn() {
        return returnOn;
    }

    public void setReturnOn(Date returnOn) {
        this.returnOn = returnOn;
        // Mirror of setDepartureOn: a return earlier than departure pulls departure back to the
        // same Date instance.
        if (returnOn.getTime() < getDepartureOn().getTime()){
            departureOn = returnOn;
        }
    }

    public TravelMethod getTravelMethod() {
        return travelMethod;
    }

    public void setTravelMethod(TravelMethod travelMethod) {
        this.travelMethod = travelMethod;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public TravelPurpose getTravelPurpose() {
        return travelPurpose;
    }

    public void setTravelPurpose(TravelPurpose travelPurpose) {
        this.travelPurpose = travelPurpose;
    }

    @Override
    public String toString() {
        return "TravelArrangement{" +
                "guid='" + guid + '\'' +
                ", mitId='" + mitId + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", departureOn=" + departureOn +
                ", returnOn=" + returnOn +
                ", travelMethod=" + travelMethod +
                ", comment='" + comment + '\'' +
                ", active=" + active +
                ", editable=" + editable +
                ", travelPurpose=" + travelPurpose +
                '}';
    }

    /**
     * Builds the row title from city and state, leaving out whichever is empty. Examples: city ""
     * with state "MA" gives "MA", city "Boston" with state "" gives "Boston", and both set gives
     * "Boston, MA". Both must be non-null, because isEmpty is called on them.
     */
    public String getLineTitle()
    {
        if (getCity().isEmpty())
            return String.format("%s", getState());
        if (getState().isEmpty())
            return String.format("%s", getCity());
        return String.format("%s, %s", getCity(), getState());
    }

    public String getLineSubTitle()
    {
        return getCountry();
    }

    public String getLineDateFrom()
    {
        return DateHelper.getShortDTStringFromDate(getDepartureOn());
    }

    /**
     * Prefixes the short return date with "till ", for example "till " followed by DateHelper's
     * short form.
     */
    public String getLineDateTo()
    {
        return String.format("till %s",
                DateHelper.getShortDTStringFromDate(getReturnOn()));
    }

    public String getDisplayDateDeparture() {
        return DateHelper.getUSShortStringFromDate(getDepartureOn());
    }

    public String getDisplayDateReturn() {
        return DateHelper.getUSShortStringFromDate(getReturnOn());
    }

    /**
     * The comparison ignores case, so "united states" also counts as selected. A null country
     * throws NullPointerException.
     */
    public boolean isUSSelected() {
        return getCountry().equalsIgnoreCase(COUNTRY_US);
    }
}
