/*
 * Holds the state of a seat-booking form: step numbers, the loaded AvailableSeatList, the selected
 * floor, zone and seat, and three filter lists built from that data. resetFilteredLists rebuilds
 * all three lists, while filterOnFloor and filterOnZone narrow the zone and seat lists, and each
 * list setter puts a placeholder at index 0. State listeners are called on the calling thread, and
 * data-loaded listeners are called on background threads. The seat list must be set before any
 * rebuild or filter call.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import androidx.lifecycle.ViewModel;

import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.covid19.spaces2.AvailableSeatList;
import edu.mit.atlas.presentation.ui.spaces2.seats.FilterItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class NewSeatViewModel extends ViewModel implements NewSeatStateChangeListener, NewSeatDataLoadedListener {
    private int currentState;
    private int prevState;
    private SeatReservationModel seatReservation;

    private AvailableSeatList availableSeatList;
    private Date date;
    private FloorModel selectedFloor;
    private ZoneModel selectedZone;
    private SeatModel selectedSeat;
    private boolean editable = false;
    /**
     * Volatile because notifyDataLoaded writes it on the caller's thread and tasks started with
     * CompletableFuture.runAsync read it.
     */
    private volatile boolean dataLoaded = false;
    private ApiService api;

    private List<FilterItem> filteredZones;
    private List<FilterItem> filteredFloors;
    private List<FilterItem> filteredSeats;

    /**
     * State listeners sit in a plain list and run on the calling thread. Data-loaded listeners use
     * a copy-on-write list because background threads iterate it while callers may add or remove
     * entries.
     */
    private List<NewSeatStateChangeListener> stateChangeListeners = new ArrayList<>();
    private List<NewSeatDataLoadedListener> dataLoadedListeners = new CopyOnWriteArrayList<>();

    @Override
    protected void onCleared() {
        stateChangeListeners.clear();
        dataLoadedListeners.clear();
    }

    public void addNewSeatStateChangeListener(NewSeatStateChangeListener l) {
        stateChangeListeners.add(l);
    }

    public void removeNewSeatStateChangeListener(NewSeatStateChangeListener l) {
        stateChangeListeners.remove(l);
    }

    /**
     * After registering, the current flag is delivered at once on a background thread, so a
     * listener added after loading still hears true. The callback never runs on the caller's
     * thread.
     */
    public void addNewSeatDataLoadedListener(NewSeatDataLoadedListener l) {
        dataLoadedListeners.add(l);
        CompletableFuture.runAsync(() -> l.onDataLoaded(dataLoaded));
    }

    public void removeNewSeatDataLoadedListener(NewSeatDataLoadedListener l) {
        dataLoadedListeners.remove(l);
    }

    @Override
    public void onCurrentStateChanged(int previous, int current) {
        stateChangeListeners.forEach(l -> l.onCurrentStateChanged(previous, current));
    }

    @Override
    public void onDataLoaded(boolean loaded) {
        dataLoadedListeners.forEach(l -> l.onDataLoaded(loaded));
    }

    /**
     * Stores the flag, then broadcasts on a background thread. The task reads the field when it
     * runs rather than the argument, so it carries whatever value is current at that moment.
     * Holding the list's monitor keeps two such broadcasts from running at once.
     */
    public void notifyDataLoaded(boolean loaded) {
        this.dataLoaded = loaded;
        CompletableFuture.runAsync(() -> {
            synchronized (dataLoadedListeners) {
                onDataLoaded(dataLoaded);
            }
        });
    }

    public void setApi(ApiService api) {
        this.api = api;
    }

    public ApiService getApi() {
        return api;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Shifts current into previous only when the value changes, but notifies on every call. For
     * example, from state 1, setting 2 reports (1, 2), and setting 2 again reports (1, 2) again,
     * not (2, 2).
     */
    public void setCurrentState(int currentState) {
        if (this.currentState != currentState) {
            this.prevState = this.currentState;
            this.currentState = currentState;
        }
        onCurrentStateChanged(this.prevState, this.currentState);
    }

    public int getPrevState() {
        return prevState;
    }

    public SeatReservationModel getSeatReservation() {
        return seatReservation;
    }

    public void setSeatReservation(SeatReservationModel seatReservation) {
        this.seatReservation = seatReservation;
    }

    public AvailableSeatList getAvailableSeatList() {
        return availableSeatList;
    }

    /**
     * Rebuilds all three lists from availableSeatList, which must be non-null. Each model copies
     * id and name, plus floor for zones and office for seats. After the setters add their
     * placeholders, 3 zones yield a list of 4.
     */
    public void resetFilteredLists() {
        setFilteredZones(availableSeatList.getZones().stream()
                .map(z -> {
                    ZoneModel m = new ZoneModel();
                    m.setId(z.getId());
                    m.setName(z.getName());
                    m.setFloor(z.getFloor());
                    return m;
                })
                .collect(Collectors.toList()));
        setFilteredFloors(availableSeatList.getFloors().stream()
                .map(f -> {
                    FloorModel m = new FloorModel();
                    m.setId(f.getId());
                    m.setName(f.getName());
                    return m;
                })
                .collect(Collectors.toList()));
        setFilteredSeats(availableSeatList.getSeats().stream()
                .map(s -> {
                    SeatModel m = new SeatModel();
                    m.setId(s.getId());
                    m.setName(s.getName());
                    m.setOffice(s.getOffice());
                    return m;
                })
                .collect(Collectors.toList()));
    }

    /**
     * Nulls all three selections and leaves the filtered lists untouched.
     */
    public void clearSelection() {
        setSelectedFloor(null);
        setSelectedZone(null);
        setSelectedSeat(null);
    }

    public void setAvailableSeatList(AvailableSeatList availableSeatList) {
        this.availableSeatList = availableSeatList;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public FloorModel getSelectedFloor() {
        return selectedFloor;
    }

    /**
     * A null id leaves every list as it was. Otherwise zones and seats are kept when their floor
     * string equals floorId by compareTo, and the floor list is not changed. Seat models built
     * here carry only id and name.
     */
    public void filterOnFloor(String floorId) {
        if (floorId == null) {
            return;
        }
        
        setFilteredZones(availableSeatList.getZones().stream()
                            .filter(z -> z.getFloor().compareTo(floorId) == 0)
                            .map(z -> {
                                ZoneModel m = new ZoneModel();
                                m.setId(z.getId());
                                m.setName(z.getName());
                                m.setFloor(z.getFloor());
                                return m;
                            })
                            .collect(Collectors.toList()));

        setFilteredSeats(availableSeatList.getSeats().stream()
                            .filter(s -> s.getFloor().compareTo(floorId) == 0)
                            .map(s -> {
                                SeatModel m = new SeatModel();
                                m.setId(s.getId());
                                m.setName(s.getName());
                                return m;
                            })
                            .collect(Collectors.toList()));
    }

    /**
     * A null id is ignored. Seats are matched on their room id against zoneId, and only the seat
     * list is rebuilt, so the zone and floor lists keep any earlier filtering.
     */
    public void filterOnZone(String zoneId) {
        if (zoneId == null) {
            return;
        }
        setFilteredSeats(availableSeatList.getSeats().stream()
                            .filter(s -> s.getRoomId().compareTo(zoneId) == 0)
                            .map(s -> {
                                SeatModel m = new SeatModel();
                                m.setId(s.getId());
                                m.setName(s.getName());
                                return m;
                            })
                            .collect(Collectors.toList()));
    }

    public void setSelectedFloor(FloorModel selectedFloor) {
        this.selectedFloor = selectedFloor;
    }

    public ZoneModel getSelectedZone() {
        return selectedZone;
    }

    public void setSelectedZone(ZoneModel selectedZone) {
        this.selectedZone = selectedZone;
    }

    public SeatModel getSelectedSeat() {
        return selectedSeat;
    }

    public void setSelectedSeat(SeatModel selectedSeat) {
        this.selectedSeat = selectedSeat;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<FilterItem> getFilteredZones() {
        return filteredZones;
    }

    /**
     * Inserts a name-only placeholder at index 0, which modifies the given list, so that list must
     * accept additions. The placeholder's id is left unset, and passing the same list twice adds
     * two placeholders.
     */
    public void setFilteredZones(List<FilterItem> filteredZones) {
        this.filteredZones = filteredZones;
        ZoneModel m = new ZoneModel();
        m.setName("Any zone");
        this.filteredZones.add(0, m);
    }

    public List<FilterItem> getFilteredFloors() {
        return filteredFloors;
    }

    /**
     * Same placeholder step as for zones, here for floors.
     */
    public void setFilteredFloors(List<FilterItem> filteredFloors) {
        this.filteredFloors = filteredFloors;
        FloorModel m = new FloorModel();
        m.setName("Any floor");
        this.filteredFloors.add(0, m);
    }

    public List<FilterItem> getFilteredSeats() {
        return filteredSeats;
    }

    /**
     * Same placeholder step, labeled for any available seat.
     */
    public void setFilteredSeats(List<FilterItem> filteredSeats) {
        this.filteredSeats = filteredSeats;
        SeatModel m = new SeatModel();
        m.setName("Any available");
        this.filteredSeats.add(0, m);
    }
}
