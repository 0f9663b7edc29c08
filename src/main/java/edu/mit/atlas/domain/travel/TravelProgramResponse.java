/*
 * Wraps the TravelProgram that TravelApi.getProgram fetches by program id.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelProgramResponse extends ApiResponseBase {
    private TravelProgram program;

    public TravelProgram getProgram() {
        return program;
    }

    public void setProgram(TravelProgram program) {
        this.program = program;
    }

    /**
     * Prints only the program, not the base fields.
     */
    @Override
    public String toString() {
        return "TravelProgramResponse{" +
                "program=" + program +
                '}';
    }
}
