/*
 * Holds five boolean access flags read from or written as JSON, one per role key such as
 * can_reserve and seat_approver. Unknown keys in the incoming object are skipped, and a flag
 * absent from the JSON stays false because the fields are primitives.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessDto {

    @JsonProperty("admin")
    private boolean admin;

    /**
     * The snake_case key is bound here on the field, and Jackson links it to getCanReserve and
     * setCanReserve through the Java name, so serialized output uses can_reserve rather than
     * canReserve.
     */
    @JsonProperty("can_reserve")
    private boolean canReserve;

    @JsonProperty("manager")
    private boolean manager;

    @JsonProperty("seat_approver")
    private boolean seatApprover;

    @JsonProperty("user")
    private boolean user;

    public boolean getUser() {
        return this.user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public boolean getAdmin() {
        return this.admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean getSeatApprover() {
        return this.seatApprover;
    }

    public void setSeatApprover(boolean seatApprover) {
        this.seatApprover = seatApprover;
    }

    public boolean getManager() {
        return this.manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

     public boolean getCanReserve() { return this.canReserve; }

     public void setCanReserve(boolean canReserve) { this.canReserve = canReserve; }

    @Override
    public String toString() {
        return "AccessDto{" +
                "user=" + user +
                ", admin=" + admin +
                ", canReserve=" + canReserve +
                ", seatApprover=" + seatApprover +
                ", manager=" + manager +
                '}';
    }
}
