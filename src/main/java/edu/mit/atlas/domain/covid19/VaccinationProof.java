/*
 * Describes a vaccination record with a type, a status and a received date, all fixed at
 * construction since there are no setters; the constructor fills them at random.
 */
package edu.mit.atlas.domain.covid19;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class VaccinationProof {

    private String type;
    private String status;
    private Date dateReceived;

    /**
     * The type is a coin flip; the status is Approved for draws below 0.3, Denied from 0.3 to
     * below 0.6 and In Review otherwise, roughly 30, 30 and 40 percent.
     */
    public VaccinationProof() {
        Random r = new Random();
        type = r.nextBoolean()? "COVID Vaccine":"Flu Shot";
        Double rStatus = r.nextDouble();
        status = rStatus < .3 ? "Approved" : rStatus < .6 ? "Denied" : "In Review";
        dateReceived = between( new Date(2021-1900,0, 1), new Date());
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Date getDateReceived() {
        return dateReceived;
    }

    /**
     * Picks a uniform millisecond in [start, end) with ThreadLocalRandom; nextLong throws
     * IllegalArgumentException when start is not before end.
     */
    public static Date between(Date startInclusive, Date endExclusive) {
        long startMillis = startInclusive.getTime();
        long endMillis = endExclusive.getTime();
        long randomMillisSinceEpoch = ThreadLocalRandom.current()
                .nextLong(startMillis, endMillis);

        return new Date(randomMillisSinceEpoch);
    }

    @Override
    public String toString() {
        return "VaccinationProof{" +
                "\n                            type='" + type + '\'' +
                "\n,                             status='" + status + '\'' +
                "\n,                             dateReceived='" + dateReceived + '\'' +
                '}';
    }

    /**
     * Formats with the pattern dd/MM/yyyy, so 5 March 2021 gives 05/03/2021.
     */
    public String getFromDateFormatted() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return sdf.format(dateReceived);
    }
}
